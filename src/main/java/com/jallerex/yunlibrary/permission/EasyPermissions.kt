/*
 * Wraps runtime permission requests around a PermissionCallbacks receiver. requestPermissions asks
 * the system, showing a rationale dialog first when one is needed. The activity then passes the
 * system result to onRequestPermissionsResult, which splits it into granted and denied lists and
 * calls back. After a denial, checkDeniedPermissionsNeverAskAgain can send the user to the app
 * settings screen.
 */
package com.jallerex.yunlibrary.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jallerex.yunlibrary.R

/**
 * 运行时权限申请
 */
object EasyPermissions {
    /**
     * 从应用设置页返回时的requestCode
     */
    const val SETTINGS_REQ_CODE = 16061

    interface PermissionCallbacks {
        fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>)

        fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>)

        /**
         * 申请的权限全部被授予
         */
        fun onPermissionsAllGranted()
    }

    @JvmStatic
    fun hasPermissions(context: Context, vararg perms: String): Boolean {
        // True only if every permission is granted. With no permissions passed, all() returns
        // true.
        return perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * 需要说明时先弹出rationale；isForce为true时说明框不能取消，否则取消即按拒绝回调
     */
    @JvmStatic
    fun requestPermissions(isForce: Boolean, activity: Activity, rationale: String, requestCode: Int, vararg perms: String) {
        // If no permission needs a rationale, the system dialog is shown at once.
        if (perms.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            ActivityCompat.requestPermissions(activity, perms, requestCode)
            return
        }
        // Back and outside touches can't dismiss the rationale. Only its buttons close it.
        val builder = AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
            .setPositiveButton(R.string.sure) { _, _ -> ActivityCompat.requestPermissions(activity, perms, requestCode) }
        // In force mode there is no cancel button, so the user can only go on to the system
        // request.
        if (!isForce) {
            builder.setNegativeButton(R.string.cancel) { _, _ ->
                (activity as? PermissionCallbacks)?.onPermissionsDenied(requestCode, perms.toMutableList())
            }
        }
        builder.show()
    }

    /**
     * 把系统的授权结果分发给receiver（PermissionCallbacks）
     */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray, receiver: Any) {
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        // A permission with no matching grant result is counted as denied.
        permissions.forEachIndexed { i, perm ->
            if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) granted.add(perm) else denied.add(perm)
        }
        // A receiver that does not implement PermissionCallbacks gets no callback.
        val callbacks = receiver as? PermissionCallbacks ?: return
        if (granted.isNotEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted)
        }
        // onPermissionsAllGranted fires only when nothing was denied and at least one permission
        // was granted. For example, two granted and one denied call the granted and denied
        // callbacks but not all-granted.
        if (denied.isNotEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied)
        } else if (granted.isNotEmpty()) {
            callbacks.onPermissionsAllGranted()
        }
    }

    /**
     * 有权限被永久拒绝（不再询问）时弹框引导去应用设置页，返回时requestCode为SETTINGS_REQ_CODE
     * @return 是否弹出了该对话框
     */
    @JvmStatic
    fun checkDeniedPermissionsNeverAskAgain(
        obj: Any, rationale: String, positiveRes: Int, negativeRes: Int,
        negativeListener: DialogInterface.OnClickListener?, deniedPerms: List<String>
    ): Boolean {
        // obj must be an Activity; any other type throws ClassCastException.
        val activity = obj as Activity
        // If any denied permission can still show a rationale, it was not refused for good, so no
        // dialog is shown and false is returned.
        if (deniedPerms.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            return false
        }
        AlertDialog.Builder(activity).setMessage(rationale).setCancelable(false)
            .setPositiveButton(positiveRes) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                activity.startActivityForResult(intent, SETTINGS_REQ_CODE)
            }
            .setNegativeButton(negativeRes, negativeListener)
            .show()
        return true
    }
}
