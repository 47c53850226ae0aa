/*
 * Drives CartActivity's cart screen by loading the cart list, changing item selection and deleting
 * items, each through requestData, with the view told of a result only when status equals SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.ui.CartActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class CartPresenter:BasePresenter<CartActivity>() {
    fun cartLb(ispop:Boolean) {
        // ispop only decides whether showLoading is called before the request.
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().cartLb(), object : Callback<CourseBean>() {
            override fun onSuceess(data: CourseBean) {
                if (data.status==Constants.SUCCESS){
                    mView?.getLbSuccess(data.datas!!)
                }
            }
        })
    }

    fun cartState(pos:Int,cart_ids:String,selected:Int,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().cartState(cart_ids, selected), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                // isRequest is set to false before the status check, so the view's flag clears on
                // a non-success reply too.
                mView?.isRequest=false
                if (data.status==Constants.SUCCESS){
                    // pos is not sent to the server; it comes back unchanged so the view can
                    // update the row whose selection it changed.
                    mView?.getStateSuccess(pos)
                }
            }
        })
    }

    fun cartDelete(cart_ids:String,ispop:Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().cartDelete(cart_ids), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status==Constants.SUCCESS){
                    // The server's msg is toasted before the view is told, and only on success.
                    ToastUtil.showToast(data.msg)
                    mView?.getDeleteSuccess()
                }
            }
        })
    }
}
