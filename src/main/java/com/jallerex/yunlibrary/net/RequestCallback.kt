/*
 * Callback contract: success with the parsed bean, error, and whether loading stays hidden.
 */
package com.jallerex.yunlibrary.net

import com.jallerex.yunlibrary.base.BaseBean

interface RequestCallback<M:BaseBean> {
    fun onSuceess(data: M)
    fun onError()
    fun getHideLoding(): Boolean
}
