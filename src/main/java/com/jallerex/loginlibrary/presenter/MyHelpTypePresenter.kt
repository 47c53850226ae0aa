/*
 * Fetches page p of help types as a HelpBean and passes it to MyHelpTypeActivity.getSuccess when
 * the status is SUCCESS.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.HelpBean
import com.jallerex.loginlibrary.ui.MyHelpTypeActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class MyHelpTypePresenter  : BasePresenter<MyHelpTypeActivity>() {

    fun helpType(p:Int){
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().helpType(p),
                object : Callback<HelpBean>() {
                    override fun onSuceess(data: HelpBean) {
                        if (data.status == SUCCESS) {
                            // Reads data rather than datas, unlike MyHelpPresenter. A null data on
                            // a SUCCESS reply makes the !! throw a NullPointerException.
                            mView?.getSuccess(data.data!!)
                        }
                    }
                })
    }

}
