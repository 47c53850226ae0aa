/*
 * Builds request parameters for the login library's account, profile, help and update calls and
 * passes them to the matching ApiLoginService method, returning that method's Observable
 * unchanged. Each method puts its arguments into a fresh HashMap keyed by the server's parameter
 * names, and the service sends that map as URL query parameters. The profile edit and feedback
 * methods also assemble a multipart form body for image files. Callers reach one shared object
 * through getInstance, and every call goes through mService, inherited from BaseModel.
 */
package com.jallerex.loginlibrary.api

import android.annotation.SuppressLint

import com.jallerex.loginlibrary.bean.AboutBean
import com.jallerex.loginlibrary.bean.HelpBean
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BaseModel

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observable

@SuppressLint("UseSparseArrays")
class ApiLoginModel : BaseModel<ApiLoginService>() {

    /**
     * Supplies BaseModel with the class object of the same interface named as its type argument.
     */
    override fun getServiceClass(): Class<ApiLoginService> {
        return ApiLoginService::class.java
    }
    //快速登录
    fun loginQuick(token: String, opToken: String, operator: String): Observable<UserBean> {
        // Values are typed Any so Int and String parameters can share one map; Retrofit turns each
        // value into its string form when it becomes a query parameter.
        val map = HashMap<String,Any>()
        map.put("token",token)
        map.put("opToken",opToken)
        map.put("operator",operator)
        return mService.loginQuick(map)
    }
    //获取验证码
    fun sendCode(types: Int, areacode: String, mobile: String, yz_type: Int): Observable<BaseBean> {
        val map = HashMap<String,Any>()
        map.put("types",types)
        map.put("areacode",areacode)
        map.put("mobile",mobile)
        // yz_type is only sent when types is 4; for example, types = 1 yields a map of types,
        // areacode and mobile, and the yz_type argument is dropped.
        if(types==4){
            map.put("yz_type",yz_type)
        }
        return mService.sendCode(map)
    }
    //注册
    fun regist(areacode: String, mobile: String, yzm: String, password: String): Observable<BaseBean> {
        val map = HashMap<String,Any>()
        map.put("mobile",mobile)
        map.put("yzm",yzm)
        map.put("password",password)
        return mService.regist(map)
    }
    //验证码登录
    fun loginYzm(areacode: String, mobile: String, yzm: String): Observable<UserBean> {
        val map = HashMap<String,Any>()
        map.put("mobile",mobile)
        map.put("yzm",yzm)
        return mService.loginYzm(map)
    }
    //密码登录
    fun loginPass(mobile: String, password: String): Observable<UserBean> {
        val map = HashMap<String,Any>()
        map.put("mobile",mobile)
        map.put("password",password)
        return mService.loginPass(map)
    }
    //忘记密码
    fun wjPass(areacode: String, mobile: String, yzm: String, password: String): Observable<BaseBean> {
        val map = HashMap<String,Any>()
        map.put("mobile",mobile)
        map.put("yzm",yzm)
        map.put("password",password)
        return mService.wjPass(map)
    }
    //修改密码
    fun xgPass(areacode: String, mobile: String, yzm: String, password: String, newspassword: String): Observable<BaseBean> {
        val map = HashMap<String,Any>()
        map.put("mobile",mobile)
        map.put("yzm",yzm)
        map.put("password",password)
        map.put("newspassword",newspassword)
        return mService.xgPass(map)
    }
    //第三方登录
    fun loginThrid(type: String, unionid: String, openid: String): Observable<UserBean> {
        val map = HashMap<String,Any>()
        map.put("type",type)
        map.put("unionid",unionid)
        map.put("openid",openid)
        return mService.loginThrid(map)
    }
    //第三方初次登录绑定手机号码
    fun bdMoblie( type: String,  unionid: String,  openid: String,  nickname: String,  headPic: String, mobile: String, yzm: String): Observable<UserBean> {
        val map = HashMap<String,Any>()
        map.put("type",type)
        map.put("unionid",unionid)
        map.put("openid",openid)
        map.put("mobile",mobile)
        map.put("nickname",nickname)
        map.put("head_pic",headPic)
        map.put("yzm",yzm)
        return mService.bdMoblie(map)
    }
    //绑定列表
    fun bdShow(): Observable<ThridBean> {
        return mService.bdShow()
    }
    //第三方解除绑定
    fun unBd(type: Int): Observable<BaseBean> {
        val map = HashMap<String,Any>()
        map.put("type",type)
        return mService.unBd(map)
    }
    //第三方点击绑定
    fun bd(type: Int, unionid: String, openid: String): Observable<BaseBean> {
        val map = HashMap<String,Any>()
        map.put("type",type)
        map.put("unionid",unionid)
        map.put("openid",openid)
        return mService.bd(map)
    }
    //更换手机号验证原手机号
    fun oldMoblie(mobile: String): Observable<BaseBean> {
        val map = HashMap<String,Any>()
        map.put("mobile",mobile)
        return mService.oldMoblie(map)
    }
    //更换新的手机号
    fun newMoblie(areacode: String, mobile: String, yzm: String): Observable<BaseBean> {
        val map = HashMap<String,Any>()
        map.put("areacode",areacode)
        map.put("mobile",mobile)
        map.put("yzm",yzm)
        return mService.newMoblie(map)
    }
    //我的信息
    fun myInfo(): Observable<UserBean> {
        return mService.myInfo()
    }
    //修改信息
    fun myInfoXg(head_pic: File?, nickname: String): Observable<UserBean> {
        val map = HashMap<String,Any>()
        // An empty nickname leaves the key out entirely instead of sending an empty value, so the
        // request carries no nickname parameter.
        if(nickname!="")
        map.put("nickname",nickname)
        var requestBody: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        if(head_pic!=null)
            // The file is labelled image/png whatever its actual format, and its own file name
            // becomes the part's file name.
            requestBody.addFormDataPart("head_pic", head_pic.name, RequestBody.create("image/png".toMediaTypeOrNull(), head_pic))
        // OkHttp's MultipartBody.Builder.build throws IllegalStateException when no part has been
        // added, so this blank part keeps the body buildable when head_pic is null; it is sent
        // even when an image is present.
        requestBody.addFormDataPart("", "")
        return mService.myInfoXg(map,requestBody.build())
    }
    //退出账号
    fun logout(): Observable<BaseBean> {
        return mService.logout()
    }
    //关于我们
    fun gywm(): Observable<AboutBean> {
        return mService.gywm()
    }
    //帮助列表
    fun helpType(p: Int): Observable<HelpBean> {
        val map = HashMap<String,Any>()
        map.put("p",p)
        return mService.helpType(map)
    }
    //帮助详情
    fun help(cat_id: String, p: Int): Observable<HelpBean> {
        val map = HashMap<String,Any>()
        map.put("cat_id",cat_id)
        map.put("p",p)
        return mService.help(map)
    }
    //建议反馈
    fun feedback(feedback_type: String,  feedback_content: String,  feedback_mobile: String,  feedback_img: List<File>): Observable<BaseBean>{
        val map = HashMap<String,Any>()
        map.put("feedback_type",feedback_type)
        map.put("feedback_content",feedback_content)
        map.put("feedback_mobile",feedback_mobile)
        var requestBody: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each file becomes its own part under the same name feedback_img[], so two files give two
        // parts with that name plus the blank part below; an empty list adds none.
        if(!feedback_img.isEmpty()){
            for(imag in feedback_img){
                requestBody.addFormDataPart("feedback_img[]", imag.name, RequestBody.create("image/png".toMediaTypeOrNull(), imag))
            }
        }
        // As in myInfoXg, this blank part lets build succeed when feedback_img is empty.
        requestBody.addFormDataPart("", "")
        return mService.feedback(map,requestBody.build())
    }
    //版本更新
    fun update(): Observable<UpdateBean> {
        val map = HashMap<String,Any>()
        // The version value is read from BaseApplication at call time, so the request carries
        // whatever VerCode holds at that moment.
        map.put("ver",BaseApplication.VerCode)
        return mService.update(map)
    }
    /**
     * The single ApiLoginModel is created when the companion is initialised, and getInstance
     * returns that same object on each call, so every caller shares one model and its mService.
     */
    companion object {
        private val instance = ApiLoginModel()
        fun getInstance() = instance
    }
}
