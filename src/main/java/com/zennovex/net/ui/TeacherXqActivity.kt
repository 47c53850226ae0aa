/*
 * Shows one teacher's profile and courses, with the courses in a two-column grid that pages
 * through load-more. initData asks TeacherXqPresenter for page p of teacher_id, and the answer
 * comes back through getSuccess. getSuccess fills the header and replaces the list on page 1, and
 * appends rows on later pages.
 */
package com.zennovex.net.ui

import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zennovex.net.R
import com.zennovex.net.adapter.TeacherCourseAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.TeacherBean
import com.zennovex.net.presenter.TeacherXqPresenter
import com.zennovex.net.tools.AppUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.CircleImageView

/**
 * 讲师详情：讲师资料和讲师的课程（两列，分页）
 */
class TeacherXqActivity : BaseActivity<TeacherXqActivity, TeacherXqPresenter>() {
    override fun initPresenter(): TeacherXqPresenter {
        return TeacherXqPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_teacher_xq
    }

    /**
     * A missing extra becomes the text "null" through toString() instead of failing.
     */
    private val teacher_id by lazy { intent.getStringExtra("teacher_id").toString() }
    /**
     * Page requested by initData; it starts at 1 and only the load-more listener raises it.
     */
    private var p = 1
    private val list1 = ArrayList<CourseBean.DataBean>()
    private val adapter by lazy { TeacherCourseAdapter(this, list1) }

    override fun initView() {
        super.initView()
        getheadLayout().setTitle("讲师详情")
        findViewById<RecyclerView>(R.id.recycler).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
        // The tapped row's course id is looked up in list1 by position.
        adapter.setOnItemClickListener { type, position ->
            AppUtils.intoCourseXq(this, list1[position].kecheng_id)
        }
        setEnableLoadMore(true)
        // The page is raised before fetching, so the first pull asks for page 2.
        getrefreshLayout().setOnLoadMoreListener {
            //讲师课程下一页
            p++
            initData()
        }
    }

    override fun initData() {
        super.initData()
        mPresenter?.teacherXq(teacher_id, p)
    }

    fun getSuccess(page: Int, data: TeacherBean.DataBean) {
        // Page 1 fills the teacher's profile and replaces the course list; later pages append.
        if (page == 1) {
            GlideUtils.setValue(this, data.teacher_img, findViewById<CircleImageView>(R.id.ivFace))
            findViewById<TextView>(R.id.tvNickname).text = data.teacher_name
            findViewById<TextView>(R.id.tvDesc).text = data.teacher_desc
            findViewById<TextView>(R.id.tvDetails).text = data.teacher_details
            findViewById<TextView>(R.id.tvNum).text = "讲师课程（${data.kechengcount}）"
            list1.clear()
        }
        // First index of the new rows for the adapter: for example, 10 shown plus 10 arriving
        // gives 10, and after the page-1 clear it is 0.
        val position = list1.size
        list1.addAll(data.kechenglist)
        adapter.setData(list1, position)
        // Only an empty page turns load-more off, so the last full page is followed by one more
        // request that comes back empty.
        if (data.kechenglist.isEmpty()) getrefreshLayout().finishLoadMoreWithNoMoreData()
    }
}
