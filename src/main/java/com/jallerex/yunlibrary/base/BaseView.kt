package com.jallerex.yunlibrary.base

import android.content.Context

/**
 * Callbacks a presenter uses to report load state back to its screen.
 */
interface BaseView {

    fun onError()
    fun onCompleted()
    fun showLoading()

    fun getContext(): Context
}
