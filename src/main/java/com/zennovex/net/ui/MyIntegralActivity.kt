/*
 * Shows the points balance and a paged list of point records. initView puts a header holding the
 * balance above the list and adds a right-title action that opens the rules web page. initData
 * asks MyIntegralPresenter.myIntegral for page p. getSuccess clears the list and sets the balance
 * from pay_points only on page 1, then appends that page's integral_list and passes it to Success.
 */
package com.zennovex.net.ui

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennovex.net.R
import com.zennovex.net.adapter.IntegralDetailAdapter
import com.zennovex.net.bean.IntegralBean
import com.zennovex.net.presenter.MyIntegralPresenter
import com.jallerex.yunlibrary.base.BaseListActivity
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.utils.Constants
import kotlinx.android.synthetic.main.activity_recyclerview.*

class MyIntegralActivity : BaseListActivity<MyIntegralActivity, MyIntegralPresenter>() {

    // Stays null until initView finds it in the inflated header.
    private var tvIntegrals: TextView? = null

    override fun initPresenter(): MyIntegralPresenter {
        return MyIntegralPresenter()
    }

    private var list1 = ArrayList<IntegralBean.DataBean.DataBean_2>()
    private val adapter by lazy { IntegralDetailAdapter(this, list1) }

    override fun initView() {
        val headLayout = getheadLayout()
        headLayout.setTitle("积分")
        headLayout.setRightTitle("积分规则")
        headLayout.setOnRightTitleClickListener {
            IntoUtils.intoWeb(this,"积分规则", Constants.INTEGRAL_RULE)
        }
        headLayout.setBottomBackg()
        val headView = layoutInflater.inflate(R.layout.item_integral_head, null)
        val llHead = getllHead()
        llHead.setBackgroundResource(R.color.white)
        // Index 0 puts the header above any other children of llHead.
        llHead.addView(headView, 0)
        tvIntegrals = headView?.findViewById(R.id.tvIntegrals)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { type, position -> }
    }

    override fun initData() {
        mPresenter?.myIntegral(p)
    }

    fun getSuccess(data: IntegralBean.DataBean) {
        if (p == 1) {
            list1.clear()
            // The balance is set only from the first page's reply.
            tvIntegrals?.text = data.pay_points
        }
        // Throws if the reply has no integral_list.
        val datas = data.integral_list!!
        // Used as the first new row's index: 20 loaded rows plus 10 gives offset 20.
        val size = list1.size
        list1.addAll(datas)
        adapter.setData(list1, size)
        Success(datas)
    }

}
