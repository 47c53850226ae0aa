/*
 * Submits a feedback entry with its type, text, phone and image files through ApiLoginModel. On
 * SUCCESS it shows the server message and closes MyFeedbackActivity.
 */
package com.jallerex.loginlibrary.presenter

import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.ui.MyFeedbackActivity
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants.SUCCESS
import java.io.File

class MyFeedbackPresenter : BasePresenter<MyFeedbackActivity>() {
    fun feedback(feedback_type: String, feedback_content: String, feedback_mobile: String,feedback_img:List<File>) {
        // Only the type is required. The content, phone and image list, even an empty list, are
        // sent as given with no length or format checks.
        if( StringUtils.isSpace(feedback_type)){
            ToastUtil.showToast("请选择问题类型")
            return
        }
        mView?.showLoading()
        requestData(ApiLoginModel.getInstance().feedback(feedback_type,feedback_content,feedback_mobile,feedback_img),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == SUCCESS) {
                            // Non-SUCCESS replies leave the screen open with no toast from this
                            // code.
                            ToastUtil.showToast(data.msg)
                            mView?.finish()
                        }
                    }
                })
    }

}
