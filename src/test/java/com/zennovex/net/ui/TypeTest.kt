/*
 * Opens the category tab of MainActivity and checks the first category's list and image card, both
 * leading to course 1. It then checks that choosing 技术课程 lists its four courses in order, hides
 * the image card and opens the herald or course detail screen that fits each course.
 */
package com.zennovex.net.ui

import android.view.View
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TypeTest {

    @Before
    fun setUp() {
        // Started before any screen is built, so their clients reach the backend.
        TestBackend.server
    }

    @Test
    fun categoryTabShowsTheChosenCategorysCourses() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.llTwo).performClick()
        val root = main.get().supportFragmentManager.fragments.filterIsInstance<TypeFragment>().single().requireView()
        val courses = root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerCourse)
        // The first category's courses load asynchronously, so the test waits for course 1.
        courses.waitFor("云计算工程师认证")
        // isShown also requires every parent to be visible, so this waits until the card really
        // shows.
        idleUntil { root.findViewById<View>(R.id.cardTypePhoto).isShown }
        root.findViewById<View>(R.id.ivTypePhoto).performClick()
        // opened() also pauses and resumes main, so the later taps can start screens again.
        assertEquals("CourseXqActivity" to "1", main.opened())
        root.tap("技术课程")
        idleUntil { courses.rows().firstOrNull()?.firstOrNull() == "Python 开发实战" }
        assertEquals(listOf("Python 开发实战", "Linux 入门（免费）", "直播：云安全趋势", "回放：容器编排"), courses.rows().map { it[0] })
        // The image card is hidden for this category.
        assertEquals(View.GONE, root.findViewById<View>(R.id.cardTypePhoto).visibility)
        courses.tap("直播：云安全趋势")
        // The live course 5 opens the herald detail, and replay 6 opens the regular course detail.
        assertEquals("CourseHeraldXqActivity" to "5", main.opened())
        courses.tap("回放：容器编排")
        assertEquals("CourseXqActivity" to "6", main.opened())
    }
}
