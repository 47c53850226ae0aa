package com.jallerex.yunlibrary.base

import com.jallerex.yunlibrary.net.TestRetrofitManager

abstract class TestBaseModel<T> {
    /**
     * The service is created when the object is constructed, so getServiceClass must not rely on
     * subclass fields.
     */
    @JvmField
    protected val mService: T = TestRetrofitManager.getInstance().create(
            getServiceClass()
    )!!

    protected abstract fun getServiceClass(): Class<T>


}
