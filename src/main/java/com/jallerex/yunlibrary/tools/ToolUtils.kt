/*
 * A stateless singleton of Android helpers with no shared state between calls. The date and option
 * pickers both pass through setPickerSetting, which anchors their dialog to the bottom, before
 * they are returned or shown. Other helpers change window and system-bar flags, read screen sizes,
 * and run a resend countdown. It also configures a WebView that hands QQ and tel links to other
 * apps, checks permission before calling a number, and downloads an image through Glide into app
 * storage before registering it with the gallery.
 */
package com.jallerex.yunlibrary.tools

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.net.http.SslError
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.utils.Constants

import java.io.FileNotFoundException
import java.util.Calendar
import java.util.concurrent.ExecutionException

object ToolUtils {
    /**
     * 设置pickerview的位置
     */
    fun setPickerSetting(pvOptions: BasePickerView) {
        val dialog = pvOptions.dialog
        // The container spans the full width, wraps its height and sits at the bottom; the margins
        // are zeroed so it reaches both screen edges.
        val params = FrameLayout.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pvOptions.dialogContainerLayout.layoutParams = params
        val dialogWindow = dialog.window
        // If the dialog has no window yet, the animation, bottom gravity and dimming are all
        // skipped silently.
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //添加动画
            dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            // The dim amount of 0.3 darkens the content behind the picker to 30% black.
            dialogWindow.setDimAmount(0.3f)
        }
    }

    /**
     * 设置年月日的TimeView
     */
    fun setDateTimePicker(
        context: Context,
        isDate: Boolean,
        isDay: Boolean,
        isTime: Boolean,
        listener: OnTimeSelectListener
    ): TimePickerView {
        // setType takes six flags in the order year, month, day, hour, minute, second. isDate
        // drives both year and month, and isTime drives both hour and minute. Seconds are never
        // shown. For example, isDate=true, isDay=false, isTime=false gives a year-month picker.
        var year = isDate
        var month = isDate
        var day = isDay
        var h = isTime
        var m = isTime
        var s = false
        val startDate =
            Calendar.getInstance()
        // The month is zero-based, so the range starts on 1 January 2021.
        startDate[Calendar.YEAR] = 2021 // 一丶这里是设置范围
        startDate[Calendar.MONTH] = 0
        startDate[Calendar.DAY_OF_MONTH] = 1
        // The current moment is both the initial selection and the upper bound, so future dates
        // can't be picked.
        val endDate =
            Calendar.getInstance()
        val pvTime =
            TimePickerBuilder(context, listener).setSubmitColor(ContextCompat.getColor(context, com.jallerex.yunlibrary.R.color.white)) //确定按钮文字颜色
                .setDate(endDate)
                .setRangDate(startDate, endDate) //二，可选的时间范围
                .setType(booleanArrayOf(year, month, day, h, m, s))
                .isDialog(true).setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f).setContentTextSize(16).isAlphaGradient(true) //透明度渐变
                .build()
        // The picker is styled but not shown here; the caller must call show() on the returned
        // view.
        setPickerSetting(pvTime)
        return pvTime
    }

    /**
     * pickerview单选
     * Thrid second one 分别为三个，二个，一个
     */
    fun setThrid(
        context: Context,
        list1: List<Any>?,
        list2: List<Any>?,
        list3: List<Any>?,
        listener: OnOptionsSelectListener
    ) {
        val pvOptions: OptionsPickerView<Any> =
            OptionsPickerBuilder(context, listener).setSubmitColor(
                ContextCompat.getColor(
                    context,
                    com.jallerex.yunlibrary.R.color.white
                )
            ) //确定按钮文字颜色
                .setItemVisibleCount(5)
                .isDialog(true).setLineSpacingMultiplier(2.0f).setContentTextSize(16)
                .build<Any>()
        setPickerSetting(pvOptions)
        // list1 must be non-null, or `!!` throws. An empty list1 builds the picker but never shows
        // it, so the listener never fires. Null list2 or list3 gives fewer linked columns, which
        // is how setSecond and setOne work.
        if (list1!!.isNotEmpty()) {
            pvOptions.setPicker(list1, list2, list3)
            pvOptions.show()
        }
    }

    /**
     * Two-column variant: it delegates to setThrid with a null third list.
     */
    fun setSecond(
        context: Context,
        list1: List<Any>?,
        list2: List<Any>?,
        listener: OnOptionsSelectListener
    ) {
        setThrid(context, list1, list2, null, listener)
    }

    fun setOne(context: Context, list1: List<Any>?, listener: OnOptionsSelectListener) {
        setSecond(context, list1, null, listener)
    }

    /**
     * 黑色状态栏
     */
    fun setStatusColor(activity: Activity, isBlack: Boolean) {
        //状态栏字体改成黑色
        val decorView = activity.window.decorView
        val option = decorView.systemUiVisibility
        // The light-status-bar flag makes the status-bar icons dark. Clearing it with `and inv()`
        // leaves every other visibility flag as it was.
        decorView.systemUiVisibility =
            if (isBlack) option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * 收回键盘
     */
    fun closeInputMethod(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val v = activity.window.peekDecorView()
        // peekDecorView returns null instead of creating the decor view when the window has none
        // yet. In that case, or without an input service, nothing is hidden.
        if (null != imm && v != null) {
            imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
        }
    }

    /**
     * 沉寂状态栏
     */
    fun navigationBarStatusBar(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        // Assigning the flags replaces all earlier visibility flags rather than adding to them.
        // Content is laid out behind both bars and the bars are hidden. Because of
        // IMMERSIVE_STICKY, an edge swipe shows the bars only briefly.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    //隐藏状态栏
    fun hideStatusBar(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * 永远不lock屏幕
     */
    fun setLockScreen(activity: Activity) {
        activity.window
            .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 全屏，状态栏透明
     */
    fun fullScreen(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        // Content extends under the status bar while the bar stays visible. Together with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the transparent color below lets that content show
        // through.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        // The platform dimension is looked up by name. If it isn't found, the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * 获取屏幕宽，单位px
     */
    fun getScreenWidth(context: Context): Double {
        val wm =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        // The raw metrics of the default display are used; width is returned as a Double and
        // height as an Int.
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels.toDouble()
    }

    fun getScreenHeight(context: Context): Int {
        val wm =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    //更改验证码发送
    fun setTimer(view: TextView): CountDownTimer {
        // The timer runs for 60 s and ticks every second. For example, 59000 ms left shows
        // "59s后重发". The view can't be clicked until onFinish. The timer is returned already
        // started, so the caller can cancel it.
        return object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                view.text = (millisUntilFinished / 1000).toString() + "s后重发"
                view.isClickable = false
            }

            override fun onFinish() {
                view.text = "重新发送"
                view.isClickable = true
            }
        }.start()
    }

    /**
     * 设置webView基本设置
     */
    fun setwebSetting(context: Context, web: WebView, requestUrl: String) {
        // Nothing is cached, and an HTTPS page never loads HTTP subresources.
        web.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        web.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        web.settings.blockNetworkImage = false
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true

        //设置可以支持缩放
        web.settings.setSupportZoom(true)
        //设置出现缩放工具
        web.settings.builtInZoomControls = true
        web.settings.displayZoomControls = false
        web.settings.javaScriptCanOpenWindowsAutomatically = true
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                try {
                    // For an mqqwpa link with QQ installed, the link opens externally only if some
                    // activity resolves it; otherwise nothing happens. Without QQ, the WebView
                    // tries to load it. Either way the link is consumed.
                    if (url.startsWith("mqqwpa")) {
                        if (isQQClientAvailable(context)) {
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            if (isValidIntent(context, intent)) {
                                context.startActivity(intent)
                            }
                        } else {
                            web.loadUrl(url)
                        }
                        return true
                    }
                    if (url.startsWith("tel:")) {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // The tel: intent starts without a resolve check. If no activity handles
                        // it, the exception is caught below and the link is swallowed.
                        context.startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    // Any failure while handling a link consumes it, so the WebView doesn't
                    // navigate.
                    return true
                }
                // 可以使用webView加载
                web.loadUrl(url)
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Cancelling makes a page whose certificate fails validation not load at all.
                handler.cancel() // 证书校验失败时取消请求
            }
        }
        web.loadUrl(requestUrl)
    }

    /**
     * 检查是否安装qq客户端
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val pm = context.packageManager
        val installedPackages =
            pm.getInstalledPackages(0)
        // Scans all packages visible to the app and returns true on the first name matching either
        // QQ package, ignoring case.
        for (i in installedPackages.indices) {
            val packageName = installedPackages[i].packageName
            if (packageName.equals("com.tencent.qqlite", ignoreCase = true)) {
                return true
            } else if (packageName.equals("com.tencent.mobileqq", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * 检查intent是否有效，避免跳转报错
     */
    fun isValidIntent(context: Context, intent: Intent?): Boolean {
        val packageManager = context.packageManager
        val list =
            packageManager.queryIntentActivities(intent!!, 0)
        return !list.isEmpty()
    }

    /**
     * 拨打电话
     */
    fun call(
        activity: Activity,
        phoneNumber: String
    ) {
        // The call proceeds only when ClickUtils.isFastClick() returns true and the number isn't
        // blank. The cast throws if the activity isn't a PermissionActivity. The call starts only
        // when the callback receives 1.
        if (ClickUtils.isFastClick() && !StringUtils.isSpace(phoneNumber)) {
            (activity as PermissionActivity).checkPermission2(activity,
                com.jallerex.yunlibrary.R.string.phone_permission,
                { permission: Int ->
                    if (permission == 1) {
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:$phoneNumber")
                            )
                        )
                    }
                },
                com.jallerex.yunlibrary.R.string.permission_storage,
                Manifest.permission.CALL_PHONE
            )
        }
    }

    /**
     * The input is treated as seconds. For example, 3725 gives h=1, m=62-60=2, s=3725-3600-120=5,
     * so "01:02:05". Hours aren't capped: 360000 gives "100:00:00".
     */
    fun setTime(timeMs: Long): String {
        val h = (timeMs / 3600).toInt()
        val m = (timeMs / 60 - h * 60).toInt()
        val s = (timeMs - h * 3600 - m * 60).toInt()
        return String.format("%02d", h) + ":" + String.format("%02d", m) + ":" + String.format(
            "%02d",
            s
        )
    }

    fun setdpNum(
        mContext: Context,
        num: Float
    ): Int {
        // Converts dp to px and truncates the result. For example, 1.4 dp at density 1.5 gives
        // 2.1, which becomes 2.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            num,
            mContext.resources.displayMetrics
        ).toInt()
    }

    /**
     * 开始下载
     */
    fun download(
        context: Context,
        imgUrl: String,
        filePath: String
    ) {
        // Glide's get() blocks, so the download runs on a new thread.
        Thread {
            try {
                // This creates the app's photo directory, which isn't necessarily the parent of
                // filePath.
                FileUtils.createOrExistsDir(filePath(context))
                //判断文件是否存在
                if (FileUtils.isFileExists(filePath)) {
                    ToastUtil.showToast("图片已下载！")
                    return@Thread
                } else {
                    // downloadOnly fetches the image at its original size into Glide's cache and
                    // blocks until it arrives. That file is then moved to the target path.
                    val file = Glide.with(context).load(imgUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                    val fileByPath = FileUtils.getFileByPath(filePath)
                    // If the move fails, there is no toast, no gallery insert and no broadcast.
                    if (FileUtils.isFileExists(file) && FileUtils.moveFile(file, fileByPath)) {
                        ToastUtil.showToast("图片已下载！")
                        try {
                            // A separate MediaStore entry is also created, titled with the stored
                            // user id.
                            MediaStore.Images.Media.insertImage(
                                context.contentResolver,
                                fileByPath.absolutePath, "share" + SpUtils.getInstance()
                                    .getString(Constants.USER_ID, "") + ".JPEG", null
                            )
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                        // 最后通知图库更新
                        val uri =
                            Uri.fromFile(fileByPath)
                        context.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uri
                            )
                        )
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
                ToastUtil.showToast("图片下载失败！")
            }
        }.start()
    }

    fun filePath(mContext: Context): String {
        // getExternalFilesDir returns null when external storage is unavailable, and `!!` then
        // throws.
        return mContext.getExternalFilesDir("photo")!!.absolutePath
    }

    fun downPath(mContext: Context): String {
        return mContext.getExternalFilesDir("download")!!.absolutePath
    }

    fun cachePath(mContext: Context): String {
        return mContext.externalCacheDir?.absolutePath!!
    }

    /**
     * A package counts as installed only if it has a launch intent, so installed packages without
     * a launcher activity return false.
     */
    fun isInstallApp(context: Context, packageName: String): Boolean {
        return !StringUtils.isSpace(packageName) && null != getLaunchAppIntent(context, packageName)
    }

    fun getLaunchAppIntent(
        context: Context,
        packageName: String
    ): Intent? {
        return context.packageManager.getLaunchIntentForPackage(packageName)
    }
}
