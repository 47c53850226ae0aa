/*
 * Loads the list of claimable coupons for CouponGetActivity and claims one coupon, notifying the
 * view only when status equals SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CouponBean
import com.zennovex.net.ui.CouponGetActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class CouponGetPresenter:BasePresenter<CouponGetActivity>() {
    fun getCouponLb(ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().getCouponLb(), object : Callback<CouponBean>() {
            override fun onSuceess(data: CouponBean) {
                if (data.status==Constants.SUCCESS){
                    mView?.getLbSuccess(data.datas!!)
                }
            }
        })
    }

    /**
     * pos is not sent to the server; it comes back in getSuccess so the view knows which row was
     * claimed.
     */
    fun getCoupon(pos:Int,coup_id:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().getCoupon(coup_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    // The server's msg is toasted first; on a non-success status neither the toast
                    // nor the view callback happens.
                    ToastUtil.showToast(data.msg)
                    mView?.getSuccess(pos)
                }
            }
        })
    }

}
