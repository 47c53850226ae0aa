/*
 * Requests one page of invoices for MyInvoiceActivity, showing loading first. It forwards the
 * datas list to getSuccess only when the status equals Constants.SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.InvoiceBean
import com.zennovex.net.ui.MyInvoiceActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

public class MyInvoicePresenter : BasePresenter<MyInvoiceActivity>() {

    fun myInvoice(page: Int) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().myInvoice(page),
            object : Callback<InvoiceBean>() {
                override fun onSuceess(data: InvoiceBean) {
                    if (data.status == Constants.SUCCESS) {
                        // page is not forwarded, only the datas list, and a null list on success
                        // throws at the !!.
                        mView?.getSuccess(data.datas!!)
                    }
                }

            })
    }
}
