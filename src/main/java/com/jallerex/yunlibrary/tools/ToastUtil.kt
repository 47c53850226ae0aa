/*
 * Shows short or long toasts from any thread while reusing one Toast object. Calls made off the
 * main looper are posted to a main-thread handler. show then updates the shared toast and displays
 * it after 500 ms.
 */
package com.jallerex.yunlibrary.tools

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.Toast
import com.jallerex.yunlibrary.base.BaseApplication

object ToastUtil {
    /**
     * Bound to the main looper, so posted calls and the delayed show run on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var toast: Toast? = null

    /**
     * 弹出短时间的Toast
     */
    @JvmStatic
    fun showToast(msg: String?) {
        //判断当前子线程还是主线程
        // 如果是主线程就直接弹
        // 否则就用handler
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg ?: "", Toast.LENGTH_SHORT)
        } else {
            mHandler.post { show(msg ?: "", Toast.LENGTH_SHORT)}
        }
    }

    /**
     * 弹出长时间的Toast
     */
    @JvmStatic
    fun showLongToast(msg: String?) {
        //判断当前子线程还是主线程
        // 如果是主线程就直接弹
        // 否则就用handler
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg ?: "", Toast.LENGTH_LONG)
        } else {
            mHandler.post { show(msg ?: "", Toast.LENGTH_LONG)}
        }
    }

    // 用于压制n个Toast同时弹出, 要延迟0.5秒
    private fun show(msg: String, type: Int) {
        if (TextUtils.isEmpty(msg)) {
            return
        }

        if (toast == null) {
            toast = Toast.makeText(BaseApplication.context, msg, type)
            toast?.setText(msg)
        } else {
            // An existing toast is cancelled and given the new text and duration rather than being
            // queued behind the old one.
            toast?.cancel()
            toast?.setDuration(type)
            toast?.setText(msg)
        }

        // 延迟500毫秒展示Toast
        mHandler.postDelayed({
            toast?.show()
            // Removes every pending callback on this handler, so when several calls come within
            // 500 ms, the first delayed show displays the shared toast with the latest text and
            // the others are dropped.
            mHandler.removeCallbacksAndMessages(null)
        }, 500)
    }

}
