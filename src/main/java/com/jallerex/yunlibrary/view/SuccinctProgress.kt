/*
 * Keeps at most one app-wide loading dialog on screen. showSuccinctProgress builds a padded
 * vertical layout that holds a spinner and the message, puts it in a title-less dialog and stores
 * the dialog in progressDialog. isShowing reads that field. dismiss closes the dialog on the main
 * thread and clears the field, so the next show creates a new dialog.
 */
package com.jallerex.yunlibrary.view

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.R

/**
 * 全局的加载中弹框，同一时间只有一个
 */
object SuccinctProgress {
    private var progressDialog: Dialog? = null

    @JvmStatic
    fun showSuccinctProgress(context: Context?, message: String?) {
        // A null context or a dialog already on screen makes the call do nothing, so a second
        // message never replaces the first.
        if (context == null || isShowing()) return
        val padding = com.jallerex.yunlibrary.tools.ToolUtils.setdpNum(context, 20f)
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(ContextCompat.getColor(context, R.color.font1))
        }
        layout.addView(ProgressBar(context))
        layout.addView(TextView(context).apply {
            text = message
            setTextColor(ContextCompat.getColor(context, R.color.white))
        })
        progressDialog = Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawableResource(R.color.trans)
            show()
        }
    }

    @JvmStatic
    fun isShowing(): Boolean = progressDialog?.isShowing == true

    /**
     * 可在任意线程调用，在主线程关闭
     */
    @JvmStatic
    fun dismiss() {
        // When called from a worker thread, it re-posts itself to the main looper and returns; the
        // real close happens there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { dismiss() }
            return
        }
        progressDialog?.let { if (it.isShowing) it.dismiss() }
        // Cleared even when the dialog was already hidden, so the next show starts fresh.
        progressDialog = null
    }
}
