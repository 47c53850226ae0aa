/*
 * Creates the Retrofit service for getServiceClass() once, while the model is being constructed.
 */
package com.jallerex.yunlibrary.base

import com.jallerex.yunlibrary.net.RetrofitManager

abstract class BaseModel<T> {

    @JvmField
    protected val mService: T = RetrofitManager.getInstance().create(getServiceClass())!!


    protected abstract fun getServiceClass(): Class<T>


}
