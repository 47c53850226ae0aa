/*
 * Requests one page of integral records for MyIntegralActivity, showing loading first. It passes
 * data.data to getSuccess only on a Constants.SUCCESS status.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.IntegralBean
import com.zennovex.net.ui.MyIntegralActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

public class MyIntegralPresenter : BasePresenter<MyIntegralActivity>() {

    fun myIntegral(page: Int) {
        mView?.showLoading()
        requestData(
            ApiModel.getInstance().myIntegral(page),
            object : Callback<IntegralBean>() {
                override fun onSuceess(data: IntegralBean) {
                    if (data.status == Constants.SUCCESS) {
                        // This reads data rather than datas, and page is not echoed back to the
                        // activity.
                        mView?.getSuccess(data.data!!)
                    }
                }

            })
    }
}
