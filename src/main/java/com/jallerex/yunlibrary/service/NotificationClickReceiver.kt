/*
 * Reopens whichever activity is currently on top when the broadcast arrives. It reuses the
 * received intent, so any extras the broadcast carried reach that activity.
 */
package com.jallerex.yunlibrary.service

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.jallerex.yunlibrary.tools.LogUtil

class NotificationClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.e("$TAG onReceive ")
        val activity: Activity = ActivityUtils.getTopActivity()
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setClass(context, activity.javaClass)
        // Assigning flags replaces any the broadcast intent had. NEW_TASK is needed because a
        // receiver's context is not an activity.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        context.startActivity(intent)
    }

    companion object {
        const val TAG="NotificationClickReceiver"
    }
}
