/*
 * Drives the order detail screen: it loads an order, submits it for payment, and cancels or
 * deletes it. Each method may show loading, sends one ApiModel request through requestData, and
 * acts only on a Constants.SUCCESS status. Cancel and delete end the same way: they toast the
 * server message, set result code 888 and finish the activity.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.OrderBean
import com.zennovex.net.ui.MyOrderXqActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.PayBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class MyOrderXqPresenter : BasePresenter<MyOrderXqActivity>() {
    /**
     * ispop decides whether a loading indicator is shown, so the order can be reloaded without
     * one; the order object in data goes to getOrderXqSuccess.
     */
    fun orderXq(order_id: String, ispop: Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().orderXq(order_id), object : Callback<OrderBean>() {
            override fun onSuceess(data: OrderBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getOrderXqSuccess(data.data!!)
                }
            }
        })
    }

    /**
     * The eight arguments before ispop are forwarded unchanged, in this order, to
     * ApiModel.orderSubmit.
     */
    fun orderSubmit(
        order_id: String,
        type: Int,
        payType: Int,
        kecheng_id: String,
        cl_id: String,
        code: String,
        integral: String,
        invoice_id: String,
        ispop: Boolean
    ) {
        if (ispop) mView?.showLoading()
        requestData(
            ApiModel.getInstance()
                .orderSubmit(order_id, type, payType, kecheng_id, cl_id, code, integral, invoice_id),
            object : Callback<PayBean>() {
                override fun onSuceess(data: PayBean) {
                    if (data.status == Constants.SUCCESS) {
                        // payType comes from the caller, not from the response, and is passed with
                        // the PayBean data so the view knows which payment type it asked for.
                        mView?.getPaySuccess(payType, data.data!!)
                    }
                }
            })
    }

    fun orderCancel(order_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().orderCancel(order_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.setResult(888)
                    mView?.finish()
                }
            }
        })
    }


    /**
     * Same flow as orderCancel but against the delete endpoint; on success the screen closes with
     * the same 888 result.
     */
    fun orderDelete(order_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().orderDelete(order_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.setResult(888)
                    mView?.finish()
                }
            }
        })
    }
}
