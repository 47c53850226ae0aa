/*
 * Shows a list of categories and, for the selected category, a paged list of courses with an
 * optional banner image above it. On the first resume it asks the presenter for categories.
 * getTypeSuccess then selects the first category and requests page 1 of its courses, and
 * getCourseSuccess fills in the results. Tapping a category or scrolling to load more changes
 * cate_id or p and then calls getData, which reads both values, so they must be set before the
 * call. Errors swap the content for a no-network layout.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.view.View

import com.zennovex.net.R
import com.zennovex.net.adapter.TypeAdapter
import com.zennovex.net.adapter.TypeCourseAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.TypeBean
import com.zennovex.net.bean.TypeCourseBean
import com.zennovex.net.presenter.TypePresenter
import com.zennovex.net.tools.AppUtils
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.bean.BannerBean
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import kotlinx.android.synthetic.main.fragment_type.*

class TypeFragment : BaseFragment<TypeFragment, TypePresenter>() {

    override fun initPresenter(): TypePresenter = TypePresenter()
    override fun getLayout(): Int = R.layout.fragment_type
    private var adapterType: TypeAdapter? = null
    private var adapterCourse: TypeCourseAdapter? = null

    override fun initData() {
        super.initData()
    }

    // The categories are requested automatically only on the first onResume; the refresh button
    // asks for them again without changing this flag.
    private var isRequest = false//是否获取分类

    override fun initView() {
        super.initView()
        llSearch?.setOnClickListener {
            toActivity(SearchActivity::class.java, null)
        }
        tv_refresh.setOnClickListener {
            // The page is reset before the categories reload, and getTypeSuccess then goes back to
            // the first category.
            p = 1
            mPresenter?.type(true)
        }
        adapterType = TypeAdapter(mActivity!!, listType)
        recyclerType?.adapter = adapterType
        adapterType?.setOnItemClickListener { _, position ->
            adapterType?.selectPos = position
            // A full redraw clears the old highlight and shows the new one.
            adapterType?.notifyDataSetChanged()
            cate_id = listType[position].cate_id.toString()
            p = 1
            getData()
        }
        ivTypePhoto?.setOnClickListener {
            if (listAdBanner.isNotEmpty()){
                // Only the first banner is used, which is the same one getCourseSuccess loads into
                // ivTypePhoto.
                AppUtils.intoBanner(requireContext(), listAdBanner[0])
            }
        }

        adapterCourse = TypeCourseAdapter(mActivity!!, listCourse)
        recyclerCourse?.adapter = adapterCourse
        adapterCourse?.setOnItemClickListener { _, position ->
            var bundle = Bundle()
            bundle.putString("kecheng_id", listCourse[position].kecheng_id)
            // Courses with zhibo_type 2 and is_huifang 0 open CourseHeraldXqActivity, and every
            // other course opens CourseXqActivity.
            if (listCourse[position].zhibo_type == 2 && listCourse[position].is_huifang == 0) {
                toActivity(CourseHeraldXqActivity::class.java, bundle)
                return@setOnItemClickListener
            }
            toActivity(CourseXqActivity::class.java, bundle)
        }

        loadMoreView = DefineLoadMoreView(activity)
        recyclerCourse?.addFooterView(loadMoreView)
        recyclerCourse?.setLoadMoreView(loadMoreView)
        recyclerCourse?.setLoadMoreListener {
            // The next page is requested for the same cate_id; for example, after pages 1 and 2
            // have loaded, this asks for page 3.
            p += 1
            getData()
        }
    }

    private var listType = ArrayList<TypeBean.DataBean>()
    private var listCourse = ArrayList<CourseBean.DataBean>()
    private var loadMoreView: DefineLoadMoreView? = null

    private var p = 1
    private var cate_id = ""

    private var listAdBanner = ArrayList<BannerBean.DataBean>()

    fun getData() {
        mPresenter?.typeCourse(cate_id, p, false)
    }

    fun getTypeSuccess(datas: List<TypeBean.DataBean>) {
        // The cast expects the presenter to pass an ArrayList, and selection 0 matches the
        // automatic choice of the first category below.
        listType = datas as ArrayList<TypeBean.DataBean>
        adapterType?.setData(listType, 0)
        if (listType.isNotEmpty()) {
            cate_id = listType[0].cate_id.toString()
            p = 1
            getData()
        }
        // The content is shown even when no categories arrive, and in that case no course request
        // is made.
        showUI(true)
    }

    fun getCourseSuccess(pages: Int, data: TypeCourseBean.DataBean) {
        // Only page 1 clears the courses and refreshes the banner card, while later pages append
        // to the list.
        if (pages == 1) {
            listCourse.clear()
            listAdBanner = data.banner_list as ArrayList<BannerBean.DataBean>
            if (listAdBanner.isNotEmpty()) {
                GlideUtils.setValue(requireContext(), listAdBanner[0].banner_img, ivTypePhoto!!)
                cardTypePhoto.setVisibility(View.VISIBLE)
            } else {
                cardTypePhoto.setVisibility(View.GONE)
            }
        }
        // This is the index where the new items start; for example, with 20 courses already shown
        // and 10 arriving, the call is setData(list, 20).
        val position = listCourse.size
        val addList = data.kecheng_list
        if (addList != null) {
            listCourse.addAll(addList)
            adapterCourse?.setData(listCourse, position)
            // An empty page ends loading more, and a null list leaves both the courses and the
            // load-more state unchanged.
            recyclerCourse?.loadMoreFinish(addList.isEmpty(), addList.isNotEmpty())
            if (addList.isEmpty()) {
                loadMoreView?.onLoadFinish(pages == 1, false)
            }
        }
    }

    override fun onError() {
        super.onError()
        // The content is hidden until the refresh button reloads the categories.
        showUI(false)
    }

    fun showUI(isSuccess: Boolean) {
        if (isSuccess) {
            ll_no_internet.visibility = View.GONE
            ll_root.visibility = View.VISIBLE
        } else {
            ll_root.visibility = View.GONE
            ll_no_internet.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        //明确的判断，防止重复回调
        if (!isRequest) {
            mPresenter?.type(true)
            isRequest = true
        }
        // The status bar colour is set again on every resume, not only on the first one.
        ToolUtils.setStatusColor(mActivity!!, true)
    }
}
