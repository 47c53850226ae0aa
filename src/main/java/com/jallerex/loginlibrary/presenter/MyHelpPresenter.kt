/*
 * Fetches one page of HelpBean entries for a category id and page number p, then hands the list to
 * MyHelpActivity.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.HelpBean
import com.jallerex.loginlibrary.ui.MyHelpActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants.SUCCESS

class MyHelpPresenter  : BasePresenter<MyHelpActivity>() {

    fun help(cat_id: String, p:Int) {
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().help(cat_id,p),
                object : Callback<HelpBean>() {
                    override fun onSuceess(data: HelpBean) {
                        if (data.status == SUCCESS) {
                            // Reads the datas field, not data. On a SUCCESS reply where datas is
                            // null, the !! throws a NullPointerException.
                            mView?.getSuccess(data.datas!!)
                        }
                    }
                })

    }

}
