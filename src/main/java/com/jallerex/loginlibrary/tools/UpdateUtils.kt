/*
 * Decides whether to offer an in-app update and, if so, shows a download dialog through
 * AllenVersionChecker. update compares the server's version_code with BaseApplication.VerCode and
 * skips devices whose manufacturer is huawei. Otherwise it builds a DownloadBuilder from the
 * bean's update log and APK URL, adds a force-update listener when required, installs a custom
 * dialog and starts the mission on the given activity.
 */
package com.jallerex.loginlibrary.tools

import android.app.Activity
import android.os.Build
import android.widget.TextView
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UpdateBean
import com.jallerex.yunlibrary.base.BaseApplication

object UpdateUtils {
    /**
     * 判断是否需要更新
     */
    fun update(activity: Activity, data: UpdateBean.DataBean) {
        // version_code must not be null or this throws. For example, a server code of 12 against
        // an installed 11 goes ahead, while equal codes skip the dialog.
        if (data.version_code!! > BaseApplication.VerCode && isUpdate()) {
            val builder: DownloadBuilder = AllenVersionChecker.getInstance()
                .downloadOnly(UIData.create().setTitle("版本升级").setContent(data.update_log)
                    .setDownloadUrl(data.apk_file_url))
            // A force-update listener that finishes the activity is registered only when is_force
            // is 1; any other value adds none.
            when (data.is_force) {
                1 -> builder.setForceUpdateListener {
                    activity.finish()
                }
            }
            builder.setCustomVersionDialogListener(createCustomDialogOne())
            builder.executeMission(activity)
        }
    }

    /**
     * 非华为手机才更新
     */
    fun isUpdate(): Boolean {
        // The comparison ignores case, so both "HUAWEI" and "Huawei" give false.
        return !Build.MANUFACTURER.equals("huawei", true)
    }

    /**
     * 更新弹框
     */
    private fun createCustomDialogOne(): CustomVersionDialogListener {
        // The library calls this with its own context and version bundle. The returned dialog
        // shows the bundle's content, which is the update_log set in update.
        return CustomVersionDialogListener { context, versionBundle ->
            val baseDialog =
                BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout)
            val textView = baseDialog.findViewById<TextView>(R.id.tv_msg)
            textView.text = versionBundle.content
            baseDialog
        }
    }
}
