/*
 * Builds a settings screen entirely in initView by wiring each row to an action. Two switches read
 * and write boolean flags in SpUtils, and both flags default to true. Cache handling is a loop:
 * setCache shows the size of externalCacheDir, a click asks for storage permissions and deletes
 * that folder, then setCache runs again to refresh the label. The other rows open pages through
 * toActivity, and the logout row calls IntoUtils.logout only after a confirmation dialog.
 */
package com.jallerex.loginlibrary.ui

import android.Manifest
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

/**
 * 描述：设置
 */
@ClassPath(path = "my_setting")
class MySettingActivity : BaseActivity<MySettingActivity, BasePresenter<MySettingActivity>>() {

    override fun getLayout(): Int {
        return R.layout.my_setting
    }

    override fun initPresenter(): BasePresenter<MySettingActivity> {
        return BasePresenter()
    }

    override fun initView() {
        getheadLayout().setTitle("设置")
        findViewById<TextView>(R.id.tvAccount).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "2")
            toActivity(MyInfoActivity::class.java, bundle)
        }
        // The listener is attached before setChecked below, so restoring the stored state can fire
        // it and write the same value back to SpUtils.
        findViewById<Switch>(R.id.swDownload).setOnCheckedChangeListener { _, isChecked -> SpUtils.getInstance().save(Constants.IsDownload, isChecked) }
        findViewById<Switch>(R.id.swDownload).setChecked(SpUtils.getInstance().getBoolean(Constants.IsDownload, true))
        findViewById<Switch>(R.id.swNotice).setOnCheckedChangeListener { _, isChecked -> SpUtils.getInstance().save(Constants.IsPush, isChecked) }
        findViewById<Switch>(R.id.swNotice).setChecked(SpUtils.getInstance().getBoolean(Constants.IsPush, true))
        findViewById<TextView>(R.id.tvRule).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "用户协议")
            bundle.putString("url", Constants.USER_AGREEMENT)
            toActivity(WebviewActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.tvPrivacy).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title", "隐私政策")
            bundle.putString("url", Constants.PLATFORM_AGREEMENT)
            toActivity(WebviewActivity::class.java, bundle)
        }
        setCache()
        findViewById<LinearLayout>(R.id.llCache).setOnClickListener {
            // The folder is deleted only when the callback reports type 1. The toast and label
            // refresh happen only if deleteDir also returns true, so a failed delete changes
            // nothing visible.
            checkPermission2(this, R.string.storage_permission, { type: Int ->
                if (type == 1 && FileUtils.deleteDir(externalCacheDir)) {
                    ToastUtil.showToast("清除成功！")
                    setCache()
                }
            }, R.string.permission_storage, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        findViewById<TextView>(R.id.tvVersion).text = BaseApplication.VerName
        // The safe call leaves this row without a click action if the layout has no tvGywm view.
        findViewById<TextView>(R.id.tvGywm)?.setOnClickListener { toActivity(MyGywmActivity::class.java, null) }
        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            // Only the "sure" result logs out; any other result leaves the dialog's dismissal as
            // the only effect.
            DialogViews.showDialogHint(getContext(), "", "您确定要退出登录？", "取消", "确定", { type: Any ->
                if (type == "sure") {
                    IntoUtils.logout()
                }
            })
        }

    }
    /**
     * Recomputes the folder size on every call instead of caching it, so the label matches the
     * disk after a clear.
     */
    fun setCache()
    {
        val size=FileUtils.getFolderSize(externalCacheDir)
        findViewById<TextView>(R.id.tvCache).text =FileUtils.getFormatSize(size)
    }
}
