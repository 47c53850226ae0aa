/*
 * Shows the result of a payment from the "status" extra, along with the price held in
 * Constants.ORDER_PRICE. On success, leaving by either the title-bar back or the hardware back key
 * posts an EventBus MessageEvent carrying Constants.PAY_INTO before finishing. On failure those
 * exits only finish the screen. Two buttons lead to the order list or back to the main screen.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennovex.net.R
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

class PayResultActivity : BaseActivity<PayResultActivity, BasePresenter<PayResultActivity>>() {
    // "9000" marks a successful payment
    private var status = ""

    override fun initPresenter(): BasePresenter<PayResultActivity> {
        return BasePresenter()
    }

    override fun getLayout(): Int {
        return R.layout.pay_result
    }

    override fun initView() {
        super.initView()
        // toString() turns a missing extra into the text "null", so status is never null and a
        // missing extra shows the failure state.
        status = intent.getStringExtra("status").toString()
        getheadLayout().setTitle("支付结果")
        // This repeats the onKeyDown logic, so both exits must be kept in step.
        getheadLayout().setOnBackListener {
            if (status == "9000") EventBus.getDefault().post(MessageEvent(Constants.PAY_INTO))
            finish()
        }
        if (status == "9000") {
            findViewById<TextView>(R.id.tvState)?.text = "支付成功"
            findViewById<ImageView>(R.id.ivState)?.setImageResource(R.drawable.paysuccess)
            // The bottom bar appears only on success when PAY_INTO equals "order_pay".
            if (Constants.PAY_INTO == "order_pay") findViewById<LinearLayout>(R.id.llBottom)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvState)?.text = "支付失败"
            findViewById<ImageView>(R.id.ivState)?.setImageResource(R.drawable.payfail)
        }
        findViewById<TextView>(R.id.tvPrices)?.text = "¥" + Constants.ORDER_PRICE
        findViewById<TextView>(R.id.tvOrder)?.setOnClickListener {
            toActivity(MyOrderActivity::class.java, Bundle().apply { putInt("pos", 0) })
        }
        findViewById<TextView>(R.id.tvLast)?.setOnClickListener {
            // MainActivity's fully qualified name is passed as a string, so it must be updated if
            // that class is moved or renamed.
            ActivityController.finishIgnoreTag("com.zennovex.net.ui.MainActivity")
            EventBus.getDefault().post(MessageEvent("study"))
        }
    }

    /**
     * Returning true consumes the back key, so the default back handling in super never runs.
     * Other keys still go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (status == "9000") EventBus.getDefault().post(MessageEvent(Constants.PAY_INTO))
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
