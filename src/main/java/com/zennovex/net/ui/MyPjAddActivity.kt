/*
 * Screen for rating and reviewing one course, which arrives in the "course" intent extra. It shows
 * the course image, title and price, keeps the rating bar's value in kecheng_rank with a text
 * label, and submits from the header's right title. The submit sends the course id, the trimmed
 * text and the rating to the presenter's pjAdd.
 */
package com.zennovex.net.ui

import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zennovex.net.R
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.presenter.MyPjAddPresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.view.XImageView

class MyPjAddActivity : BaseActivity<MyPjAddActivity, MyPjAddPresenter>() {
    override fun initPresenter(): MyPjAddPresenter {
        return MyPjAddPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_pj_add
    }

    /**
     * The caller must put a CourseBean.DataBean under "course"; it is read on first use in
     * initView.
     */
    private val course: CourseBean.DataBean by lazy {
        intent.getSerializableExtra("course") as CourseBean.DataBean
    }
    override fun initView() {
        super.initView()
        val layout = getheadLayout()
        layout.setTitle("评价")
        layout.setRightTitle("提交")
        layout.tvRight?.setTextColor(ContextCompat.getColor(this,R.color.red))
        //图片
        GlideUtils.setValue(this, course.img, findViewById<XImageView>(R.id.ivPhoto)!!)
        findViewById<TextView>(R.id.tvTitle)?.text = course.title
        findViewById<TextView>(R.id.tvPrice)?.text = "¥ ${course.price}"
        findViewById<RatingBar>(R.id.rbRank)?.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            findViewById<TextView>(R.id.tvRank)?.text =
                when(rating) {
                    1f -> "非常不满意"
                    2f -> "不满意"
                    3f -> "一般"
                    4f -> "满意"
                    5f -> "非常满意"
                    else -> ""
                }

            kecheng_rank = rating
        }

        layout.setOnRightTitleClickListener {
            // Nothing is sent when kecheng_id is null; if the bar was never touched, the rating
            // sent is 0.
            course.kecheng_id?.let { id -> mPresenter?.pjAdd(
                id,findViewById<EditText>(R.id.etContent)?.text.toString().trim(),kecheng_rank) }
        }
    }
    private var kecheng_rank:Float = 0f
}
