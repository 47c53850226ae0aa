/*
 * Fills the study summary screen with counts, a short list of recent records and rows that open
 * other screens. onResume asks the presenter for fresh data each time the screen returns, and the
 * presenter hands it to getSuccess. getSuccess fills the text views and swaps the list shown by
 * adapterRecord. Item clicks and getSuccess both read listRecord, so a click refers to the list
 * delivered last.
 */
package com.zennovex.net.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennovex.net.R
import com.zennovex.net.adapter.StudyRecordAdapter
import com.zennovex.net.bean.StudyBean
import com.zennovex.net.bean.StudyRecordBean
import com.zennovex.net.presenter.StudyPresenter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.tools.ToolUtils

class StudyFragment : BaseFragment<StudyFragment, StudyPresenter>() {

    override fun initPresenter(): StudyPresenter {
        return StudyPresenter()
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.recyclerRecord)?.adapter = adapterRecord
        adapterRecord?.setOnItemClickListener { view, position ->
            val bundle = Bundle()
            bundle.putString("kecheng_id", listRecord.get(position).kecheng_id.toString())
            // Uses the same routing as the course list: only zhibo_type 2 with is_huifang 0 goes
            // to CourseHeraldXqActivity, and every other case goes to CourseXqActivity.
            if (listRecord.get(position).zhibo_type == 2) {
                if (listRecord.get(position).is_huifang == 0) {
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
        // Opens the full record screen, and getSuccess hides this row while the list is empty.
        requireView().findViewById<LinearLayout>(R.id.llRecord)
            ?.setOnClickListener {
                toActivity(
                    StudyCourseActivity::class.java,
                    null
                )
            }
        requireView().findViewById<RelativeLayout>(R.id.rlMessage)
            ?.setOnClickListener {
                toActivity(
                    MyMessageActivity::class.java,
                    null
                )
            }
        requireView().findViewById<RelativeLayout>(R.id.rlCollect)
            ?.setOnClickListener {
                toActivity(
                    MyCollectActivity::class.java,
                    null
                )
            }
        requireView().findViewById<RelativeLayout>(R.id.rlPj)
            ?.setOnClickListener {
                toActivity(
                    MyPjActivity::class.java,
                    null
                )
            }
        requireView().findViewById<RelativeLayout>(R.id.rlDownload)
            ?.setOnClickListener {
                toActivity(
                    CourseDownloadActivity::class.java,
                    null
                )
            }
    }

    override fun onError() {
        super.onError()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the counts and the message dot refresh after the user returns
        // from any screen opened here.
        mPresenter?.study(false)
        ToolUtils.setStatusColor(mActivity!!, true)
    }

    private var listRecord = ArrayList<StudyRecordBean.DataBean>()
    /**
     * Created lazily on first access in initView, so mActivity must be set by then.
     */
    private val adapterRecord: StudyRecordAdapter by lazy { StudyRecordAdapter(mActivity!!, listRecord) }
    fun getSuccess(data: StudyBean.DataBean) {
        requireView().findViewById<TextView>(R.id.tvNum)?.text = data.user_study_num.toString()
        requireView().findViewById<TextView>(R.id.tvRatio)?.text =
            "已经超过了 ${data.c_bili}的人"
        // listRecord is replaced rather than refilled, so setData must pass the new list to the
        // adapter that was built on the old one.
        listRecord = data.study_list as ArrayList<StudyRecordBean.DataBean>
        requireView().findViewById<LinearLayout>(R.id.llRecord)?.visibility =
            if (listRecord.size > 0) View.VISIBLE else View.GONE
        adapterRecord.setData(listRecord, 0)
        // INVISIBLE rather than GONE keeps the dot's space in the layout when there are no
        // messages.
        requireView().findViewById<ImageView>(R.id.ivMessageNum)?.visibility = if (data.sysmessage_num!! <= 0) View.INVISIBLE else View.VISIBLE
    }


    override fun getLayout(): Int {
        return R.layout.fragment_study
    }
}
