/*
 * Holds shared UI helpers. They turn banner or poster types into screen navigation, read manifest
 * meta-data, run an app-open check, share through ShareSDK and show a confirm dialog. Every
 * navigation helper casts the given context to PermissionActivity and calls its toActivity. Any
 * other context type throws ClassCastException.
 */
package com.zennovex.net.tools

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.zennovex.net.R
import com.zennovex.net.api.ApiModel
import com.zennovex.net.ui.CouponGetActivity
import com.zennovex.net.ui.CourseHeraldXqActivity
import com.zennovex.net.ui.CourseXqActivity
import com.jallerex.loginlibrary.bean.IndexPosterBeanData
import com.jallerex.yunlibrary.base.ApiDefine
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.bean.BannerBean
import com.jallerex.yunlibrary.net.ScheTransFormer
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.utils.Constants
import rx.Observer

object AppUtils {
    /**
     * 跳转
     */
    fun intoBanner(mContext:Context, data: BannerBean.DataBean){
        val bundle=Bundle()
        // Types 1 and 2 both open the web view with the banner url. Type 3 opens a course, and
        // type 4 opens the coupon screen. Any other value does nothing.
        when(data.types){
            1->{
                bundle.putString("title","详情")
                bundle.putString("url",data.url)
                (mContext as PermissionActivity).toActivity(WebviewActivity::class.java,bundle)
            }
            2->{
                bundle.putString("title","详情")
                bundle.putString("url",data.url)
                (mContext as PermissionActivity).toActivity(WebviewActivity::class.java,bundle)
            }
            3->{
                bundle.putString("kecheng_id",data.kecheng_id)
                // For example, zhibo_type "2" with is_huifang "0" opens the herald screen. "2"
                // with "1", or any other pair, opens the normal course detail.
                if (data.zhibo_type=="2"&&data.is_huifang=="0"){
                    (mContext as PermissionActivity).toActivity(CourseHeraldXqActivity::class.java,bundle)
                }else{
                    (mContext as PermissionActivity).toActivity(CourseXqActivity::class.java,bundle)
                }
            }
            // No bundle is passed, so the coupon screen gets no extras.
            4->{
                (mContext as PermissionActivity).toActivity(CouponGetActivity::class.java,null)
            }
        }
    }

    /**
     * 跳转
     */
    fun intoIndexPoster(mContext:Context, data: IndexPosterBeanData){
        val bundle=Bundle()
        // A null types matches no branch and does nothing. A non-numeric string makes toInt throw
        // NumberFormatException. Posters have no type 4 branch.
        when(data.types?.toInt()){
            1->{
                bundle.putString("title","详情")
                bundle.putString("url",data.url)
                (mContext as PermissionActivity).toActivity(WebviewActivity::class.java,bundle)
            }
            2->{
                bundle.putString("title","详情")
                bundle.putString("url",data.url)
                (mContext as PermissionActivity).toActivity(WebviewActivity::class.java,bundle)
            }
            3->{
                bundle.putString("kecheng_id",data.kecheng_id)
                (mContext as PermissionActivity).toActivity(CourseXqActivity::class.java,bundle)
            }
        }
    }

    /**
     * 课程详情
     */
    fun intoCourseXq(mContext: Context,kecheng_id:String){
        val bundle=Bundle()
        bundle.putString("kecheng_id",kecheng_id)
        (mContext as PermissionActivity).toActivity(CourseXqActivity::class.java,bundle)
    }

    /**
     * 联系客服
     */
    fun intoChat(mContext: Activity){
        val bundle=Bundle()
        bundle.putString("title","联系客服")
        // The chat page is just the web view pointed at the Constants.CHACT url.
        bundle.putString("url", Constants.CHACT)
        (mContext as PermissionActivity).toActivity(WebviewActivity::class.java,bundle)
    }


    fun getApplicationMetaValue(context: Context,name: String): String {
        var metaValue:String=""
        try {
            // If the key is missing, getString gives null, and Kotlin's toString on null returns
            // the text "null" rather than an empty string.
            metaValue=context.packageManager.getApplicationInfo(context.packageName,PackageManager.GET_META_DATA).metaData.getString(name).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return metaValue
    }

    /**
     * 获取app是否开启
     */
    fun getInfo(CallBack: () -> Unit){
        // Asks the server at ApiDefine.CheckUrl, with the request set up by ScheTransFormer. The
        // answer arrives in onNext.
        ApiModel.getInstance().getApp(ApiDefine.CheckUrl).compose(ScheTransFormer())
            .subscribe(object : Observer<BaseBean>{
                override fun onCompleted() {

                }

                // Errors are ignored, so on failure the callback never runs.
                override fun onError(e: Throwable?) {

                }

                override fun onNext(t: BaseBean) {
                    // The callback runs only when both values match. For example, status 200 with
                    // is_open 1 does nothing.
                    if (t.status == 200&&t.is_open==0){
                        CallBack()
                    }
                }
            })
    }

    /**
     * 分享：platform 0 微信、1 朋友圈、2 QQ、3 QQ空间、4 微博; any other value does nothing.
     */
    fun share(activity: Activity, platform: Int, title: String?, text: String?, img: String?, url: String) {
        // The platforms take the link differently. WeChat and Moments send a webpage share with
        // url, QQ and QZone use titleUrl, and Weibo puts it inside the text.
        when (platform) {
            0 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(Wechat.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.shareType = Platform.SHARE_WEBPAGE
                shareParams.title = title
                shareParams.text = text
                shareParams.imageUrl = img
                shareParams.url = url
                mPlatform.share(shareParams)

                // findViewById returns null when the activity has no view with this id, so the
                // safe call skips pausing on other screens.
                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.pause()
            }

            1 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(WechatMoments.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.shareType = Platform.SHARE_WEBPAGE
                shareParams.title = title
                shareParams.text = text
                shareParams.imageUrl = img
                shareParams.url = url
                mPlatform.share(shareParams)

                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.pause()
            }

            2 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(QQ.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.title = title
                shareParams.text = text
                shareParams.imageUrl = img
                shareParams.titleUrl = url
                mPlatform.share(shareParams)

                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.pause()
            }

            3 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(QZone.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.title = title
                shareParams.text = text
                shareParams.imageUrl = img
                shareParams.titleUrl = url
                mPlatform.share(shareParams)

                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.pause()
            }


            4 -> {
                var mPlatform: Platform = ShareSDK.getPlatform(SinaWeibo.NAME)
                val shareParams = Platform.ShareParams()
                shareParams.text = text + url
                shareParams.imageUrl = img
                mPlatform.share(shareParams)

                // Unlike the other platforms, Weibo stops the player instead of pausing it.
                activity.findViewById<AliyunVodPlayerView>(R.id.videoPlay)?.onStop()
            }
        }
    }

    /**
     * 弹框提示权限
     */
    fun checkPermission(context: Activity, resId:Int, callback: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.prompt)
            .setMessage(resId)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.confirm) { dialog, which ->
                dialog.dismiss()
                // The caller's listener runs only for confirm, after the dialog is dismissed.
                // Cancel just dismisses.
                callback.onClick(dialog, which)
            }.show()
    }

}
