/*
 * A Dialog whose theme and content layout are both fixed when it is built.
 */
package com.jallerex.loginlibrary.tools

import android.app.Dialog
import android.content.Context

/**
 * 以给定布局为内容的弹框
 */
class BaseDialog(context: Context, themeResId: Int, layoutResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(layoutResId)
    }
}
