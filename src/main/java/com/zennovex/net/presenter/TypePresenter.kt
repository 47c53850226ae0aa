/*
 * Serves TypeFragment with two independent requests: type fetches the TypeBean list, and
 * typeCourse fetches one page of TypeCourseBean data for a cate_id. Each request goes through
 * requestData and reaches the view only on a Constants.SUCCESS status. The ispop flag decides
 * whether the loading indicator appears.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.TypeBean
import com.zennovex.net.bean.TypeCourseBean
import com.zennovex.net.ui.TypeFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class TypePresenter : BasePresenter<TypeFragment>() {
    fun type(ispop: Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().type(),//请求链接
            object : Callback<TypeBean>() {//请求结果回调
                override fun onSuceess(data: TypeBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.getTypeSuccess(data.datas!!)
                    }
                }
            }
        )
    }

    fun typeCourse(cate_id: String, page: Int, ispop: Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().typeCourse(cate_id, page),//请求链接
            object : Callback<TypeCourseBean>() {//请求结果回调
                override fun onSuceess(data: TypeCourseBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.getCourseSuccess(page, data.data!!)
                    }
                }
            }
        )
    }
}
