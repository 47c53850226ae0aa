/*
 * Builds two dialogs through DialogViews. The first is a bottom sheet that shows an account photo
 * and copies a link. The second is a centred dialog that collects the currently bound mobile
 * number, checks its form and passes it to a caller-supplied callback. Neither returns anything.
 * Results leave only through the clipboard or the callback, and every button either dismisses the
 * dialog or leaves it open.
 */
package com.jallerex.loginlibrary.tools

import android.app.Activity
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.tools.ClipboardUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews

object LoginDialogViews {
    fun showAccount(activity: Activity, link: String, linkPhoto: String) {
        val dialog =
            DialogViews.showDialog(
                activity,
                Gravity.BOTTOM,
                R.style.styleBottom,
                R.layout.dialog_gywm_account
            )

        // The view is looked up on the dialog window and may be null. It is handed to GlideUtils
        // without a check.
        val ivPhoto = dialog.window?.findViewById<ImageView>(R.id.ivPhoto)
        GlideUtils.setValue(activity, linkPhoto, ivPhoto)

        dialog.window?.findViewById<ImageView>(R.id.ivCancel)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.window?.findViewById<TextView>(R.id.tvCopy)?.setOnClickListener {
            ClipboardUtils.copyText(activity, link)
            // The copied text is read back from the clipboard. The toast and dismissal happen only
            // when it equals link; otherwise the dialog stays open.
            if (ClipboardUtils.getText(activity) == link) {
                ToastUtil.showToast("复制成功")
                dialog.dismiss()
            }
        }
    }

    fun dialogMobileOld(activity: Activity, callBack: (String) -> Unit) {
        val dialog = DialogViews.showDialog(
            activity,
            Gravity.CENTER,
            com.jallerex.yunlibrary.R.style.styleCenter,
            R.layout.dialog_mobile_old
        )
        dialog.setOnDismissListener { KeyboardUtils.hide(activity) }
        // Clearing FLAG_ALT_FOCUSABLE_IM and forcing SOFT_INPUT_STATE_ALWAYS_VISIBLE lets the
        // keyboard show with the dialog. The dismiss listener above hides it again on every close
        // path.
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val etMobile = dialog.window!!.findViewById<EditText>(R.id.etMobile)

        /**
         * 取消
         */
        dialog.window!!.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.window!!.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            var mobile = etMobile?.text.toString().trim()
            if (StringUtils.isSpace(mobile)) {
                ToastUtil.showToast("请输入当前已绑定手机号进行验证")
                return@setOnClickListener
            }
            // isSpace has already rejected blank input, so the trimmed text has a first character.
            // For example, "13800000000" starts with "1" and has 11 characters, so it passes.
            // "1380000" (7 characters) and "23800000000" both get the error toast.
            val one = mobile.substring(0, 1)
            if (one != "1" || mobile.length < 11) {
                ToastUtil.showToast("请输入正确的原手机号")
                return@setOnClickListener
            }
            // The callback receives the trimmed number before the dialog closes.
            callBack(mobile)
            dialog.dismiss()
        }
    }
}
