/*
 * Fetches a page of orders of a given type for MyOrderFragment and passes the datas list to
 * success when the status is Constants.SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.OrderBean
import com.zennovex.net.ui.MyOrderFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class MyOrderPresenter : BasePresenter<MyOrderFragment>() {
    /**
     * No showLoading call is made here, and a non-success status leaves the fragment untouched.
     */
    fun orderLb(type: Int, p: Int) {
        requestData(ApiModel.getInstance().orderLb(type, p), object : Callback<OrderBean>() {
            override fun onSuceess(data: OrderBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.success(data.datas!!)
                }
            }
        })
    }
}
