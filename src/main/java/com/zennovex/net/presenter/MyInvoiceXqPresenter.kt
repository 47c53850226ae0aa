/*
 * Loads one invoice's details and deletes an invoice for MyInvoiceXqActivity. Each method shows
 * loading on the view, hands an ApiModel request to requestData, and reacts only when the response
 * status equals Constants.SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.InvoiceBean
import com.zennovex.net.ui.MyInvoiceXqActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyInvoiceXqPresenter : BasePresenter<MyInvoiceXqActivity>() {
    fun myInvoiceXq(order_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().myInvoiceXq(order_id), object : Callback<InvoiceBean>() {
            override fun onSuceess(data: InvoiceBean) {
                if (data.status == Constants.SUCCESS) {
                    // data!! throws if a response with a success status carries no data object.
                    mView?.getXqSuccess(data.data!!)
                }
            }
        })
    }

    fun myInvoiceDel(invoice_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().myInvoiceDel(invoice_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // Result code 888 is set before finish, so the activity that started this
                    // screen receives it when the screen closes.
                    mView?.setResult(888)
                    mView?.finish()
                }
            }
        })
    }
}
