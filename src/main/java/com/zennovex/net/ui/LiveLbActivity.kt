/*
 * Lists live courses page by page on top of BaseListActivity, whose page counter p is sent with
 * each liveAll request. getSuccess clears the list on page 1, appends the new items and passes
 * them to Success. Tapping an item opens CourseHeraldXqActivity with that item's kecheng_id.
 */
package com.zennovex.net.ui

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.zennovex.net.adapter.CourseLiveAllAdapter
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.presenter.LiveLbPresenter
import com.jallerex.yunlibrary.base.BaseListActivity

/**直播列表
 *
 */
class LiveLbActivity : BaseListActivity<LiveLbActivity, LiveLbPresenter>() {
    private var adapter: CourseLiveAllAdapter? = null
    private  var list1=ArrayList<CourseBean.DataBean>()

    override fun initPresenter(): LiveLbPresenter =LiveLbPresenter()

    override fun initView() {
        var headLayout=getheadLayout()
        headLayout.setTitle("直播课")
        headLayout.setBottomBackg()
        var recycler=getRecycler()
        recycler.setLayoutManager(LinearLayoutManager(this))
        adapter = CourseLiveAllAdapter(this, list1)
        recycler.setAdapter(adapter)
        adapter?.setOnItemClickListener { type, position ->
            var bundle=Bundle()
            bundle.putString("kecheng_id",list1.get(position).kecheng_id)
            toActivity(CourseHeraldXqActivity::class.java,bundle)
        }
    }

    override fun initData() {
        mPresenter?.liveAll(p)
    }

    fun getSuccess(datas: List<CourseBean.DataBean>) {
        if (p==1) list1.clear()
        // Size before appending, which becomes the index of the first new item given to setData.
        var li = list1.size
        list1.addAll(datas)
        adapter!!.setData(list1, li)
        Success(datas)
    }
}
