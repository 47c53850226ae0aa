package com.zennovex.net.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.jallerex.loginlibrary.ui.LoginQuickMobileActivity
import com.zennovex.net.R
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TeacherXqTest {

    @Test
    fun teacherOnTheCourseOpensHisDetailAndCourses() {
        asGuest()
        val course = openCourse("2")
        course.findViewById<View>(R.id.clTeacher).performClick()
        val next = shadowOf(course).nextStartedActivity
        assertEquals("2", next.getStringExtra("teacher_id"))
        val teacher = Robolectric.buildActivity(TeacherXqActivity::class.java, next).setup().get()
        val list = teacher.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { list.childCount == 3 }
        assertTrue(teacher.window.decorView.texts().toString(), teacher.window.decorView.texts().containsAll(listOf("李老师", "资深开发工程师",
            "主讲 Python 与网络安全。", "讲师课程（3）", "Python 开发实战", "职场沟通", "回放：容器编排")))
        list.getChildAt(0).performClick()
        assertEquals(CourseXqActivity::class.java.name, shadowOf(teacher).nextStartedActivity.component!!.className)
    }
}
