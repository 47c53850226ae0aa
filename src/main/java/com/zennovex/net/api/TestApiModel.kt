/*
 * Gives callers typed methods over ApiService that build the query maps each endpoint expects and
 * return the Observable unsubscribed, so no request goes out until someone subscribes.
 * getServiceClass names ApiService to TestBaseModel, whose inherited mService every method calls.
 */
package com.zennovex.net.api

import com.zennovex.net.bean.CouponBean
import com.zennovex.net.bean.HomeBean
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.TestBaseModel

import java.util.HashMap

import rx.Observable

class TestApiModel : TestBaseModel<ApiService>() {
    companion object {
        /**
         * Created once when the companion is first touched and shared by all callers.
         */
        val instance = TestApiModel()

    }

    override fun getServiceClass(): Class<ApiService> {
        return ApiService::class.java
    }

    //首页
    fun home(): Observable<HomeBean> {
       return mService.home()
    }

    //优惠券列表
    fun getCouponLb(): Observable<CouponBean> {
        return mService.getCouponLb()
    }

    fun getCoupon(coup_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["coup_id"] = coup_id
        return  mService.getCoupon(map)

    }

    //我的优惠券列表
    fun myCoupon(type: Int, p: Int): Observable<CouponBean> {
        val map = HashMap<String, Any>()
        map["type"] = type
        map["p"] = p
       return mService.myCoupon(map)
    }

    //优惠券删除
    fun couponDelete(cl_id: String): Observable<BaseBean> {
        val map = HashMap<String, Any>()
        map["cl_id"] = cl_id
       return mService.couponDelete(map)
    }
}
