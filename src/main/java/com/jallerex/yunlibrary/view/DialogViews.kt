/*
 * Builds and shows the app's dialogs and one drop-down popup: a rule/consent prompt, a hint with
 * cancel and confirm buttons, bottom lists, a function grid, a web page, a category picker, a text
 * input and a single-column filter. Every AlertDialog variant starts from showDialog, which
 * creates the dialog and hands it to settingDialog to style the window, show it and install the
 * layout. Each caller then looks up views in dialog.window and wires click listeners that report
 * the choice through a callback and then dismiss the dialog. The only shared state is the
 * dialogTitle/dialogTv pair written by showDialogHint. showScreen instead fills a PopupWindow that
 * the caller owns and drops it below an anchor view.
 */
package com.jallerex.yunlibrary.view

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.adapter.Bottom_Select_Adapter
import com.jallerex.yunlibrary.adapter.Fun_Adapter
import com.jallerex.yunlibrary.adapter.Type_Select_Adapter
import com.jallerex.yunlibrary.bean.CateBean
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.SignUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.ImgName
import com.jallerex.yunlibrary.utils.OnItemClickListener
import java.util.ArrayList

object DialogViews {


    fun showDialog(
        activity: Activity,
        gravity: Int,
        resId: Int,
        layoutResID: Int
    ): AlertDialog {
        // The dialog returned here is already visible, because settingDialog calls show() before
        // returning.
        val dialog = AlertDialog.Builder(activity).create()
        settingDialog(dialog, gravity, resId, layoutResID)
        return dialog
    }

    /**
     * dialog must be non-null and have a window, or the !! operators throw. The transparent
     * background lets the layout's own background show, and gravity and animation are set before
     * show() so the entry animation uses them. setContentView runs after show() because
     * AlertDialog installs its own content when it is first shown, which would replace a layout
     * set earlier.
     */
    fun settingDialog(dialog: AlertDialog?, gravity: Int, resId: Int, layoutResID: Int) {
        dialog!!.window!!.setBackgroundDrawableResource(R.color.trans)
        dialog.window!!.setGravity(gravity)
        dialog.window!!.setWindowAnimations(resId)
        dialog.show()
        dialog.window!!.setContentView(layoutResID)
        // Width fills the screen and height wraps the layout; this is applied after the content is
        // in place.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 规则弹窗
     */
    fun showDialogRule(
        activity: Activity,
        hintInfo: String,
        callBack: () -> Unit
    ) {
        val dialog = showDialog(
            activity,
            Gravity.CENTER,
            R.style.styleCenter,
            R.layout.dialog_rule
        )
        // Neither the back key nor an outside touch closes this dialog, so only the two buttons
        // below can end it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val dialog_tv = dialog.window!!.findViewById<TextView>(R.id.dialog_tv)
        IntoUtils.intoRule(activity, dialog_tv)
        dialog.window!!.findViewById<TextView>(R.id.dialog_hint).text = hintInfo
        dialog.window!!.findViewById<View>(R.id.dialog_sure).setOnClickListener {
            // The rule flag and the privacy flag are saved before callBack runs, so the callback
            // already sees the agreement recorded.
            SpUtils.getInstance().save(Constants.RULE, "1")
            SpUtils.getInstance().save(Constants.IS_PRIVACY_AGREE, true)
            SignUtil.clearCache()
            callBack()
            // The dialog is dismissed only after callBack has returned.
            dialog.dismiss()
        }
        dialog.window!!.findViewById<View>(R.id.dialog_cancel).setOnClickListener {
            // Declining also finishes the activity that opened the dialog, not just the dialog.
            dialog.dismiss()
            activity.finish()
        }
    }

    /**
     * 普通提示弹窗
     */
    var dialogTitle: TextView? = null
    /**
     * These hold the views of the last hint dialog shown; each call overwrites them, and its
     * dismissal clears them.
     */
    var dialogTv: TextView? = null
    /**
     * A blank string for any text argument hides that view, so passing "" as cancelInfo gives a
     * dialog with a single button. mOnItemClickListener receives the String "cancel" or "sure"
     * before the dialog is dismissed.
     */
    fun showDialogHint(
        activity: Activity,
        titleInfo: String,
        tvInfo: String,
        cancelInfo: String,
        sureInfo: String,
        mOnItemClickListener: ((str: Any) -> Unit)
    ) {
        val dialog = showDialog(
            activity,
            Gravity.CENTER,
            R.style.styleCenter,
            R.layout.dialog_hint
        )
        // Clearing the fields on dismiss stops them from pointing at views of a dialog that is
        // gone.
        dialog.setOnDismissListener { dialogTitle = null; dialogTv = null }

        dialogTitle =
            dialog.window!!.findViewById<TextView>(R.id.dialog_title)
        // For example, "" gives a hidden title, "Tip" gives a visible one, and "logout" hides the
        // title and also makes the dialog non-cancelable below.
        dialogTitle?.isVisible = !(StringUtils.isSpace(titleInfo) || titleInfo == "logout")
        if (titleInfo == "logout") {
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }
        // The text is set even when the title is hidden, so a "logout" title keeps the word in a
        // gone view.
        dialogTitle?.text = titleInfo
        dialogTv = dialog.window!!.findViewById<TextView>(R.id.dialog_tv)
        dialogTv?.isVisible = !StringUtils.isSpace(tvInfo)
        dialogTv?.text = tvInfo

        dialog.window!!.findViewById<TextView>(R.id.dialog_cancel).apply {
            isVisible = !StringUtils.isSpace(cancelInfo)
            text = cancelInfo
        }.setOnClickListener {
            mOnItemClickListener("cancel")
            dialog.dismiss()
        }

        dialog.window!!.findViewById<TextView>(R.id.dialog_sure).apply {
            isVisible = !StringUtils.isSpace(sureInfo)
            text = sureInfo
        }.setOnClickListener {
            mOnItemClickListener("sure")
            dialog.dismiss()
        }
    }

    /**
     * 底部弹框
     */
    fun showDialogBottom(
        activity: Activity,
        titleInfo: String,
        list: List<String>,
        mItemClickListener: (Int) -> Unit
    ) {
        // Items are shown in a MaxHeightRecyclerView, one row per string. Tapping the item at pos
        // calls mItemClickListener(pos) and then dismisses; the cancel button dismisses without
        // calling it.
        val dialog = showDialog(
            activity,
            Gravity.BOTTOM,
            R.style.styleBottom,
            R.layout.dialog_bottom_select
        )

        // A blank title is GONE rather than INVISIBLE, so it takes no space.
        dialog.window!!.findViewById<TextView>(R.id.dialog_title).visibility =
            if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
        dialog.window!!.findViewById<TextView>(R.id.dialog_title).text = titleInfo
        val selectRecyclerView =
            dialog.window!!.findViewById<MaxHeightRecyclerView>(R.id.dialog_recycler)
        selectRecyclerView.layoutManager = LinearLayoutManager(activity)
        val mBottomSelectAdapter = Bottom_Select_Adapter(activity, list)
        selectRecyclerView.adapter = mBottomSelectAdapter
        mBottomSelectAdapter.setOnItemClickListener { _, pos ->
            mItemClickListener(pos)
            dialog.dismiss()
        }
        dialog.window!!.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 底部弹框
     */
    fun showDialogButton(
        activity: Activity,
        cancelText: String,
        mItemClickListener: () -> Unit
    ) {
        // The single button runs mItemClickListener and then dismisses. Closing by back key or
        // outside touch skips the callback.
        val dialog = showDialog(
            activity,
            Gravity.BOTTOM,
            R.style.styleBottom,
            R.layout.dialog_bottom_button
        )
        dialog.window!!.findViewById<TextView>(R.id.dialog_cancel).apply {
            text = cancelText
        }.setOnClickListener {
            mItemClickListener()
            dialog.dismiss()
        }
    }


    /**
     * 底部功能弹框
     */
    fun showDialogFun(
        activity: Activity,
        titleInfo: String,
        list: List<ImgName>,
        mItemClickListener: OnItemClickListener
    ) {
        val dialog = showDialog(
            activity,
            Gravity.BOTTOM,
            R.style.styleBottom,
            R.layout.dialog_bottom_fun
        )
        dialog.window!!.findViewById<TextView>(R.id.dialog_title).visibility =
            if (StringUtils.isSpace(titleInfo)) View.GONE else View.VISIBLE
        dialog.window!!.findViewById<TextView>(R.id.dialog_title).text = titleInfo
        val selectRecyclerView =
            dialog.window!!.findViewById<RecyclerView>(R.id.dialog_recycler)
        // The grid has four columns, so 8 entries fill two rows and 9 entries start a third.
        selectRecyclerView.layoutManager = GridLayoutManager(activity, 4)
        val mFunAdapter = Fun_Adapter(activity, list)
        selectRecyclerView.adapter = mFunAdapter
        // The adapter's type and position are passed on unchanged, and then the dialog closes.
        mFunAdapter.setOnItemClickListener { type, position ->
            mItemClickListener.onItemClick(type, position)
            dialog.dismiss()
        }
        dialog.window!!.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 规则弹窗
     */
    fun showWebRule(activity: Activity, title: String, url: String) {
        val dialog = showDialog(
            activity,
            Gravity.BOTTOM,
            R.style.styleBottom,
            R.layout.dialog_web_rule
        )
        dialog.window!!.findViewById<TextView>(R.id.dialog_title).text = title
        val dialogLayout =
            dialog.window!!.findViewById<LinearLayout>(R.id.dialogLayout)
        val layoutParams = dialogLayout.layoutParams
        // The division is integer and happens first: a 1920 px screen gives 1920/3=640, then 1280,
        // while 1000 px gives 333, then 666.
        layoutParams.height = (ToolUtils.getScreenHeight(activity) / 3 * 2)
        dialogLayout.layoutParams = layoutParams
        val web =
            dialog.window!!.findViewById<WebView>(R.id.web)
        ToolUtils.setwebSetting(activity, web, url)
    }


    /**
     * 类型分类选择弹框
     */
    fun showDialogType(
        activity: Activity,
        titleInfo: String,
        list: List<CateBean.DataBean>,
        callBack: (pos: Int) -> Unit
    ) {
        val dialog = showDialog(
            activity,
            Gravity.BOTTOM,
            R.style.styleBottom,
            R.layout.dialog_recycler_type
        )
        dialog.window!!.findViewById<TextView>(R.id.dialog_title).text = titleInfo
        val recycler = dialog.window!!.findViewById<RecyclerView>(R.id.dialog_recycler)
        // The lazy adapter is created on first access at the next line, so the same instance
        // receives the click listener below.
        val typeSelectAdapter by lazy { Type_Select_Adapter(activity, list) }
        recycler.adapter = typeSelectAdapter
        typeSelectAdapter.setOnItemClickListener { _, pos ->
            callBack.invoke(pos)
            dialog.dismiss()
        }
        // In this layout the cancel control is an ImageView, not a TextView as in the other
        // dialogs.
        dialog.window!!.findViewById<ImageView>(R.id.dialog_cancel).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 底部弹窗编辑框
     */
    fun showDialogEdit(
        activity: Activity,
        hint: String,
        sureInfo: String,
        callBack: (msg: String) -> Unit
    ) {
        val dialog = showDialog(
            activity,
            Gravity.BOTTOM,
            R.style.styleBottom,
            R.layout.dialog_edit
        )
        //弹出后会点击输入框，所以消失后要隐藏键盘
        dialog.setOnDismissListener {
            KeyboardUtils.hide(activity)
        }
        // AlertDialog can set FLAG_ALT_FOCUSABLE_IM when its content has no text field at
        // creation. Here the EditText arrives later through setContentView, so the flag is cleared
        // to let the keyboard attach to this window.
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // This requests that the keyboard be shown as soon as the window takes focus, without a
        // tap on the field.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val edit = dialog.window!!.findViewById<EditText>(R.id.dialog_edit)
        edit.hint = hint
        dialog.window!!.findViewById<TextView>(R.id.dialog_sure).apply {
            text = sureInfo
        }.setOnClickListener {
            // Input "  abc " reaches callBack as "abc". Blank input returns early, which leaves
            // the dialog open and skips the callback.
            val trim = edit.text.toString().trim()
            if (StringUtils.isSpace(trim))
                return@setOnClickListener
            callBack.invoke(trim)
            dialog.dismiss()
        }
    }


    /**
     * 单文字筛选弹框
     */
    fun showScreen(
        context: Context,
        popWnd: PopupWindow,
        view: View,
        pos: Int,
        list_type: ArrayList<CateBean.DataBean>,
        mItemClickListener: OnItemClickListener
    ) {
        // No parent is given when inflating, and each call replaces the content of the caller's
        // PopupWindow, so a reused popWnd always shows freshly built views.
        val vPopupWindow = LayoutInflater.from(context)
            .inflate(R.layout.dialog_screen, null, false)
        popWnd.contentView = vPopupWindow
        popWnd.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWnd.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popWnd.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.color.white
            )
        )
        // Setting animationStyle to 0 makes the popup appear and disappear without animation.
        popWnd.animationStyle = 0
        val recyclerView = vPopupWindow.findViewById<MaxHeightRecyclerView>(R.id.dialog_recycler)
        recyclerView.layoutManager = GridLayoutManager(context, 1)
        // A single-column GridLayoutManager lays the categories out one per row.
        val adapter = Type_Select_Adapter(context, list_type)
        recyclerView.adapter = adapter
        adapter.pos = pos
        adapter.setData(list_type, 0)

        // After a category is chosen, the listener gets the adapter's type and position and then
        // the popup closes.
        adapter.setOnItemClickListener { type, position ->
            mItemClickListener.onItemClick(type, position)
            popWnd.dismiss()
        }
        // Tapping view_type only closes the popup; mItemClickListener is not called.
        vPopupWindow.findViewById<View>(R.id.view_type).setOnClickListener {
            popWnd.dismiss()
        }

        // The popup opens directly below the anchor view, with no x or y offset.
        popWnd.showAsDropDown(view, 0, 0)

    }

}
