/*
 * Wraps the Mob SDKs for third-party login, sharing and one-tap number verification. login
 * authorizes a ShareSDK Platform and turns its stored account data into a ThridBean for the
 * listener. One share overload shows the OnekeyShare panel. Another shows a DialogViews menu whose
 * entries route to the typed share overload, a report screen or the clipboard. preVerify needs a
 * PermissionActivity: it checks READ_PHONE_STATE and records the SecVerify pre-verification
 * outcome in Constants.ISQUICK.
 */
package com.jallerex.loginlibrary.tools

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.onekeyshare.OnekeyShare
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.mob.MobSDK
import com.mob.secverify.OperationCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.ClipboardUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.ImgName
import com.jallerex.yunlibrary.utils.OnItemClickListener
import com.jallerex.yunlibrary.view.DialogViews
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object MobUtils {
    /**
     * 已经同意
     */
    fun granted(context: Context) {
        // The grant result submitted here is always true; nothing in this object submits a
        // refusal.
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET")
        MobSDK.submitPolicyGrantResult(true, null)
    }


    /**
     * 第三方登录
     */
    fun login(plat: Platform, onItemClickListener: OnItemClickListener?) {
        // Any existing authorization is removed first, so each call goes through authorization
        // again instead of reusing a cached account.
        if (plat.isAuthValid) {//判断是否已经登录，true已经登录
            plat.removeAccount(true)//移除授权平台
        }
        plat.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(
                platform: Platform, i: Int, hashMap: HashMap<String, Any>
            ) {
                LogUtil.e("微信登录成功")
                // User data comes from plat.db rather than the hashMap argument. The exported data
                // is parsed as JSON only to read unionid.
                val obj = JSONObject(plat.db.exportData())
                val thridBean = ThridBean()
                //微博不读取unionid
                if (plat != ShareSDK.getPlatform(SinaWeibo.NAME)) {
                    // optString gives "" when the exported data has no "unionid" key (QQ without
                    // union access), so the listener is still called.
                    val unionid = obj.optString("unionid")
                    thridBean.unionid = unionid
                }
                thridBean.openid = plat.db.userId
                //用户icon
                thridBean.headPic = plat.db.userIcon
                //用户名字
                thridBean.nickname = plat.db.userName
                // Only success reaches the listener, always with position 0. onError and onCancel
                // just log, so the caller gets no callback on failure or cancel.
                onItemClickListener?.onItemClick(thridBean, 0)
            }

            override fun onError(
                platform: Platform, i: Int, throwable: Throwable
            ) {
                LogUtil.e("微信登录失败" + platform.name + "," + i + "," + throwable.message)
                throwable.printStackTrace()
            }

            override fun onCancel(platform: Platform, i: Int) {
                LogUtil.e("微信登录取消" + platform.name + "," + i)
            }
        })
        //SSO授权，传false默认是客户端授权，没有客户端授权或者不支持客户端授权会跳web授权
        plat.SSOSetting(false)
        // showUser starts the authorization and user-info request. Its result arrives in the
        // listener set above.
        plat.showUser(null)
    }

    /**
     * 微信分享
     */
    @JvmStatic
    fun share(
        context: Context, fx_link: String, textInfo: String, photo: String, titleInfo: String
    ) {
        val oneKeyShare = OnekeyShare()
        // QQ is hidden from the panel. The customize callback rewrites params only for WeChat and
        // WeChat Moments and leaves other platforms' params untouched.
        oneKeyShare.disableSSOWhenAuthorize() //关闭sso授权
        oneKeyShare.addHiddenPlatform(QQ.NAME)
        oneKeyShare.setShareContentCustomizeCallback { platform, params ->
            if (Wechat.NAME == platform.name || "WechatMoments" == platform.name) {
                params.setShareType(Platform.SHARE_WEBPAGE)
                params.setUrl(fx_link)
                params.setText(textInfo)
                if (!StringUtils.isSpace(photo)) {
                    params.setImageUrl(photo)
                }
                params.setTitle(titleInfo)
            }
        }
        oneKeyShare.show(context)
    }

    /**
     * 分享弹窗
     */
    fun share(
        activity: Activity,
        fx_link: String,
        textInfo: String,
        photo: String,
        titleInfo: String,
        zb_id: String
    ) {
        val list: ArrayList<ImgName> = ArrayList()

        list.add(ImgName(R.drawable.sharewechat, "微信好友"))
        list.add(ImgName(R.drawable.sharewechatmoments, "朋友圈"))
        list.add(ImgName(R.drawable.shareqq, "QQ好友"))
        list.add(ImgName(R.drawable.shareweibo, "微博"))
        list.add(ImgName(R.drawable.sharecopy, "复制链接"))
        // The report entry is appended last and only when zb_id is not blank, so it never shifts
        // the five fixed entries.
        if (!StringUtils.isSpace(zb_id)) list.add(ImgName(R.drawable.sharereport, "举报"))

        DialogViews.showDialogFun(activity, "分享到", list, object : OnItemClickListener {
            override fun onItemClick(type: Any, position: Int) {
                // Entries are matched by title, not position. The type numbers passed below must
                // match the when in the typed share overload: 0 WeChat, 1 Moments, 2 QQ, 3 Weibo.
                if (list[position].title == "举报") {
                    val bundle = Bundle()
                    bundle.putString("zb_id", zb_id)
                    RouteManager.getInstance().builder().setRequestCode(666)
                        .setRoute("live_report")
                        .setParms(bundle).start()
                } else if (list[position].title == "微信好友") {
                    share(0, fx_link, textInfo, photo, titleInfo)
                } else if (list[position].title == "朋友圈") {
                    share(1, fx_link, textInfo, photo, titleInfo)
                } else if (list[position].title == "QQ好友") {
                    share(2, fx_link, textInfo, photo, titleInfo)
                } else if (list[position].title == "微博") {
                    share(3, fx_link, textInfo, photo, titleInfo)
                } else if (list[position].title == "复制链接") {
                    ClipboardUtils.copyText(activity, fx_link)
                    // The success toast appears only if the clipboard reads back the same link.
                    if (ClipboardUtils.getText(activity) == fx_link) {
                        ToastUtil.showToast("复制成功！")
                    }
                }
            }
        })
    }

    /**
     * 分享到微信好友（type为0）、QQ好友（2）、微博（3）或朋友圈
     */
    fun share(
        type: Int,
        fx_link: String,
        textInfo: String,
        photo: String,
        titleInfo: String,
    ) {
        //1. 设置分享内容
        val platformName: String = when (type) {
            // Type 1 and any unlisted value fall to the else branch and share to WeChat Moments.
            // For example, type 3 selects SinaWeibo: fx_link goes into titleUrl and the text
            // becomes textInfo followed directly by fx_link.
            0 -> Wechat.NAME
            2 -> QQ.NAME
            3 -> SinaWeibo.NAME
            else -> "WechatMoments"
        }
        val sp = Platform.ShareParams()
        sp.setShareType(Platform.SHARE_WEBPAGE)//设置分享「WebPage」方式
        // An image URL is set only when photo is not blank; otherwise the webpage share carries no
        // image.
        if (!StringUtils.isSpace(photo)) {
            sp.setImageUrl(photo)
        }
        // WeChat friends and Moments take the link in url, QQ in titleUrl, and Weibo, which has no
        // link field, after the text.
        sp.setTitle(titleInfo)
        if (platformName == "WechatMoments" || platformName == Wechat.NAME) {
            sp.setUrl(fx_link)
            sp.setText(textInfo)
        } else {
            sp.setTitleUrl(fx_link)
            sp.setText(if (platformName == QQ.NAME) textInfo else textInfo + fx_link)
        }

        //2.实例化 平台Platform
        val platform: Platform = ShareSDK.getPlatform(platformName)

        //3.设置分享的监听 观察结果
        platform.setPlatformActionListener(object : PlatformActionListener {
            override fun onComplete(
                platform: Platform, i: Int, hashMap: HashMap<String, Any>
            ) {
                // Share results are only logged. Nothing reports success, failure or cancel back
                // to the caller.
                LogUtil.e("分享----------ok", "ok")
            }

            override fun onError(
                platform: Platform, i: Int, throwable: Throwable
            ) {
                LogUtil.e("分享----------no", "no" + i + throwable.message)
            }

            override fun onCancel(platform: Platform, i: Int) {
                LogUtil.e("分享----------no", "no" + i)
            }
        })

        //4.进行分享
        platform.share(sp)
    }

    /**
     * 校验权限及加速秒验
     */
    fun preVerify(activity: Activity, callback: () -> Unit) {
        (activity as PermissionActivity).checkPermission({
            // Pre-verification runs only when the permission check reports 1, but callback runs in
            // every case, usually before the asynchronous preVerify has set Constants.ISQUICK.
            if (it == 1) {
                // When SecVerify is unsupported, ISQUICK becomes 0 immediately. Otherwise it keeps
                // its old value until the callback sets 2 on success or 1 on failure, with a 5000
                // ms timeout. Debug mode follows BaseApplication.isDebug.
                if (SecVerify.isVerifySupport()) {
                    SecVerify.setTimeOut(5000) //单位是毫秒
                    SecVerify.setDebugMode(BaseApplication.isDebug) //调试模式
                    SecVerify.preVerify(object : OperationCallback<Void?>() {
                        override fun onComplete(data: Void?) {
                            Constants.ISQUICK = 2
                        }

                        override fun onFailure(e: VerifyException) {
                            Constants.ISQUICK = 1
                        }
                    })
                } else {
                    Constants.ISQUICK = 0
                }
            }
            callback()
        }, R.string.permission_storage, Manifest.permission.READ_PHONE_STATE)
    }
}
