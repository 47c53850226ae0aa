/*
 * Shows a refreshable list of coupons and lets a logged-in user claim one. The presenter fills the
 * list through getLbSuccess, then reports each claim through getSuccess or onError. The isRequest
 * flag is set when a claim starts and cleared by either callback, so only one claim can be in
 * flight at a time.
 */
package com.zennovex.net.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.zennovex.net.R
import com.zennovex.net.adapter.CouponGetAdapter
import com.zennovex.net.bean.CouponBean
import com.zennovex.net.presenter.CouponGetPresenter
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.base.BaseActivity

class CouponGetActivity : BaseActivity<CouponGetActivity, CouponGetPresenter>() {
    private var  adapter: CouponGetAdapter? = null
    private var  list1: ArrayList<CouponBean.DataBean> = ArrayList()
    private  var  isRequest: Boolean = false

    override fun initPresenter(): CouponGetPresenter {
        return CouponGetPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("领取优惠券")
        getheadLayout().setBottomBackg()
        setEnableRefresh(true)
        adapter = CouponGetAdapter(this, list1)
        findViewById<SwipeRecyclerView>(R.id.recycler)?.layoutManager= LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.recycler)?.adapter= adapter
        adapter?.setOnItemClickListener { type, pos ->
                if (type=="all")return@setOnItemClickListener
                val action: Int = type.toString().toInt()

                        when (action) {
                            // -1: claim the coupon (requires login)
                            -1 ->

                                if (LoginToolUtils.intoLogin()) {
                                    // A claim is only sent for a coupon not yet taken (is_ling 0)
                                    // while no other claim is pending, so repeated taps cause no
                                    // duplicate requests.
                                    if ( list1[pos].is_ling==0&&!isRequest){
                                        mPresenter?.getCoupon(pos, "${list1[pos].coup_id}",true)
                                        isRequest=true
                                    }
                                }

                        }

        }
    }
    override fun onError() {
        super.onError()
        isRequest=false
    }
    override fun getLayout(): Int {
        return R.layout.activity_app_recyclerview
    }

    override fun initData() {
        super.initData()
        mPresenter?.getCouponLb(true)

    }
    fun getLbSuccess(datas: List<CouponBean.DataBean>){
        // list1 is replaced by the received list, so click positions index the same data the
        // adapter shows.
        list1= datas as ArrayList<CouponBean.DataBean>
        adapter?.setData(this.list1,0)

    }
    fun getSuccess(pos:Int){
        // Marks the coupon as taken locally and redraws only that row instead of reloading the
        // list.
        list1[pos].is_ling=1
        adapter?.notifyItemChanged(pos)
        isRequest=false
    }
}
