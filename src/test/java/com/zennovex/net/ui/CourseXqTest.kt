/*
 * Checks what CourseXqActivity shows a guest: the loaded course fields, the catalogue and the
 * tabs. It then opens a deep link whose data URI names the course. In that case the params value
 * in the URI is used instead of the kecheng_id extra, and a sold-out course closes the page and
 * opens SoldOutVideoActivity with recommendations.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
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
        val activity = openCourse("2")
        val shown = activity.window.decorView.texts()
        assertTrue(shown.containsAll(listOf("Python 开发实战", "99.00", "¥199.00", "李老师", "资深开发工程师",
            "评论（0）", "第一章 语法", "1.1 变量", "08:00", "1.2 函数", "购买课程")))
        // The lesson count matches the two catalogue rows, 1.1 and 1.2; the rest of that label is
        // not checked.
        assertTrue(shown.any { it.startsWith("2课时  |  ") })
        activity.findViewById<View>(R.id.tvXq).performClick()
        val web = activity.findViewById<WebView>(R.id.webXq)
        assertTrue(web.isShown)
        // The intro tab loads the backend's course page for id 2.
        assertEquals(TestBackend.server.baseUrl + "mobile/kecheng/2", shadowOf(web).lastLoadedUrl)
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
        idleUntil { soldOut.window.decorView.texts().containsAll(listOf("课程已下架", "Python 开发实战", "职场沟通")) }
        // The second recommendation row opens a course detail.
        list.getChildAt(1).performClick()
        assertEquals(CourseXqActivity::class.java.name, shadowOf(soldOut).nextStartedActivity.component!!.className)
    }
}
