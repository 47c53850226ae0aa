/*
 * Single-method callback that reports a clicked item as an untyped value plus its position.
 */
package com.jallerex.yunlibrary.utils

interface OnItemClickListener {
    fun onItemClick(type: Any, position: Int)
}
