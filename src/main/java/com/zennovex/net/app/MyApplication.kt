/*
 * Records the running Application in companion fields during onCreate and sets global
 * pull-to-refresh labels there, while SDK setup sits in the companion's init, which onCreate never
 * calls. init reads context, so it must run only after onCreate has assigned it; it starts
 * analytics, push channels, the HMS token fetch and player asset, download and database setup in
 * that order.
 */
package com.zennovex.net.app

import android.content.Context

import com.huawei.hms.aaid.HmsInstanceId
import com.zennovex.net.aliyun.push.PushUtils
import com.zennovex.net.tools.AliyunUtils
import com.zennovex.net.tools.AppUtils
import com.scwang.smart.refresh.header.ClassicsHeader
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseApplication

class MyApplication : BaseApplication() {

    companion object {
        /**
         * Both lateinit fields throw UninitializedPropertyAccessException if read before onCreate
         * assigns them.
         */
        lateinit var instance: MyApplication
        public fun instance(): MyApplication {
            return instance
        }

        lateinit var context: Context

        fun init() {
            MobUtils.granted(context)

            //App appKey
            UMConfigure.init(BaseApplication.context, "YOUR_UMENG_APPKEY", AppUtils.getApplicationMetaValue(context, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, "");
            //设置日志输出
            UMConfigure.setLogEnabled(BaseApplication.isDebug);
            //友盟设置，自动的模式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            //阿里云推送-初始化
            PushUtils.initCloudChannel(context)
            //阿里云推送三方厂商的推送 小米魅族 等等
            PushUtils.thridChannel(context)
            //华为
            HmsInstanceId.getInstance(context).token
            HmsInstanceId.getInstance(context).token



            //阿里云播放器初始化
            AliyunUtils.copyAssets()
            AliyunUtils.initDownloadInfo()
            AliyunUtils.initDataBase()

        }


    }

    override fun onCreate() {
        super.onCreate()
        context = this
        instance = this

        // These are static, process-wide strings, so every ClassicsHeader built after this point
        // shows them.
        ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新"
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新"
        ClassicsHeader.REFRESH_HEADER_RELEASE = "释放刷新"

    }
}
