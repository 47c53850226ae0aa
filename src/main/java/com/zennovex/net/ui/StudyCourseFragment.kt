/*
 * Shows a paged list of study records for the type given in its arguments, with pull-to-refresh,
 * load-more, item navigation and a multi-select delete mode. Every load goes through getData,
 * which sends the current page p, the filter flag and the keywords to the presenter. The presenter
 * answers with getSuccess or onError. Reloads reset p to 1 and load-more raises it. getSuccess
 * either replaces or extends list1, which the adapter shares. The host drives the screen through
 * setData, setFilter and setBottom.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zennovex.net.R
import com.zennovex.net.adapter.StudyCourseAdapter
import com.zennovex.net.bean.StudyRecordBean
import com.zennovex.net.presenter.StudyCoursePresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DefineLoadMoreView

class StudyCourseFragment : BaseFragment<StudyCourseFragment, StudyCoursePresenter>() {
    val type: Int by lazy { requireArguments().getInt("type") }
    private var isUnexpired = false
    /**
     * Set after the first load. initData reloads whenever it is set, and setData does nothing once
     * it is.
     */
    private var is_request = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isUnexpired = requireArguments().getBoolean("isUnexpired", false)
        searchKeywords = requireArguments().getString("searchKeywords", "")
    }

    companion object {
        fun getInstance(bundle: Bundle): StudyCourseFragment {
            var fragment = StudyCourseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initPresenter(): StudyCoursePresenter {
        return StudyCoursePresenter()
    }

    private var loadMoreView: DefineLoadMoreView? = null

    override fun initData() {
        // Type 0 loads at once. Other types wait for setData unless they have already loaded.
        if (type == 0 || is_request) {
            getData(true)
            is_request = true
        }
    }

    fun setData() {
        if (!is_request) {
            p = 1
            getData(true)
            is_request = true
        }
    }

    private var searchKeywords: String = ""
    /**
     * Reloads from page 1 with the new filters but leaves is_request alone, so a later setData
     * still loads once.
     */
    fun setFilter(isUnexpired: Boolean, keywords: String) {
        this.isUnexpired = isUnexpired
        searchKeywords = keywords
        p = 1
        getData(true)
    }

    /**
     * The 1-based page number: refresh, setFilter, setData and deleteSuccess reset it to 1, and
     * load-more increments it.
     */
    private var p = 1
    fun getData(ispop: Boolean) {
        // ispop is true for first loads, filter changes and reloads after a delete, and false for
        // pull-to-refresh and load-more.
        mPresenter?.studyRecord(
            type,
            p,
            ispop,
            isUnexpired,
            searchKeywords
        )
    }

    private var list1 = ArrayList<StudyRecordBean.DataBean>()
    /**
     * Built on first use around list1 itself, so getSuccess changing list1 in place keeps the
     * adapter on the same list.
     */
    private val adapter: StudyCourseAdapter by lazy { StudyCourseAdapter(requireContext(), list1) }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?.setOnRefreshListener {
                p = 1
                getData(false)
            }
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.adapter = adapter
        adapter?.setOnItemClickListener { view, position ->
            val bundle = Bundle()
            bundle.putString("kecheng_id", list1.get(position).kecheng_id.toString())
            // Only zhibo_type 2 with is_huifang 0 opens CourseHeraldXqActivity. For example,
            // zhibo_type 2 with is_huifang 1, or any other zhibo_type, opens CourseXqActivity
            // instead.
            if (list1.get(position).zhibo_type == 2) {
                if (list1.get(position).is_huifang == 0) {
                    toActivity(
                        CourseHeraldXqActivity::class.java,
                        bundle
                    )
                } else {
                    toActivity(CourseXqActivity::class.java, bundle)
                }
            } else {
                toActivity(CourseXqActivity::class.java, bundle)
            }

        }
        loadMoreView = DefineLoadMoreView(requireContext())
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.addFooterView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)
            ?.setLoadMoreView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)?.setLoadMoreListener {
            p++
            getData(false)
        }
        // Deselect everything if all items are selected, otherwise select all
        requireView().findViewById<TextView>(R.id.tvAll)?.setOnClickListener {
            // An empty list leaves all true and changes nothing. With flags 1, 1, 0, all becomes
            // false and every item is set to 1.
            var all = true
            for (item in list1) {
                if (item.isSelect == 0) {
                    all = false
                }
            }
            for (item in list1) {
                item.isSelect = if (all) 0 else 1
            }
            adapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.tvDelete)?.setOnClickListener {
            // Joins the selected log_id values with commas, so 12 and 15 give "12,15". With
            // nothing selected, a toast is shown and no request is sent.
            var deleteIds = ""
            for (item in list1) {
                if (item.isSelect == 1) {
                    if (deleteIds == "") {
                        deleteIds = item.log_id.toString()
                    } else {
                        deleteIds = "$deleteIds,${item.log_id}"
                    }
                }
            }
            if (deleteIds == "") {
                ToastUtil.showToast("请选择要删除的记录")
                return@setOnClickListener
            }
            mPresenter?.studyRecordDelete(deleteIds)
        }
    }

    /**
     * The p parameter is the page the presenter reports, and it hides the field p. Page 1 replaces
     * the list and turns off the adapter's selection mode. Later pages append, and start (the old
     * size) tells the adapter where the new rows begin.
     */
    fun getSuccess(p: Int, datas: List<StudyRecordBean.DataBean>) {
        if (p == 1) {
            list1.clear()
            adapter.isShow = false
        }
        var start = list1.size
        list1.addAll(datas)
        adapter.setData(list1, start)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler)
            ?.loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) {
            loadMoreView?.onLoadFinish(p == 1, false)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?.finishRefresh(true)
    }

    override fun onError() {
        super.onError()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?.finishRefresh(false)
    }

    fun setBottom(isDelete: Boolean) {
        // Shows the bottom delete bar and the adapter's selection mode together, then redraws
        // every row.
        requireView().findViewById<LinearLayout>(R.id.llBottom)?.visibility =
            if (isDelete) View.VISIBLE else View.GONE
        adapter.isShow = isDelete
        adapter?.notifyDataSetChanged()

    }

    fun deleteSuccess() {
        p = 1
        getData(true)
    }

    override fun getLayout(): Int {
        return R.layout.activity_study_course
    }
}
