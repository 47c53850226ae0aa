/*
 * Checks the teacher detail screen and how course cards lay out on a fixed small screen. The first
 * test opens teacher 2 from course 2 and expects the teacher's texts and three course rows. The
 * second test draws with native graphics, so text is measured for real. It runs cardsRead on the
 * teacher's list, on the sold-out video screen reached from a course link, and on the home page's
 * art list, where the title block must also be level with the image.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.view.children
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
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
        // Three rows, matching the 讲师课程（3） label asserted next.
        idleUntil { list.childCount == 3 }
        assertTrue(teacher.window.decorView.texts().containsAll(listOf("李老师", "资深开发工程师",
            "主讲 Python 与网络安全。", "讲师课程（3）", "Python 开发实战", "职场沟通", "回放：容器编排")))
        list.getChildAt(0).performClick()
        assertEquals(CourseXqActivity::class.java.name, shadowOf(teacher).nextStartedActivity.component!!.className)
    }

    /** Whether each course card of [list], laid out as shown, shows all of its title on two lines at most and the rest on one line each, inside the card. */
    private fun cardsRead(list: RecyclerView): Boolean {
        // A lambda, so the cards are looked up again after idling; only rows that hold a title and
        // have been laid out with a width count.
        val cards = { list.children.filter { it.findViewById<View>(R.id.tv_title) != null && it.width > 0 }.toList() }
        idleUntil { cards().isNotEmpty() }
        return cards().all { card ->
            (card.findViewById<View>(R.id.tv_title).parent as View).right <= card.width - card.paddingRight &&
                listOf(R.id.tv_title to 2, R.id.tvRate to 1, R.id.tvPrice to 1, R.id.tvNum to 1).all { (id, lines) ->
                    val text = card.findViewById<TextView>(id)
                    // The line count stays within the limit, the last line ends at the text's end
                    // so none of it was dropped, and the view ends within its parent.
                    text.lineCount <= lines && text.layout.getLineEnd(text.lineCount - 1) == text.text.length && text.right <= (text.parent as View).width
                }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun courseCardsReadInTheTwoColumnGridsAndStayBesideTheImageInHomeLists() {
        asGuest()
        val course = openCourse("2")
        course.findViewById<View>(R.id.clTeacher).performClick()
        assertTrue(cardsRead(opened(course).findViewById(R.id.recycler)))

        // A deep link with params=7 opens CourseXqActivity, which in turn opens
        // SoldOutVideoActivity, as asserted next.
        val link = Intent(RuntimeEnvironment.getApplication(), CourseXqActivity::class.java).setData(Uri.parse("https://m.courses.example/record?params=7"))
        val soldOut = opened(Robolectric.buildActivity(CourseXqActivity::class.java, link).setup().get())
        assertTrue(soldOut is SoldOutVideoActivity && cardsRead(soldOut.findViewById(R.id.recycler)))

        val art = homePage<HomeTuiFragment>().second.requireView().findViewById<RecyclerView>(R.id.recyclerArt)
        assertTrue(cardsRead(art))
        val row = art.getChildAt(0)
        // Equal tops put the title block beside the image rather than below it.
        assertEquals("beside the image", row.findViewById<View>(R.id.ivPhoto).top, (row.findViewById<View>(R.id.tv_title).parent as View).top)
    }
}
