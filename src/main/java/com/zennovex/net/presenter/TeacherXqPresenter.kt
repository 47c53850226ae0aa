/*
 * Loads one page of TeacherBean data for a teacher_id and returns it to TeacherXqActivity with the
 * page number when the status equals Constants.SUCCESS.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.TeacherBean
import com.zennovex.net.ui.TeacherXqActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class TeacherXqPresenter : BasePresenter<TeacherXqActivity>() {
    fun teacherXq(teacher_id: String, page: Int) {
        // There is no ispop flag here, so every page request, including later pages, shows the
        // loading indicator.
        mView?.showLoading()
        requestData(ApiModel.getInstance().teacherXq(teacher_id, page),//请求链接
            object : Callback<TeacherBean>() {//请求结果回调
                override fun onSuceess(data: TeacherBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.getSuccess(page, data.data!!)
                    }
                }
            }
        )
    }

}
