/*
 * Lists invoices page by page through MyInvoicePresenter.myInvoice(p), and getSuccess clears the
 * list on page 1 before appending. Tapping a row opens MyInvoiceXqActivity with that row's
 * order_id, using request code 666. When a screen returns result code 888, the list reloads from
 * page 1.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennovex.net.adapter.MyInvoiceAdapter
import com.zennovex.net.bean.InvoiceBean
import com.zennovex.net.presenter.MyInvoicePresenter
import com.jallerex.yunlibrary.base.BaseListActivity

class MyInvoiceActivity : BaseListActivity<MyInvoiceActivity, MyInvoicePresenter>() {
    override fun initPresenter(): MyInvoicePresenter {
        return MyInvoicePresenter()
    }

    private var list1 = ArrayList<InvoiceBean.DataBean>()
    private val adapter by lazy { MyInvoiceAdapter(this, list1) }

    override fun initView() {
        val headLayout = getheadLayout()
        headLayout.setTitle("发票管理")
        headLayout.setBottomBackg()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        adapter?.setOnItemClickListener { type, position ->
            val bundle = Bundle()
            // Built with a string template, so a null order_id is sent as the text "null".
            bundle.putString("order_id","${list1[position].order_id}")
            toActivityResult(MyInvoiceXqActivity::class.java,666,bundle)
        }
    }

    override fun initData() {
        mPresenter?.myInvoice(p)
    }

    fun getSuccess(datas: List<InvoiceBean.DataBean>) {
        if (p == 1) list1.clear()
        val size = list1.size
        list1.addAll(datas)
        adapter?.setData(list1, size)
        Success(datas)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any child screen that returns 888 triggers the
        // reload.
        if (resultCode == 888) {
            // Going back to page 1 makes getSuccess clear the old rows before the reply is added.
            p = 1
            initData()
        }
    }
}
