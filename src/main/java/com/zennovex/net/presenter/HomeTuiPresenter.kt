/*
 * Loads home-tab data for HomeTuiFragment through ApiModel: a home payload, a recommendation
 * payload and a paged course list. Each method passes its request and a Callback to requestData.
 * The payload reaches the fragment only when the response status equals Constants.SUCCESS, and
 * other statuses are ignored here.
 */
package com.zennovex.net.presenter

import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.HomeBean
import com.zennovex.net.bean.HomeTuiBean
import com.zennovex.net.ui.HomeTuiFragment
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.utils.Constants

public class HomeTuiPresenter : BasePresenter<HomeTuiFragment>() {

    /**
     * isNum is not read here and goes back unchanged to homeSuccess with the payload. ispop only
     * decides whether showLoading runs first.
     */
    fun home(isNum: Boolean, ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(
            ApiModel.getInstance().home(),
            object : Callback<HomeBean>() {
                override fun onSuceess(data: HomeBean) {
                    if (data.status == Constants.SUCCESS) {
                        // The !! throws NullPointerException if a success response carries null
                        // data.
                        mView?.homeSuccess(isNum, data.data!!)
                    }
                }

            })
    }

    fun homeTui(ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(
            ApiModel.getInstance().homeTui(),
            object : Callback<HomeTuiBean>() {
                override fun onSuceess(data: HomeTuiBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.homeTuiSuccess(data.data!!)
                    }
                }

            })
    }

    /**
     * No showLoading call is made for paging; page is echoed to artSuccess together with the datas
     * list.
     */
    fun courseLb(page: Int) {
        requestData(
            ApiModel.getInstance().homeCourseLb(2, 0, page),
            object : Callback<CourseBean>() {
                override fun onSuceess(data: CourseBean) {
                    if (data.status == Constants.SUCCESS) {
                        mView?.artSuccess(page, data.datas!!)
                    }
                }

            })
    }
}
