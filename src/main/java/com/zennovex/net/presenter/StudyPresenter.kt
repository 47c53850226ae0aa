/*
 * Fetches ApiModel's study data for StudyFragment in one unpaged request and, on
 * Constants.SUCCESS, passes the non-null data field to getSuccess; other statuses produce no view
 * call.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.StudyBean
import com.zennovex.net.ui.StudyFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class StudyPresenter : BasePresenter<StudyFragment>() {
    fun study(ispop: Boolean) {
        // When ispop is false, the loading indicator is skipped.
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().study(),//请求链接
            object : Callback<StudyBean>() {//请求结果回调
                override fun onSuceess(data: StudyBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.getSuccess(data.data!!)
                    }
                }
            }
        )
    }

}
