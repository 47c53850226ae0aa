/*
 * Drives the course order submit screen: each method optionally shows the activity's loading
 * indicator, sends one request through requestData, and on a success status passes the unwrapped
 * payload to the bound view. The coupon and order submit replies also clear the view's isRequest
 * flag. rechangeCode either writes its result into the shared AppDialogViews hint and code_price
 * or forwards it to the view, depending on type.
 */
package com.zennovex.net.presenter

import android.view.View
import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CouponBean
import com.zennovex.net.bean.OrderSumbitBean
import com.zennovex.net.tools.AppDialogViews
import com.zennovex.net.ui.CourseOrderSubmitActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.bean.InfoBean
import com.jallerex.yunlibrary.bean.PayBean
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class CourseOrderSubmitPresenter : BasePresenter<CourseOrderSubmitActivity>() {

    fun orderSubmitShow(type:Int,kecheng_id:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().orderSubmitShow(type,kecheng_id), object : Callback<OrderSumbitBean>() {
            override fun onSuceess(data: OrderSumbitBean) {
                // Any status other than success is dropped here with no view callback, so the
                // screen gets no error notice from this method.
                if (data.status == Constants.SUCCESS) {
                    mView?.getShowSuccess(data.data!!)
                }

            }
        })
    }

    fun courseCoupon(kecheng_id:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().courseCoupon(kecheng_id,1), object : Callback<CouponBean>() {
            override fun onSuceess(data: CouponBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getCouponSuccess(data.datas!!)
                }
                // This runs whatever the status, so the view can send another request even after a
                // failed reply.
                mView?.isRequest = false
            }
        })
    }

    fun rechangeCode(type:Int,code:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().rechangeCode(code), object : Callback<InfoBean>() {
            override fun onSuceess(data: InfoBean) {
                // When type is 1, the result only updates the dialog's tvHint and the static
                // code_price. Other types go to getCodeSuccess instead.
                if (type==1){
                    AppDialogViews.tvHint?.apply {
                        visibility=View.VISIBLE
                        if (data.status == Constants.SUCCESS) {
                            text = "优惠码有效 抵扣 ¥"+ data.data!!.code_price
                            AppDialogViews.code_price=data.data!!.code_price!!.toDouble()
                        }else{
                            text = "优惠码无效"
                            // An invalid code resets code_price to 0.0, so a discount from an
                            // earlier valid code does not remain.
                            AppDialogViews.code_price=0.0
                        }
                    }
                }else{
                    if (data.status == Constants.SUCCESS) {
                        mView?.getCodeSuccess(code,data.data!!)
                    }

                }

            }
        })
    }
    fun orderSubmit(order_id:String,type:Int,paytype:Int,kecheng_id:String,cl_id:String,code:String,
                    integral:String,invoice_id:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(
                ApiModel.getInstance().orderSubmit(order_id,type,paytype,kecheng_id, cl_id,code,integral,invoice_id),
                object : Callback<PayBean>() {
            override fun onSuceess(data: PayBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.getPaySuccess(paytype,data.data!!)
                }else if (data.status==210){
                    mView?.getFreeSuccess()
                }
                mView?.isRequest = false
            }
        })
    }

}
