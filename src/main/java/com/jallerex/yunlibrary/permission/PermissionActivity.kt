/*
 * Acts as a base activity that blocks repeated page launches and runs runtime permission checks,
 * reporting each outcome through one stored listener. The navigation helpers set isStartActivity
 * before launching and skip any launch while it is set. onResume clears the flag, so at most one
 * launch goes out until the activity is shown again. checkPermission and checkPermission2 store
 * the listener, then either answer 1 at once or pass the request to EasyPermissions, whose results
 * come back through the callback overrides below. Saved state records the process id, so a restore
 * in a new process restarts the launcher screen.
 */
package com.jallerex.yunlibrary.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.LogUtil

/**
 * 权限
 */
open class PermissionActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * Request code shared by every permission request made here.
         */
        protected const val RC_PERM = 123
    }

    /**
     * Result codes passed to the listener: 1 means all granted, 0 means denied, and 2 means
     * returned to onActivityResult with request code EasyPermissions.SETTINGS_REQ_CODE.
     */
    lateinit var checkPermListener: (result: Int) -> Unit
    /**
     * The renamed accessors keep the property's generated getter and setter from clashing on the
     * JVM with the explicit isStartActivity() and setStartActivity() functions below.
     */
    @get:JvmName("startActivityFlag") @set:JvmName("startActivityFlag")
    var isStartActivity = false// 是否跳转页面
    fun isStartActivity() = isStartActivity
    fun setStartActivity(isStartActivity: Boolean) { this.isStartActivity = isStartActivity }
    open var startActivity: ActivityResultLauncher<Intent>? = null//跳转页面返回
    /**
     * Renamed for the same reason, so the property setter does not clash with setForce1.
     */
    @set:JvmName("force1")
    var isForce1 = true// 权限是否强制，强制 在点击拒绝后建立弹窗进入应用管理页面，不强制直接返回结果
    fun setForce1(isForce1: Boolean) { this.isForce1 = isForce1 }
    /**
     * The reified helpers only turn Y into its Class and delegate to the matching non-inline
     * overload.
     */
    inline fun <reified Y : Activity> toActivity() {
        toActivity(Y::class.java, null)
    }

    inline fun <reified Y : Activity> toActivity(bundle: Bundle?) {
        toActivity(Y::class.java, bundle)
    }

    inline fun <reified Y : Activity> toActivityResult(requestCode: Int) {
        toActivityResult(Y::class.java, requestCode)
    }

    inline fun <reified Y : Activity> toActivityResult(bundle: Bundle?, requestCode: Int) {
        toActivityResult(Y::class.java, requestCode, bundle)
    }
    /**
     * 普通页面跳转
     * @param clazz 要跳到的页面
     * @param bundle
     */
    @Synchronized
    fun toActivity(clazz: Class<out Activity>, bundle: Bundle?) {
        // Drops the call if a launch is already pending, so a double tap opens one page until
        // onResume resets the flag.
        if (isStartActivity) return
        isStartActivity = true
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 到某个页面获取结果
     * @param clazz
     */
    fun toActivityResult(clazz: Class<out Activity>, requestCode: Int) {
        toActivityResult(clazz, requestCode, null)
    }

    fun toActivityResult(clazz: Class<out Activity>, requestCode: Int, bundle: Bundle?) {
        if (isStartActivity) return
        isStartActivity = true
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Results come back to onActivityResult, which here acts only on SETTINGS_REQ_CODE and
        // leaves other codes to super.
        startActivityForResult(intent, requestCode)
    }

    /**
     * 到某个页面获取结果
     * @param clazz
     */
    fun toActivityResult(clazz: Class<out Activity>) {
        if (isStartActivity) return
        // With no launcher assigned nothing is launched and the flag stays false, so a later call
        // can still go through.
        if (startActivity != null) {
            isStartActivity = true
            val intent = Intent(this, clazz)
            startActivity?.launch(intent)
        }
    }

    /**
     * 验证应用权限，回调checkPermListener
     *
     * @param mPerms
     */
    @Synchronized
    fun checkPermission(function: (  result: Int) -> Unit, resString: Int, vararg mPerms: String) {// resString 是对需要权限的说明ID
        // Each call replaces the listener, so when checks overlap, results go only to the latest
        // caller.
        checkPermListener = function
        //检查所需权限是否已经授权
        if (EasyPermissions.hasPermissions(this, *mPerms)) {
            LogUtil.e("权限", "1")
            checkPermListener.invoke(1)
        } else {
            LogUtil.e("权限", "2")
            //申请用户授权，并设定requestCode=123，弹出对话框的提示语为rationale
            EasyPermissions.requestPermissions(isForce1, this, getString(resString), RC_PERM, *mPerms)
        }
    }

    /**
     * 验证应用权限，回调checkPermListener
     *未授权时先弹出说明框，提示内容resContent，确认后再申请权限
     * @param mPerms
     */
    @Synchronized
    fun checkPermission2(context: Activity, resContent: Int, function: (  result: Int) -> Unit,resString: Int, vararg mPerms: String) {// resString 是对需要权限的说明ID
        // Unlike checkPermission, a missing permission first shows confirmPermission; pressing
        // cancel only dismisses, so the listener is never called in that case.
        checkPermListener = function
        //检查所需权限是否已经授权
        if (EasyPermissions.hasPermissions(this, *mPerms)) {
            LogUtil.e("权限", "1")
            checkPermListener.invoke(1)
        } else {
            LogUtil.e("权限", "2")
            //确认说明框后申请用户授权，并设定requestCode=123，弹出对话框的提示语为rationale
            confirmPermission(context, resContent) { _, _ ->
                EasyPermissions.requestPermissions(isForce1, this, getString(resString), RC_PERM, *mPerms)
            }
        }
    }



    /**
     * 权限弹框
     */
    fun confirmPermission(context: Activity, resId: Int, callback: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).setTitle(R.string.hint).setMessage(resId).setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }.setPositiveButton(R.string.sure) { dialog, which ->
                dialog.dismiss()
                // The callback runs after the dialog is dismissed and receives the positive
                // button's which value.
                callback.onClick(dialog, which)
            }.show()
    }
    //将权限请求结果转发给EasyPermissions
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // EasyPermissions calls back into this activity's onPermissions* overrides.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        LogUtil.e("权限执行了", "返回")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EasyPermissions.SETTINGS_REQ_CODE) {
            LogUtil.e("权限返回", "0")
            // Reports 2 whatever the resultCode is, so the caller has to check the permissions
            // again itself.
            checkPermListener.invoke(2)
        }

    }

    /**
     * Partial grants are only logged; the listener gets 1 only from onPermissionsAllGranted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.e("权限返回", "1")
    }

    override fun onPermissionsAllGranted() {
        LogUtil.e("权限返回", "2")
        checkPermListener.invoke(1)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.e("权限返回", "3")
        if (isForce1) {
            // In forced mode 0 is reported only when this call returns false; when it returns true
            // nothing is reported here, and a later return with SETTINGS_REQ_CODE reports 2.
            if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, getString(R.string.perm_tip), R.string.setting, R.string.cancel, null, perms)) {
                checkPermListener.invoke(0)
            }//当权限被永久拒绝，则弹出对话框引导进入设置页面重新设置权限
        } else {
            checkPermListener.invoke(0)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The pid lets onRestoreInstanceState tell a configuration change from a restart in a new
        // process.
        outState.putInt("pid", android.os.Process.myPid())
    }

    /**
     * Activity被系统回收后恢复时，重新启动应用入口页面
     * @param savedInstanceState
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A configuration change restores in the same process and keeps its screen; only a process
        // that the system ended (another pid) starts over.
        if (savedInstanceState.getInt("pid") == android.os.Process.myPid()) return
        // Starts the package's launch entry with clear-top and clear-task flags, so the restored
        // stack is replaced.
        val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    override fun onResume() {
        // Cleared before super so that a page brought back to the front accepts navigation again.
        isStartActivity = false
        super.onResume()
    }

    override fun onPause() {
        // Hides the soft keyboard each time the activity leaves the foreground.
        KeyboardUtils.hide(this)
        super.onPause()
    }
}
