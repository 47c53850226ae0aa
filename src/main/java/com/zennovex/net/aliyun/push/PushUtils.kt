/*
 * Wraps the cloud push SDK's single service object. It registers the device channel, reads and
 * switches the push channel, and binds or unbinds the logged-in user's id as the alias. Every SDK
 * call except the one in getPushStatus passes a callback from callback(), which only logs.
 * getPushStatus alone passes its outcome back to the caller.
 */
package com.zennovex.net.aliyun.push

import android.content.Context
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants

/**
 * 阿里云推送
 */
object PushUtils {
    private val pushService = CloudPushService.getInstance()

    /**
     * 初始化云推送通道
     */
    fun initCloudChannel(context: Context) {
        pushService.register(context, callback("initCloudChannel"))
    }

    /**
     * 三方厂商通道（小米、华为、魅族等）：这里没有厂商的推送服务，推送只走阿里云通道
     */
    fun thridChannel(context: Context) {
    }

    /**
     * 推送是否开启
     */
    fun getPushStatus(callback: (Boolean) -> Unit) {
        pushService.checkPushChannelStatus(object : CommonCallback {
            override fun onSuccess(response: String?) {
                // Only the exact reply "on" counts as enabled; any other reply, including null,
                // gives false.
                callback(response == "on")
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                // On failure the caller's lambda is never run.
                LogUtil.e("getPushStatus: $errorCode,$errorMessage")
            }
        })
    }

    /**
     * 绑定别名：登录用户的id
     */
    fun addAlias() {
        // The alias is the id saved under Constants.USER_ID, so this call belongs after login has
        // stored it; when none is stored, the default is sent.
        pushService.addAlias(SpUtils.getInstance().getString(Constants.USER_ID, ""), callback("addAlias"))
    }

    /**
     * 解绑别名
     */
    fun removeAlias() {
        pushService.removeAlias(SpUtils.getInstance().getString(Constants.USER_ID, ""), callback("removeAlias"))
    }

    /**
     * 开启推送
     */
    fun turnOnPush() {
        pushService.turnOnPushChannel(callback("turnOnPush"))
    }

    /**
     * 关闭推送
     */
    fun trunOffPush() {
        pushService.turnOffPushChannel(callback("trunOffPush"))
    }

    private fun callback(action: String) = object : CommonCallback {
        override fun onSuccess(response: String?) {
            LogUtil.e("$action: $response")
        }

        override fun onFailed(errorCode: String?, errorMessage: String?) {
            LogUtil.e("$action: $errorCode,$errorMessage")
        }
    }
}
