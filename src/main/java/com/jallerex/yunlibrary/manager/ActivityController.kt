/*
 * A process-wide registry of activities. Activities are added and removed by explicit calls, and
 * the current one is held only weakly, so this object alone does not keep it alive.
 */
package com.jallerex.yunlibrary.manager

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Activity栈管理，由Foreground按生命周期维护
 */
object ActivityController {
    /**
     * Strong references: each activity stays here until removeActivity is called.
     */
    private val activities = ArrayList<Activity>()
    private var currActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    @JvmStatic
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    @JvmStatic
    fun setCurrActivity(activity: WeakReference<Activity>) {
        currActivity = activity
    }

    /**
     * 当前显示（最后resume）的Activity
     */
    @JvmStatic
    fun getCurrActivity(): Activity? = currActivity?.get()

    /**
     * 结束除类名为tag的Activity以外的所有Activity
     */
    @JvmStatic
    fun finishIgnoreTag(tag: String) {
        // Loops over a copy, so changes to the list during the loop cannot break the iteration.
        for (activity in ArrayList(activities)) {
            if (activity.javaClass.name != tag) {
                activity.finish()
            }
        }
    }
}
