/*
 * Sets up two Aliyun player features: the private licence service, and the offline download
 * manager with its stored records. copyAssets copies the bundled "encrypt" assets to app storage
 * and starts PrivateService only after the copy succeeds. initDownloadInfo resets the global
 * download list, creates the database and sets the download directory. initDataBase then adds
 * saved records to that global list, so it must run after initDownloadInfo.
 */
package com.zennovex.net.tools

import android.content.Context
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig
import com.aliyun.player.alivcplayerexpand.global.Global
import com.aliyun.player.alivcplayerexpand.util.Common
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import com.aliyun.svideo.common.utils.FileUtils
import com.aliyun.private_service.PrivateService
import com.zennovex.net.app.MyApplication
import com.jallerex.yunlibrary.tools.ToastUtil

/**
 * 阿里云工具类
 */
object AliyunUtils {

    /**
     * 授权服务设置
     */
    fun copyAssets() {
        // The copy target and the key file path both come from this one string, so they always
        // point at the same folder.
        val outputVideoDirPath: String = (FileUtils.getDir(MyApplication.instance)
                + GlobalPlayerConfig.ENCRYPT_DIR_PATH)
        // The copy reports its result through the callback, so the service is started only when
        // the files are actually in place.
        Common.getInstance(MyApplication.instance).copyAssetsToSD("encrypt", outputVideoDirPath)
                .setFileOperateCallback(object : Common.FileOperateCallback {
                    override fun onSuccess() {
                        //设置授权秘钥文件路径
                        PrivateService.initService(MyApplication.instance,
                                outputVideoDirPath + "encryptedApp.dat")
                    }

                    override fun onFailed(error: String) {
                        // On failure the user only sees a toast, and PrivateService is never
                        // initialised.
                        ToastUtil.showToast("encrypt copy error : $error")
                    }
                })
    }


    /**
     * Stays null until initDownloadInfo runs. initDataBase depends on it being set.
     */
    private var mAliyunDownloadManager: AliyunDownloadManager? = null

    // 初始化下载数据
    fun initDownloadInfo() {
        // Replaces the global list with a new empty one, so any entries added earlier are dropped.
        Global.mDownloadMediaLists = ArrayList<AliyunDownloadMediaInfo>()
        /* 初始化数据库数据 */
        DatabaseManager.getInstance().createDataBase(MyApplication.instance)
        /* 初始化下载管理器 */
        mAliyunDownloadManager = AliyunDownloadManager.getInstance(MyApplication.instance)
        // 设置下载目录
        mAliyunDownloadManager?.setDownloadDir(FileUtils.getDir(MyApplication.instance) + GlobalPlayerConfig.DOWNLOAD_DIR_PATH)

    }

    /**
     * 从数据库获取数据，设置到下载列表中
     */
    fun initDataBase() {
        // The !! throws a NullPointerException if initDownloadInfo has not run first. Records are
        // added to the list when the lookup calls back.
        mAliyunDownloadManager!!.findDatasByDb { list ->
            /* 数据加载成功，添加到全局的下载列表中 */
            Global.mDownloadMediaLists.addAll(list)
        }
    }
}
