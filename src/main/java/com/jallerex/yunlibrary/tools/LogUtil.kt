/*
 * Logs only in debug builds and prefixes every message with the calling file, line and method,
 * which it finds by walking the current thread's stack. Both d and e return at once when isDebug
 * is false. An empty or null message is replaced by an error entry. e also splits long messages
 * into several Log.e calls.
 */
package com.jallerex.yunlibrary.tools

import android.text.TextUtils
import android.util.Log
import com.jallerex.yunlibrary.base.BaseApplication
import kotlin.jvm.JvmStatic

/**
 * 打印Log
 */
object LogUtil {
    private val isDebug = BaseApplication.isDebug
    private const val TAG = "LogUtil"
    /**
     * Walks the stack from the top and returns the first frame that follows a run of LogUtil
     * frames, which is the code that called into LogUtil. Returns null if no such frame exists.
     */
    private val targetStackTraceElement: StackTraceElement?
        get() {
            val stackTraceElements =
                Thread.currentThread().stackTrace
            var isTarget = false
            for (stackTraceElement in stackTraceElements) {
                val isSelfClass = stackTraceElement.className ==
                        LogUtil::class.java.name
                if (isTarget && !isSelfClass) {
                    return stackTraceElement
                }
                isTarget = isSelfClass
            }
            return null
        }

    @JvmStatic
    fun d(msg: String?) {
        d(null, msg)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (!isDebug) {
            return
        }
        if (TextUtils.isEmpty(msg)) {
            e("msg不能为空")
            return
        }
        val element = targetStackTraceElement
        // An empty or null tag falls back to "LogUtil".
        val logTag = if (TextUtils.isEmpty(tag)) TAG else tag
        Log.d(logTag,
                "(" + element!!.fileName + ":" + element.lineNumber + ")" + element.methodName + "::" + msg)
    }

    @JvmStatic
    fun e(msg: String?) {
        e(null, msg)
    }

    /**
     * Error
     *
     * @param tag 输出tag标记
     * @param msg 代表主要消息内容
     */
    @JvmStatic
    fun e(tag: String?, msg: String?) {
        if (!isDebug) {
            return
        }
        if (TextUtils.isEmpty(msg)) {
            e("msg不能为空")
            return
        }
        val element = targetStackTraceElement
        val maxStr = 2000
        // Messages longer than 4000 characters are logged in pieces of 2001 characters, and the
        // loop stops once 2001 or fewer remain. For example, 5000 characters gives 2001 and 2001
        // inside the loop, then the last 998 after it.
        if (msg!!.length > maxStr * 2) {
            var newMsg = ""
            var remainderMsg: String = msg
            //分块输出过长的数据
            do {
                newMsg = remainderMsg.substring(0, maxStr + 1)
                val logTag = if (TextUtils.isEmpty(tag)) TAG else tag
                Log.e(logTag, "(" + element!!.fileName + ":" + element.lineNumber + ")" + element.methodName + "::" +
                        newMsg)
                remainderMsg = remainderMsg.substring(maxStr + 1)
            } while (remainderMsg.length > maxStr + 1)
            val logTag = if (TextUtils.isEmpty(tag)) TAG else tag
            Log.e(logTag, "(" + element.fileName + ":" + element.lineNumber + ")" + element.methodName + "::" +
                    remainderMsg)
        } else {
            val logTag = if (TextUtils.isEmpty(tag)) TAG else tag
            Log.e(logTag, "(" + element!!.fileName + ":" + element.lineNumber + ")" + element.methodName + "::" +
                    msg)
        }
    }
}
