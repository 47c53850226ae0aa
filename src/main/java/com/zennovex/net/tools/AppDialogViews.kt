/*
 * Builds and shows popups and bottom dialogs for sorting, label filtering, promo code entry,
 * points redemption, coupon choice, payment method and sharing. Each function opens a layout,
 * wires click listeners on its views and reports the user's choice through a Kotlin callback,
 * usually dismissing the popup or dialog around that call. The PopupWindow helpers reconfigure a
 * PopupWindow the caller owns on every call. The dialog helpers get their dialog from
 * DialogViews.showDialog and look up views through dialog.window. tvHint and code_price are fields
 * on the object, so they are shared across calls; tvHint points at a view only while the promo
 * code dialog is open.
 */
package com.zennovex.net.tools

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.adapter.CouponSelectAdapter
import com.zennovex.net.adapter.LabelAdapter
import com.zennovex.net.bean.CouponBean
import com.zennovex.net.bean.CourseLabelBean
import com.jallerex.yunlibrary.tools.CalcUtils
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.KeyboardUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews

object AppDialogViews {
    //排序类型
    fun showSort(context: Context, popWnd: PopupWindow, view: View, type: Int, callBack: (Int) -> Unit) {
        popWnd.setFocusable(true); // 获取焦点，PopupWindow设置setFocusable(false)，则按返回键不会退出PopupWindow
        popWnd.setOutsideTouchable(true);  // 设置非PopupWindow区域可触摸
        // The content is inflated with no parent, so the popup's own width and height set below
        // decide its size.
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sort, null, false)
        popWnd.setContentView(contentView);
        popWnd.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        popWnd.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.trans));
        popWnd.setAnimationStyle(0);

        val zhIcon = contentView.findViewById<ImageView>(R.id.ivZH)
        val hplIcon = contentView.findViewById<ImageView>(R.id.ivHPL)
        // Only type 0 and type 3 have a tick: 0 marks llZH and 3 marks llHPL. Any other value, for
        // example 1, hides both ticks.
        zhIcon.visibility = if (type == 0) View.VISIBLE else View.GONE
        hplIcon.visibility = if (type == 3) View.VISIBLE else View.GONE
        // Each option updates the ticks and dismisses before calling back. It passes 0 or 3, the
        // same codes this function takes as type, so the caller can pass the value back in to
        // restore the tick.
        contentView.findViewById<LinearLayout>(R.id.llZH).setOnClickListener {
            zhIcon.visibility = View.VISIBLE
            hplIcon.visibility = View.GONE
            popWnd.dismiss()
            callBack(0)
        }
        contentView.findViewById<LinearLayout>(R.id.llHPL).setOnClickListener {
            zhIcon.visibility = View.GONE
            hplIcon.visibility = View.VISIBLE
            popWnd.dismiss()
            callBack(3)
        }
        // R.id.view closes the popup without calling back, so the caller's sort type stays
        // unchanged.
        contentView.findViewById<View>(R.id.view).setOnClickListener {
            popWnd.dismiss()
        }
        // The popup is anchored right under view with no offset.
        popWnd.showAsDropDown(view, 0, 0);
    }

    /**
     * Tab 1 lists labelData.positionLabel and tab 2 lists fieldLabel. The caller passes back the
     * type and label it last received, where an empty label means the leading "全部" entry. With a
     * null labelData, only that entry is shown.
     */
    fun showFilter(context: Context, popWnd: PopupWindow, view: View, labelData: CourseLabelBean.DataBean?, savedType: Int, savedLabel: String, callBack: (Int, String) -> Unit) {
        popWnd.setFocusable(true)
        popWnd.setOutsideTouchable(true)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_filter, null, false)
        popWnd.setContentView(contentView)
        popWnd.width = FrameLayout.LayoutParams.MATCH_PARENT
        popWnd.height = FrameLayout.LayoutParams.WRAP_CONTENT
        popWnd.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.trans))
        popWnd.animationStyle = 0

        val tvPosition = contentView.findViewById<TextView>(R.id.tvPosition)
        val tvField = contentView.findViewById<TextView>(R.id.tvField)
        val viewPosition = contentView.findViewById<View>(R.id.viewPosition)
        val viewField = contentView.findViewById<View>(R.id.viewField)
        val recycler = contentView.findViewById<RecyclerView>(R.id.recycler)
        
        // 0 表示未选择，默认显示职位标签
        var currentType = if (savedType == 0) 1 else savedType
        // selectLabel changes only when an item is tapped. Switching tabs therefore searches the
        // other list for the same text, and if the text is not there, index 0 stays selected.
        var selectLabel = savedLabel
        // This one list instance goes to the adapter and is refilled in place by updateTab, never
        // replaced, and is then followed by notifyDataSetChanged.
        val currentLabelList = arrayListOf<CourseLabelBean.LabelBean>()
        val labelAdapter = LabelAdapter(context, currentLabelList)
        recycler.adapter = labelAdapter

        // 更新显示状态和标签列表
        fun updateTab() {
            // 更新文字颜色
            tvPosition.setTextColor(ContextCompat.getColor(context, if (currentType == 1) R.color.maincolor else R.color.font1))
            tvField.setTextColor(ContextCompat.getColor(context, if (currentType == 2) R.color.maincolor else R.color.font1))
            
            // 更新指示线显示状态
            viewPosition.visibility = if (currentType == 1) View.VISIBLE else View.INVISIBLE
            viewField.visibility = if (currentType == 2) View.VISIBLE else View.INVISIBLE
            
            // 根据类型更新标签列表
            currentLabelList.clear()
            // A new "全部" entry is added at index 0 on every refresh. The click handler maps index
            // 0 to an empty label instead of reading this text.
            val allLabel = CourseLabelBean.LabelBean().apply { label = "全部" }
            currentLabelList.add(allLabel)
            
            // Any other currentType adds nothing, which leaves only the "全部" entry.
            when (currentType) {
                1 -> {
                    // 职位类型
                    labelData?.positionLabel?.let { currentLabelList.addAll(it) }
                }
                2 -> {
                    // 领域类型
                    labelData?.fieldLabel?.let { currentLabelList.addAll(it) }
                }
            }
            
            // 恢复选中状态
            labelAdapter.selectPos = 0 // 先设置选中"全部"
            if (selectLabel.isEmpty()) {
                labelAdapter.selectPos = 0 // 设置选中"全部"
            } else {
                // return@forEachIndexed ends only the current lambda call, not the loop. If
                // several labels share the text, the last one wins: with ["全部","A","A"] and "A",
                // selectPos ends at 2.
                currentLabelList.forEachIndexed { index, label ->
                    if (label.label == selectLabel) {
                        labelAdapter.selectPos = index
                        return@forEachIndexed
                    }
                }
            }
            
            labelAdapter.notifyDataSetChanged()
        }

        tvPosition.setOnClickListener {
            currentType = 1
            updateTab()
        }

        tvField.setOnClickListener {
            currentType = 2
            updateTab()
        }

        // The callback gets the active tab and the tapped text. For example, on tab 2, tapping
        // index 3 gives (2, currentLabelList[3].label), and tapping index 0 gives (2, "").
        labelAdapter.setOnItemClickListener { _, position ->
            labelAdapter.selectPos = position
            val clickText = if (position == 0) "" else currentLabelList[position].label
            
            selectLabel = clickText
            labelAdapter.notifyDataSetChanged()
            popWnd.dismiss()
            callBack(currentType, selectLabel)
        }

        // The mask is looked up with a safe call, so a layout without viewMask still works.
        // Tapping the mask closes the popup without calling back.
        contentView.findViewById<View>(R.id.viewMask)?.setOnClickListener {
            popWnd.dismiss()
        }

        // 初始化显示
        updateTab()

        // 显示在筛选区域下方
        val inset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, context.resources.displayMetrics).toInt()
        popWnd.showAsDropDown(view, 0, -inset)
    }

    /**
     * Set while the promo code dialog is open and set back to null by its dismiss listener, so
     * code that reads it has to allow for null.
     */
    var tvHint: TextView? = null
    var code_price = 0.0
    /**
     * Callback type 1 means verify and leaves the dialog open. Type 2 means confirm and closes it
     * after the callback. Both pass the trimmed code, and only when it is not blank.
     */
    fun showRechangeCode(activity: Activity, callBack: (Int, String) -> Unit) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_rechange_code)
        dialog.setOnDismissListener {
            KeyboardUtils.hide(activity);
            tvHint = null
        }
        // Clearing this flag lets the dialog window take input method focus, so the code field can
        // bring up the soft keyboard.
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        dialog.window!!.findViewById<TextView>(R.id.tvRule).setOnClickListener {
            IntoUtils.intoWeb(activity, "优惠码使用规则", Constants.RECHANGE_CODE_RULE)
        }
        dialog.window!!.findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dialog.dismiss()
        }

        val etCode = dialog.window!!.findViewById<EditText>(R.id.etCode)
        tvHint = dialog.window!!.findViewById<TextView>(R.id.tvHint)
        dialog.window!!.findViewById<TextView>(R.id.tvVerify).setOnClickListener {
            if (StringUtils.isSpace(etCode.text.toString().trim())) {
                ToastUtil.showToast("请输入优惠码")
                return@setOnClickListener
            }
            callBack(1, etCode.text.toString().trim())
        }

        dialog.window!!.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            if (StringUtils.isSpace(etCode.text.toString().trim())) {
                ToastUtil.showToast("请输入优惠码")
                return@setOnClickListener
            }
            callBack(2, etCode.text.toString().trim())
            dialog.dismiss()
        }
    }

    /**
     * use_points is the amount already chosen, pay_points is the most the user may enter, and
     * jifen_bili converts points to money. The callback gets (points, price), or (0, 0) when "not
     * use" is selected.
     */
    fun showIntegral(activity: Activity, use_points: Int, pay_points: Int, jifen_bili: Double, callBack: (Int, Int) -> Unit) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_integral)
        dialog.setOnDismissListener {
            KeyboardUtils.hide(activity);
        }
        dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog.window!!.findViewById<TextView>(R.id.tvRule).setOnClickListener {
            IntoUtils.intoWeb(activity, "积分规则", Constants.INTEGRAL_RULE)
        }
        dialog.window!!.findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.window!!.findViewById<TextView>(R.id.tvIntegrals).setText("当前可用积分：" + pay_points)
        val ivNoUse = dialog.window!!.findViewById<ImageView>(R.id.ivNoUse)
        val ivUse = dialog.window!!.findViewById<ImageView>(R.id.ivUse)
        val etIntegral = dialog.window!!.findViewById<EditText>(R.id.etIntegral)
        val llPrice = dialog.window!!.findViewById<LinearLayout>(R.id.llPrice)
        val tvPrice = dialog.window!!.findViewById<TextView>(R.id.tvPrice)
        // ll1 means "not use" and ll2 means "use". INVISIBLE hides the input and the price but
        // keeps their space, so the layout does not jump.
        dialog.window!!.findViewById<LinearLayout>(R.id.ll1).setOnClickListener {
            ivNoUse.setSelected(true)
            ivUse.setSelected(false)
            etIntegral.visibility = View.INVISIBLE
            llPrice.visibility = View.INVISIBLE
        }
        dialog.window!!.findViewById<LinearLayout>(R.id.ll2).setOnClickListener {
            ivNoUse.setSelected(false)
            ivUse.setSelected(true)
            etIntegral.visibility = View.VISIBLE
            llPrice.visibility = View.VISIBLE
        }
        // price holds the value computed from the last accepted input and is what the confirm
        // button passes on.
        var price = 0
        // The length limit is the number of digits in pay_points: 350 allows 3 digits. So 999 can
        // still be typed, and the watcher then rejects it.
        etIntegral?.filters = arrayOf(InputFilter.LengthFilter(pay_points.toString().length))
        etIntegral?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Input above pay_points, or equal to 0, loses its last character. setText fires this
            // watcher again on the shorter text. With pay_points 350, typing 359 turns into 35,
            // which is then priced.
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    val value = editable.toString().toInt()
                    if (value > pay_points || value == 0) {
                        etIntegral?.setText(Editable.Factory.getInstance().newEditable(editable.subSequence(0, editable.length - 1).toString()))
                        etIntegral?.setSelection(editable.length - 1)
                        return
                    } else {
                        // The money value is value times jifen_bili, passed through
                        // CalcUtils.retain and then cut down to an Int by toInt.
                        price = CalcUtils.retain(value * jifen_bili).toInt()
                        tvPrice.text = "¥" + price
                    }
                } else {
                    tvPrice.text = "¥" + 0
                }
            }
        })

        // The initial state comes from use_points. It is applied after the watcher is attached, so
        // the preset text set below goes through the watcher and fills in price and tvPrice.
        ivNoUse.setSelected(use_points <= 0)
        ivUse.setSelected(use_points > 0)
        etIntegral.visibility = if (use_points > 0) View.VISIBLE else View.INVISIBLE
        llPrice.visibility = if (use_points > 0) View.VISIBLE else View.INVISIBLE

        if (use_points > 0) {
            etIntegral?.setText(Editable.Factory.getInstance().newEditable(use_points.toString()))
        }
        dialog.window!!.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            val value = etIntegral.text.toString().trim()
            if (StringUtils.isSpace(value) && ivUse.isSelected) {
                ToastUtil.showToast("请输入使用积分额度")
                return@setOnClickListener
            }
            if (StringUtils.isSpace(value) && ivUse.isSelected && value.toInt() <= 0) {
                ToastUtil.showToast("使用积分额度不能小于等于0")
                return@setOnClickListener
            }
            // With "use" selected, the entered points and the price from the watcher are passed
            // on. Otherwise both values are 0.
            callBack(if (ivUse.isSelected) value.toInt() else 0, if (ivUse.isSelected) price else 0)
            dialog.dismiss()
        }
    }

    /**
     * Tapping an item flips its select flag on the caller's own list element, then passes that
     * element to the callback and closes the dialog.
     */
    fun showCouponSelect(activity: Activity, list: List<CouponBean.DataBean>, callBack: (CouponBean.DataBean) -> Unit) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_coupon_select)
        dialog.setOnDismissListener {
            KeyboardUtils.hide(activity);
        }
        dialog.window!!.findViewById<ImageView>(R.id.ivCancel).setOnClickListener {
            dialog.dismiss()
        }
        val recyclerView = dialog.window!!.findViewById<RecyclerView>(R.id.recycler)
        // The lazy adapter is created on its first read, which is the assignment to the
        // RecyclerView just below.
        val adapter: CouponSelectAdapter by lazy {
            CouponSelectAdapter(activity, list)
        }
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { type, position ->
            list[position].select = !list[position].select!!
            adapter.notifyDataSetChanged()
            callBack(list[position])
            dialog.dismiss()
        }
    }

    fun dialogSelectPay(activity: Activity, payPrices: String, mOnItemClickListener: (type: Int) -> Unit) {
        val dialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_select_pay)
        //支付方式 1-支付宝 2-微信（与确认订单页、submit_order 的 paytype 一致）
        var payType = 0
        val dialogWxIcon = dialog.window!!.findViewById<ImageView>(R.id.dialog_wx_icon)
        val dialogAliIcon = dialog.window!!.findViewById<ImageView>(R.id.dialog_ali_icon)
        dialog.window!!.findViewById<TextView>(R.id.tvPrice).setText("¥" + payPrices)
        dialog.window!!.findViewById<LinearLayout>(R.id.dialog_wx).setOnClickListener {
            payType = 2
            dialogWxIcon.isSelected = true
            dialogAliIcon.isSelected = false
        }
        dialog.window!!.findViewById<LinearLayout>(R.id.dialog_ali).setOnClickListener {
            payType = 1
            dialogWxIcon.isSelected = false
            dialogAliIcon.isSelected = true
        }
        dialog.window!!.findViewById<ImageView>(R.id.dialogCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.window!!.findViewById<TextView>(R.id.dialogSure).setOnClickListener {
            if (payType == 0) {
                ToastUtil.showToast("请选择支付方式")
                return@setOnClickListener
            }
            mOnItemClickListener(payType)
            dialog.dismiss()
        }
    }

    fun showShare(activity: Activity, mOnItemClickListener: (type: Int) -> Unit) {
        // The callback gets 0 for wx, 1 for wxpyq, 2 for qq, 3 for qqkj and 4 for wb. Each option
        // dismisses the dialog after the callback, and tv_cancel only dismisses it.
        val shareDialog = DialogViews.showDialog(activity, Gravity.BOTTOM, R.style.styleBottom, R.layout.dialog_share)
        shareDialog.setOnDismissListener {
            KeyboardUtils.hide(activity);
        }
        shareDialog.window!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { shareDialog.dismiss() }
        shareDialog.window!!.findViewById<LinearLayout>(R.id.wx).setOnClickListener {
            mOnItemClickListener(0)
            shareDialog.dismiss()
        }
        shareDialog.window!!.findViewById<LinearLayout>(R.id.wxpyq).setOnClickListener {
            mOnItemClickListener(1)
            shareDialog.dismiss()
        }
        shareDialog.window!!.findViewById<LinearLayout>(R.id.qq).setOnClickListener {
            mOnItemClickListener(2)
            shareDialog.dismiss()
        }
        shareDialog.window!!.findViewById<LinearLayout>(R.id.qqkj).setOnClickListener {
            mOnItemClickListener(3)
            shareDialog.dismiss()
        }
        shareDialog.window!!.findViewById<LinearLayout>(R.id.wb).setOnClickListener {
            mOnItemClickListener(4)
            shareDialog.dismiss()
        }
    }

}
