/*
 * Backs CourseHeraldXqActivity's course detail screen by loading details, collecting the course
 * and adding it to the cart. The collect and cart calls both clear the view's isRequest flag once
 * a reply arrives.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.ui.CourseHeraldXqActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class CourseHeraldXqPresenter:BasePresenter<CourseHeraldXqActivity>() {
    fun courseXq(kecheng_id:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().courseXq(kecheng_id), object : Callback<CourseBean>() {
            override fun onSuceess(data: CourseBean) {
                // A SUCCESS status passes the single data object, status 414 calls
                // getXqsoldOutVideo instead, and any other status calls nothing.
                if (data.status==Constants.SUCCESS){
                    mView?.getXqSuccess(data.data!!)
                }else if (data.status==414){
                    mView?.getXqsoldOutVideo()
                }
            }
        })
    }

    fun courseCollect(kecheng_id:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().courseCollect(kecheng_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    // Success shows the server's msg as a long toast, unlike the short toasts on
                    // the cart and coupon screens.
                    ToastUtil.showLongToast(data.msg)
                    mView?.getCollectSuccess()
                }
                // isRequest is cleared after the status branch for every reply, so the flag clears
                // on non-success replies too.
                mView?.isRequest=false
            }
        })
    }

    fun courseCartAdd(kecheng_id:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        // courseCartAdd sends only the course id through ApiModel's cartAdd; its reply handling
        // mirrors courseCollect.
        requestData(ApiModel.getInstance().cartAdd(kecheng_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    ToastUtil.showLongToast(data.msg)
                    mView?.getCartSuccess()
                }
                mView?.isRequest=false
            }
        })
    }
}
