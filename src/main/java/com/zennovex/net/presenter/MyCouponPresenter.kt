/*
 * Loads pages of coupons by type and deletes one coupon for MyCouponFragment. It shows loading
 * before each request and acts only on a Constants.SUCCESS status.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CouponBean
import com.zennovex.net.ui.MyCouponFragment
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

public class MyCouponPresenter : BasePresenter<MyCouponFragment>() {

    /**
     * type and page go straight to ApiModel.myCoupon, and neither is passed back; success receives
     * only the datas list.
     */
    fun myCoupon(type: Int, page: Int) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().myCoupon(type, page),
            object : Callback<CouponBean>() {
                override fun onSuceess(data: CouponBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.success(data.datas!!)
                    }
                }

            })
    }

    /**
     * cl_id identifies the coupon on the server, while pos is only returned to deleteSuccess once
     * the message toast has shown.
     */
    fun couponDelete(pos: Int, cl_id: String) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().couponDelete(cl_id),
            object : Callback<BaseBean>() {
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        ToastUtil.showToast(data.msg)
                        mView?.deleteSuccess(pos)
                    }
                }

            })
    }
}
