/*
 * Asks the server for update information for MainActivity and forwards the UpdateBean payload to
 * updateSuccess only when the status is Constants.SUCCESS. No loading indicator is shown.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.ui.MainActivity
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

public class MainPresenter : BasePresenter<MainActivity>() {

    fun update() {
        requestData(
            ApiModel.getInstance().update(),
            object : Callback<UpdateBean>() {
                override fun onSuceess(data: UpdateBean) {
                    if (data.status == Constants.SUCCESS) {
                        // A null payload on a success response throws at the !!.
                        mView?.updateSuccess(data.data!!)
                    }
                }

            })
    }
}
