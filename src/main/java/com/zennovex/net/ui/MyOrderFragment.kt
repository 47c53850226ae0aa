/*
 * Shows one type of order as a paged list and opens order or invoice screens when an item is
 * tapped. setData asks the presenter for the "type" argument and the current page p, and rows come
 * back through success. onResume always reloads from page 1, so returning from any opened screen
 * (request code 666) refreshes the list.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.zennovex.net.adapter.OrderAdapter
import com.zennovex.net.bean.OrderBean
import com.zennovex.net.presenter.MyOrderPresenter
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.tools.ToolUtils

class MyOrderFragment : BaseListFragment<MyOrderFragment, MyOrderPresenter>() {
    companion object {
        /**
         * The bundle must hold an int under "type", which the lazy type property reads.
         */
        fun getInstance(bundle: Bundle): MyOrderFragment {
            val fragment = MyOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): MyOrderPresenter {
        return MyOrderPresenter()
    }

    /**
     * Read once on first access; requireArguments throws when no bundle was set, and a missing key
     * gives 0.
     */
    val type by lazy { requireArguments().getInt("type") }

    override fun initData() {
       // Skips loading until onResume has run once, so the first load comes only from onResume and
       // is not doubled.
       if (isFirst) {
           setData()
       }
    }

    private var isFirst: Boolean = false
    override fun onResume() {
        super.onResume()
        p = 1
        setData()
        isFirst = true
    }

    fun setData() {
        mPresenter?.orderLb(type, p)
    }
    private val list1: ArrayList<OrderBean.DataBean> = ArrayList()
    private var adapter: OrderAdapter? = null
    override fun initView() {
        recycler.setPadding(0, ToolUtils.setdpNum(mActivity!!, 10f), 0, 0)
        recycler.layoutManager = LinearLayoutManager(activity)
        adapter = OrderAdapter(context, list1)
        recycler.adapter = adapter
        adapter?.setOnItemClickListener { t, i ->
            var pos = i
            // Any other click type carries the item position as its value
            if (t == "all" || t == "into" || t == "into1" || t == "into2") {
            } else {
                pos = t.toString().toInt()
            }
            val orderStatus = list1[pos].order_status
            val orderId = list1[pos].order_id.toString()
            // Only an "into" tap on an order with status 4 leads to invoices; every other tap,
            // including "into1" and "into2", opens the order detail.
            if (t == "into" && orderStatus != null && orderStatus == 4) {
                val invoiceId = list1[pos].invoice_id.toString()
                val bundle = Bundle()
                bundle.putString("order_id", orderId)
                // An invoice id of "0" opens the add screen, which also receives that id; any
                // other id opens the invoice detail with only the order id.
                if (invoiceId == "0") {
                    bundle.putString("invoice_id", list1[pos].invoice_id.toString())
                    toActivityResult(InvoiceAddActivity::class.java, 666, bundle)
                } else {
                    toActivityResult(MyInvoiceXqActivity::class.java, 666, bundle)
                }
            } else {
                val bundle = Bundle()
                bundle.putString("order_id", list1[pos].order_id)
                toActivityResult(MyOrderXqActivity::class.java, 666, bundle)
            }
        }
    }

    fun success(datas: List<OrderBean.DataBean>) {
        // Page 1 replaces the rows and later pages append; for example, 10 old rows plus 10 new
        // ones give posCount 10, which is passed to the adapter as the start of the new rows.
        if (p == 1) {
            list1.clear()
        }
        val posCount = list1.size
        list1.addAll(datas)
        adapter!!.setData(list1, posCount)
        Success(datas)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
