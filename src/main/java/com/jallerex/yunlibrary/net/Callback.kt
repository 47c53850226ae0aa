/*
 * Base callback that keeps the hide-loading flag passed at construction, true by default, and
 * reports it; onError does nothing unless a subclass overrides it.
 */
package com.jallerex.yunlibrary.net

import com.jallerex.yunlibrary.base.BaseBean

abstract class Callback<M : BaseBean>(ishide: Boolean = true) : RequestCallback<M> {
    private var ishideLoding: Boolean = false

    init {
        ishideLoding = ishide
    }

    override fun getHideLoding(): Boolean {
        return this.ishideLoding
    }

    private fun setLoading(hide: Boolean) {
        this.ishideLoding = hide
    }

    override fun onError() {

    }

}
