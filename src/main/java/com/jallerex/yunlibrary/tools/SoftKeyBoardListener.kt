/*
 * Watches an activity's decor view for layout changes and reports through a Boolean callback
 * whether the visible window frame is taller than two thirds of that view. setListener registers
 * the layout listener and then stores the callback.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.graphics.Rect
import android.view.View

class SoftKeyBoardListener {

    private var rootView: View? = null  //activity的根视图

    /**
     * Runs on every global layout pass, receiving true when the visible height is above the
     * threshold.
     */
    private lateinit var onSoftKeyBoardChange: (Boolean) -> Unit

    /**
     * 初始化
     */
    fun SoftKeyBoardListener(activity: Activity) {
        //获取activity的根视图
        rootView = activity.window!!.decorView!!;

        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener {
            //获取当前根视图在屏幕上显示的大小
            val r = Rect()
            rootView?.getWindowVisibleDisplayFrame(r)
            val visibleHeight = r.bottom - r.top
            val height = rootView!!.height
            // 可见高度超过根视图高度的2/3时视为键盘已收起
            if (visibleHeight > height / 3 * 2) {
                onSoftKeyBoardChange(true)
            } else {
                onSoftKeyBoardChange(false)
            }

        }
    }

    /**
     * 设置键盘忽上状态监听
     */
    fun setListener(activity: Activity, onSoftKeyBoardChange: (Boolean) -> Unit) {
        // Each call adds another layout listener to the decor view, and all of them use the
        // callback stored last.
        SoftKeyBoardListener(activity)
        this.onSoftKeyBoardChange = onSoftKeyBoardChange
    }
}
