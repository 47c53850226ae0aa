/*
 * Fetches one page of course results for a keyword and hands them to SearchResultActivity together
 * with the same page number.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.ui.SearchResultActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

class SearchResultPresenter : BasePresenter<SearchResultActivity>() {
    fun search(keywords: String, page: Int, ispop: Boolean) {
        if (ispop) mView?.showLoading()
        requestData(ApiModel.getInstance().search(keywords, page),//请求链接
            object : Callback<CourseBean>() {//请求结果回调
                override fun onSuceess(data: CourseBean) {
                    // A status other than Constants.SUCCESS is dropped without a view call, and a
                    // success with null datas throws at the non-null assertion.
                    if (data.status == Constants.SUCCESS) {
                        //成功
                        mView?.getSuccess(page, data.datas!!)
                    }
                }
            }
        )
    }
}
