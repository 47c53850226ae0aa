/*
 * Declares the login library's HTTP endpoints as a Retrofit interface, with each method pairing a
 * relative path with the bean type its response is converted into. Every parameter travels in the
 * URL query string through @QueryMap, whether the method is GET or POST. Only the profile edit and
 * feedback calls add a request body. ApiLoginModel fills the maps, calls these methods and returns
 * the rx Observable each one produces.
 */
package com.jallerex.loginlibrary.api

import com.jallerex.loginlibrary.bean.AboutBean
import com.jallerex.loginlibrary.bean.HelpBean
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.yunlibrary.base.BaseBean

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

import rx.Observable

interface ApiLoginService {

    //快速登录
    @GET("api/Login/local_mobile_login")
    fun loginQuick(@QueryMap map: HashMap<String,Any>): Observable<UserBean>
    //获取验证码
    @GET("api/SendSms/get_sendsms")
    fun sendCode(@QueryMap map: HashMap<String,Any>): Observable<BaseBean>
    //注册
    @GET("api/Login/register")
    fun regist(@QueryMap map: HashMap<String,Any>): Observable<BaseBean>
    //验证码登录
    @GET("api/Login/yzmlogin")
    fun loginYzm(@QueryMap map: HashMap<String,Any>): Observable<UserBean>
    //密码登录
    @POST("api/Login/login")
    fun loginPass(@QueryMap map: HashMap<String,Any>): Observable<UserBean>
    //忘记密码
    @POST("api/Login/forgot_password")
    fun wjPass(@QueryMap map: HashMap<String,Any>): Observable<BaseBean>
    //修改密码
    @POST("api/Login/change_password")
    fun xgPass(@QueryMap map: HashMap<String,Any>): Observable<BaseBean>
    //第三方登录
    @POST("api/Login/qtlogin")
    fun loginThrid(@QueryMap map: HashMap<String,Any>): Observable<UserBean>
    //第三方初次登录绑定手机号码
    @POST("api/Login/bdaccount")
    fun bdMoblie(@QueryMap map: HashMap<String,Any>): Observable<UserBean>
    //绑定列表
    @GET("api/Login/bdshow")
    fun bdShow(): Observable<ThridBean>
    //第三方解除绑定
    @POST("api/Login/unbind")
    fun unBd(@QueryMap map: HashMap<String,Any>): Observable<BaseBean>
    //第三方点击绑定
    @POST("api/Login/bind")
    fun bd(@QueryMap map: HashMap<String,Any>): Observable<BaseBean>
    //更换手机号验证原手机号
    @POST("api/Login/editmobile1")
    fun oldMoblie(@QueryMap map: HashMap<String,Any>): Observable<BaseBean>
    //更换新的手机号
    @POST("api/Login/editmobile2")
    fun newMoblie(@QueryMap map: HashMap<String,Any>): Observable<BaseBean>
    //我的信息
    @POST("api/Users/index")
    fun myInfo(): Observable<UserBean>
    //修改信息
    @POST("api/Users/edituserinfo")
    fun myInfoXg(@QueryMap map: HashMap<String,Any>, @Body file: RequestBody): Observable<UserBean>
    //退出账号
    @POST("api/Users/del_user")
    fun logout(): Observable<BaseBean>
    //关于我们
    @GET("api/About/index")
    fun gywm(): Observable<AboutBean>
    //帮助列表
    @GET("api/Article/article_list")
    fun helpType(@QueryMap map: HashMap<String,Any>): Observable<HelpBean>
    //帮助详情
    @GET("api/Article/wenti_list")
    fun help(@QueryMap map: HashMap<String,Any>): Observable<HelpBean>
    //建议反馈
    @POST("api/Feedback/user_feedback")
    fun feedback( @QueryMap map: HashMap<String,Any>,  @Body file: RequestBody): Observable<BaseBean>
    //版本更新
    @POST("Upapp/newcheck")
    fun update(@QueryMap map: HashMap<String,Any>): Observable<UpdateBean>
}
