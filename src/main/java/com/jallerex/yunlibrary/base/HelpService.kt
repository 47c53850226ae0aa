/*
 * A Service that hands itself out through LocalBinder, so a client bound in the same process can
 * reach this instance directly with getService.
 */
package com.jallerex.yunlibrary.base

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * 辅助前台服务：与BaseService用同一通知id进入前台后再移除通知
 */
class HelpService : Service() {

    inner class LocalBinder : Binder() {
        fun getService(): HelpService = this@HelpService
    }

    override fun onBind(intent: Intent): IBinder = LocalBinder()
}
