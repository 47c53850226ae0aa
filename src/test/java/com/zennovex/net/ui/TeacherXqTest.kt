package com.zennovex.net.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.net.R
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        assertTrue(teacher.window.decorView.texts().containsAll(listOf("李老师", "资深开发工程师",
            "主讲 Python 与网络安全。", "讲师课程（3）", "Python 开发实战", "职场沟通", "回放：容器编排")))
        list.getChildAt(0).performClick()
        assertEquals(CourseXqActivity::class.java.name, shadowOf(teacher).nextStartedActivity.component!!.className)
    }
}
