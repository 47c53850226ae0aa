/*
 * Loads paged study records for StudyCourseFragment and deletes selected records. Both go through
 * requestData with callbacks that act only on a Constants.SUCCESS status. studyRecord passes the
 * page number back with the records, and studyRecordDelete shows the server message as a toast
 * before notifying the view.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.StudyRecordBean
import com.zennovex.net.ui.StudyCourseFragment
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class StudyCoursePresenter : BasePresenter<StudyCourseFragment>() {
    fun studyRecord(
        type: Int,
        page: Int,
        ispop: Boolean,
        isUnexpired: Boolean = false,
        keywords: String = ""
    ) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().studyRecord(type, page, isUnexpired, keywords),//请求链接
            object : Callback<StudyRecordBean>() {//请求结果回调
                override fun onSuceess(data: StudyRecordBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.getSuccess(page, data.datas!!)
                    }
                }
            }
        )
    }

    fun studyRecordDelete(
        log_ids: String
    ) {
        // Unlike studyRecord, this method always shows the loading indicator.
        mView?.showLoading()
        requestData(ApiModel.getInstance().studyRecordDelete(log_ids),//请求链接
            object : Callback<BaseBean>() {//请求结果回调
                override fun onSuceess(data: BaseBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        ToastUtil.showToast(data.msg)
                        mView?.deleteSuccess()
                    }
                }
            }
        )
    }

}
