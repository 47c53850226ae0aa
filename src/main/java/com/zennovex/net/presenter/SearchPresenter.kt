/*
 * Loads the hot search terms and the first page of keyword results for SearchActivity. Each method
 * calls requestData with a callback that forwards data to the view only when the response status
 * equals Constants.SUCCESS, so other statuses cause no view call here. The loading indicator
 * appears only when ispop is true, and mView is nullable, so a detached view receives nothing.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.SearchHotBean
import com.zennovex.net.ui.SearchActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class SearchPresenter : BasePresenter<SearchActivity>() {
    fun searchHot(ispop: Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().searchHot(),//请求链接
            object : Callback<SearchHotBean>() {//请求结果回调
                override fun onSuceess(data: SearchHotBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.getHotSuccess(data.datas!!)
                    }
                }
            }
        )
    }

    fun search(keywords: String, ispop: Boolean) {
        if (ispop) mView?.showLoading()
        // The page is always 1, and the keywords are passed back to the view along with the
        // results.
        requestData(ApiModel.getInstance().search(keywords, 1),//请求链接
            object : Callback<CourseBean>() {//请求结果回调
                override fun onSuceess(data: CourseBean) {
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.getLabelSuccess(keywords, data.datas!!)
                    }
                }
            }
        )
    }
}
