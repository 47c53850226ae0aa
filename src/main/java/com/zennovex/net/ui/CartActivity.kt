/*
 * Cart screen that lists courses and lets the user select items and see a running total. It can
 * switch to an edit mode for deleting and go on to order submission. Requests go through
 * CartPresenter, and getLbSuccess, getStateSuccess and getDeleteSuccess apply their results to
 * list1 and the adapter. The first two end in updatePrice, which rebuilds listSelect and the total
 * from the items' selected flags. isRequest blocks further select taps once a selection request is
 * sent, and "cart" EventBus messages reload the list.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.adapter.CartAdapter
import com.zennovex.net.bean.CourseBean.DataBean
import com.zennovex.net.presenter.CartPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.CalcUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DialogViews
import com.jallerex.yunlibrary.view.HeadLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CartActivity : BaseActivity<CartActivity, CartPresenter>() {
    /**
     * Replaced wholesale by getLbSuccess, which hands the new list to the adapter each time.
     */
    private var list1: ArrayList<DataBean> = ArrayList()
    private var adapter: CartAdapter? = null
    var isRequest = false // 是否在请求中
    @JvmField
    var listSelect = ArrayList<String?>()
    override fun initPresenter(): CartPresenter {
        isDefault = false
        return CartPresenter()
    }

    override fun initView() {
        super.initView()
        // Registered here and unregistered in onDestroy, so onEvent only runs while the screen
        // exists.
        EventBus.getDefault().register(this)
        adapter = CartAdapter(this, list1)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler?.adapter = adapter
        adapter?.setOnItemClickListener { type: Any, i: Int ->
            if (type == "select") {
                if (isRequest) return@setOnItemClickListener
                // Asks to flip one item: selected 0 sends 1, while 1 or null sends 0; the position
                // i is passed so getStateSuccess can toggle that row locally.
                if (mPresenter != null) mPresenter!!.cartState(i, list1[i].car_id.toString(), if (list1[i].selected != null && list1[i].selected == 0) 1 else 0, false)
                isRequest = true
            }
        }
        var layout = findViewById<HeadLayout>(R.id.headLayout)
        layout?.setOnRightTitleClickListener {
            var view = findViewById<TextView>(R.id.tvSettle)
            // Edit mode is entered only when the settle button is showing and something is
            // selected; any other press, including 完成, puts back the normal layout with the total.
            if (view != null && view.visibility == View.VISIBLE && listSelect.size > 0) { //点击编辑按钮
                layout = findViewById<HeadLayout>(R.id.headLayout)
                layout?.setRightTitle("完成")
                view = findViewById<TextView>(R.id.tvSelect)
                view?.text = "全选"
                view = findViewById<TextView>(R.id.tvPrices)
                view?.visibility = View.INVISIBLE
                view = findViewById<TextView>(R.id.tvSettle)
                view?.visibility = View.GONE
                view = findViewById<TextView>(R.id.tvDelete)
                view?.visibility = View.VISIBLE
            } else { //点击完成按钮
                layout = findViewById<HeadLayout>(R.id.headLayout)
                layout?.setRightTitle("编辑")
                view = findViewById<TextView>(R.id.tvSelect)
                view?.text = "全选   合计："
                view = findViewById<TextView>(R.id.tvPrices)
                view?.visibility = View.VISIBLE
                view = findViewById<TextView>(R.id.tvSettle)
                view?.visibility = View.VISIBLE
                view = findViewById<TextView>(R.id.tvDelete)
                view?.visibility = View.GONE
            }
        }
        var view: View? = findViewById<ImageView>(R.id.ivAllSelect)
        view?.setOnClickListener {
            if (isRequest) return@setOnClickListener
            var car_ids = ""
            // Joins every item's car_id, e.g. 7 and 9 give "7,9".
            for (data in list1) {
                car_ids = if (car_ids == "") data.car_id.toString()
                else car_ids + "," + data.car_id
            }
            // i is the new state: 0 to clear when every item is selected, else 1. i - 2 gives the
            // index code -2 or -1, which getStateSuccess reads as clear all or select all. An
            // empty list counts as all selected.
            val i = if (list1.size == listSelect.size) 0 else 1
            mPresenter?.cartState(i - 2, car_ids, i, false)
            isRequest = true
        }
        view = findViewById<TextView>(R.id.tvSettle)
        view?.setOnClickListener {
            if (listSelect.size <= 0) {
                ToastUtil.showToast("请选择课程")
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putInt("type", 2)
            toActivityResult(CourseOrderSubmitActivity::class.java, 666, bundle)
        }
        view = findViewById<TextView>(R.id.tvDelete)
        view?.setOnClickListener {
            if (listSelect.size <= 0) {
                ToastUtil.showToast("请选择课程")
                return@setOnClickListener
            }
            DialogViews.showDialogHint(this, "", "确定要删除课程?", "取消", "确定") { type: Any ->
                if (type == "sure") {
                    // Joins the selected ids the same way, e.g. "3" and "5" become "3,5".
                    var cart_ids = ""
                    for (s in listSelect) {
                        cart_ids = if (cart_ids == "") {
                            s.toString()
                        } else {
                            "$cart_ids,$s"
                        }
                    }
                    mPresenter?.cartDelete(cart_ids, true)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        mPresenter?.cartLb(true)
    }

    fun getLbSuccess(datas: List<DataBean>) {
        // The cast requires the caller to pass an ArrayList.
        list1 = datas as ArrayList<DataBean>
        adapter?.setData(list1, 0)
        findViewById<LinearLayout>(R.id.llBottom).visibility = if (list1.isNotEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvNull).visibility = if (list1.isNotEmpty()) View.GONE else View.VISIBLE
        updatePrice()
    }

    fun updatePrice() {
        // Recomputed from scratch on each call so listSelect matches the flags; items priced 10.5
        // and 20.0 that are selected give 30.5 and two ids.
        listSelect.clear()
        var price = 0.0
        for (data in list1) {
            if (data.selected != null && data.selected == 1) {
                price += data.price!!.toDouble()
                listSelect.add(data.car_id.toString())
            }
        }
        val view = findViewById<ImageView>(R.id.ivAllSelect)
        // Equal counts mean everything is selected; with an empty list, 0 == 0 also marks the icon
        // selected.
        view?.isSelected = list1.size == listSelect.size
        val totalPrice = CalcUtils.retain(price)
        val pricetv = findViewById<TextView>(R.id.tvPrices)
        pricetv?.text = "¥$totalPrice"
    }

    fun getStateSuccess(currentIndex: Int) {
        if (currentIndex == -2 || currentIndex == -1) {
            LogUtil.e("执行了" + currentIndex)
            for (data in list1) data.selected = (if (currentIndex == -1) 1 else 0)
            adapter?.notifyDataSetChanged()
        } else {
            // Applies the same flip rule the request in initView used, so the row's flag follows
            // what was sent.
            list1[currentIndex].selected = if (list1[currentIndex].selected != null && list1[currentIndex].selected == 0) 1 else 0
            adapter?.notifyItemChanged(currentIndex)
        }
        updatePrice()
    }

    fun getDeleteSuccess() {
        // Reloads, then posts "cart" for other subscribers; this screen's own onEvent also
        // receives it while registered.
        mPresenter?.cartLb(false)
        EventBus.getDefault().post(MessageEvent("cart"))
    }

    override fun onError() {
        super.onError()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == "cart") {
            mPresenter?.cartLb(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_cart
    }
}
