package com.zennovex.net.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import android.widget.ExpandableListView
import android.widget.TextView
import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.R
import com.zennovex.net.api.ApiModel
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourseXqTest {
    @Test
    fun detailShowsCourseCatalogueIntroAndComments() {
        asGuest()
        val activity = openCourse("1")
        val shown = activity.window.decorView.texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("云计算工程师认证", "3课时  |  0人学习", "199.00", "¥399.00", "王老师",
            "评论（0）", "第一章 基础", "1.1 课程介绍", "05:00", "2.1 部署", "购买课程")))
        activity.findViewById<View>(R.id.tvXq).performClick()
        val web = activity.findViewById<WebView>(R.id.webXq)
        assertTrue(web.isShown)
        assertEquals(TestBackend.server.baseUrl + "mobile/kecheng/1", shadowOf(web).lastLoadedUrl)
        activity.findViewById<View>(R.id.tvPj).performClick()
        assertTrue(activity.findViewById<View>(R.id.recyclerPj).isShown)
    }

    @Test
    fun deepLinkParamsWinAndSoldOutCourseOpensRecommendations() {
        asGuest()
        val link = Intent(RuntimeEnvironment.getApplication(), CourseXqActivity::class.java)
            .setData(Uri.parse("https://m.courses.example/record?params=7")).putExtra("kecheng_id", "1")
        val activity = Robolectric.buildActivity(CourseXqActivity::class.java, link).setup().get()
        idleUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SoldOutVideoActivity::class.java.name, next.component!!.className)
        val soldOut = Robolectric.buildActivity(SoldOutVideoActivity::class.java, next).setup().get()
        val list = soldOut.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.adapter!!.itemCount > 1 }
        println(soldOut.window.decorView.texts())
        list.getChildAt(1).performClick()
        assertEquals(CourseXqActivity::class.java.name, shadowOf(soldOut).nextStartedActivity.component!!.className)
    }
}
