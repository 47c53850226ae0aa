/*
 * Handles callbacks that the ShareSDK WeChat handler passes to this app. A request from WeChat
 * relaunches the app through its launcher intent. A shown message whose payload is an app-extend
 * object toasts that object's extra info.
 */
package com.jallerex.loginlibrary.wxapi

import android.widget.Toast
import cn.sharesdk.wechat.utils.WXAppExtendObject
import cn.sharesdk.wechat.utils.WXMediaMessage
import cn.sharesdk.wechat.utils.WechatHandlerActivity

class WXEntryActivity : WechatHandlerActivity() {

    override fun onGetMessageFromWXReq(msg: WXMediaMessage?) {
        if (msg != null) {
            val iLaunchMyself = packageManager.getLaunchIntentForPackage(packageName)
            startActivity(iLaunchMyself)
        }
    }

    override fun onShowMessageFromWXReq(msg: WXMediaMessage?) {
        if (msg != null && msg.mediaObject != null && msg.mediaObject is WXAppExtendObject) {
            val obj = msg.mediaObject as WXAppExtendObject
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show()
        }
    }
}
