/*
 * Shows one coupon list page whose "type" argument, with page number p, is sent to
 * MyCouponPresenter.myCoupon. The is_request flag gates loading: type 1 loads in initData, while
 * other types wait for the host to call setData. After the first load, initData loads for every
 * type. Replies reach success, which replaces the rows on page 1 and appends them otherwise. A
 * delete asks for confirmation, calls couponDelete with the position and cl_id, and deleteSuccess
 * then removes that row.
 */
package com.zennovex.net.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zennovex.net.adapter.MyCouponAdapter
import com.zennovex.net.bean.CouponBean
import com.zennovex.net.presenter.MyCouponPresenter
import com.jallerex.yunlibrary.base.BaseListFragment
import com.jallerex.yunlibrary.view.DialogViews

class MyCouponFragment : BaseListFragment<MyCouponFragment, MyCouponPresenter>() {

    /**
     * Read lazily, after the arguments have been attached. requireArguments throws if the fragment
     * was not made through getInstance.
     */
    val type: Int by lazy {  requireArguments().getInt("type")}
    companion object {
        fun getInstance(bundle: Bundle): MyCouponFragment {
            val fragment = MyCouponFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    var list1 = ArrayList<CouponBean.DataBean>()
    private val adapter by lazy { MyCouponAdapter(requireContext(), list1) }

    override fun initPresenter(): MyCouponPresenter {
        return MyCouponPresenter()
    }

    private var is_request = false

    // The first tab loads right away; the others wait until they are selected
    override fun initData() {
        // A type-2 fragment skips this until setData has set is_request; after that, calls made
        // again with the current p do load.
        if (type == 1 || is_request) {
            mPresenter?.myCoupon(type, p)
            is_request =true
        }
    }

    fun setData() {
        if (!is_request){
            // Resetting p to 1 makes success clear the list before filling it.
            p = 1
            mPresenter?.myCoupon(type, p)
            is_request =true
        }
    }


    override fun initView() {
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        // This lambda's type parameter shadows the type field and holds the clicked action name.
        adapter?.setOnItemClickListener { type, position ->
            if (type == "delete") {
                DialogViews.showDialogHint(requireActivity(), "确定要删除优惠券吗？", "", "取消", "确定") {
                    if (it == "sure") {

                        // No request is made when cl_id is null.
                        list1[position].cl_id?.let {
                            mPresenter?.couponDelete(position,
                                it
                            )
                        }
                    }
                }
            }
        }
    }

    fun success(datas: List<CouponBean.DataBean>) {
        if (p == 1) list1.clear()
        // The size before appending is the first new row's index: 10 rows plus a page of 10 gives
        // size 10.
        val size = list1.size
        list1.addAll(datas)
        adapter.setData(list1, size)
        Success(datas)
    }

    fun deleteSuccess(currentIndex: Int) {
        list1.removeAt(currentIndex)
        adapter?.notifyItemRemoved(currentIndex)

    }
}
