/*
 * Immutable pairing of a numeric id with a title string, with data-class equality and copy.
 */
package com.jallerex.yunlibrary.utils

data class ImgName(val id: Int, val title: String)
