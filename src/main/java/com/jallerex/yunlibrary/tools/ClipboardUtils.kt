/*
 * Reads and writes plain text through the ClipboardManager of the given context.
 */
package com.jallerex.yunlibrary.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {

    @JvmStatic
    fun copyText(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label only describes the clip; readers get the text itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /**
     * 剪贴板中的文字，没有时为null
     */
    @JvmStatic
    fun getText(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return null
        // coerceToText turns a non-text first item, such as a URI, into text. Items after the
        // first are ignored.
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context).toString() else null
    }
}
