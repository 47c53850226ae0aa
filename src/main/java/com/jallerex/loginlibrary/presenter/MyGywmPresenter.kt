/*
 * Loads one AboutBean from gywm and passes its data to showSuccess on MyGywmActivity, with no
 * parameters or input checks.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.AboutBean
import com.jallerex.loginlibrary.ui.MyGywmActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class MyGywmPresenter : BasePresenter<MyGywmActivity>() {
    fun gywm() {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().gywm(),
                object : Callback<AboutBean>() {
                    override fun onSuceess(data: AboutBean) {
                        if (data.status == SUCCESS) {
                            // A SUCCESS reply with null data, or a reply with any other status,
                            // makes no view call.
                            data.data?.let { mView?.showSuccess(it) }
                        }
                    }
                })

    }


}
