/*
 * Covers the study centre tab and the study records screen against the backend. study() posts one
 * watch per course and chapter through courseXqSutdy. The expected lists run from the most
 * recently watched course back. The first test checks the count, order and record link on
 * StudyFragment. The second test filters the pages of StudyCourseActivity by tab, by the unexpired
 * toggle and by keyword. It then deletes one chosen record and confirms through the backend that
 * it is gone.
 */
package com.zennovex.net.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jallerex.yunlibrary.view.SuccinctProgress
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StudyTest {
    private val cloud = "云计算工程师认证"
    private val python = "Python 开发实战"
    private val linux = "Linux 入门（免费）"

    /** Watches one chapter of each course, the last one most recently. */
    private fun study(vararg chapters: Pair<String, String>) = chapters.forEach { (course, chapter) ->
        ApiModel.getInstance().courseXqSutdy(1, course, chapter, 60, 0).toBlocking().single()
        // Keeps each call a little later than the one before, which the most-recent-first order
        // asserted below relies on.
        Thread.sleep(5)
    }

    @Test
    fun studyCentreShowsTheCoursesInStudyAndOpensTheRecords() {
        TestBackend.server
        logIn("13710000004")
        study("1" to "111", "2" to "211")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.llThree).performClick()
        val page = main.supportFragmentManager.fragments.first { it is StudyFragment }.requireView()
        // The count appears once the records load, and reads 2 after two courses were watched.
        idleUntil { page.findViewById<TextView>(R.id.tvNum).text == "2" }
        assertEquals(listOf(python, cloud), page.findViewById<RecyclerView>(R.id.recyclerRecord).texts())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.ivMessageNum).visibility)
        page.findViewById<View>(R.id.llRecord).performClick()
        assertEquals(StudyCourseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun studyRecordsFilterByTypeUnexpiredAndKeywordAndDeleteTheChosen() {
        TestBackend.server
        logIn("13710000005")
        // Only course 3 is ordered here, and it is the one course the unexpired filter keeps
        // below.
        ApiModel.getInstance().orderZeroSubmit("3").toBlocking().single()
        study("1" to "111", "3" to "311", "2" to "211")
        val records = Robolectric.buildActivity(StudyCourseActivity::class.java).setup().get()
        // Each StudyCourseFragment is one tab page with its own list, and index 0 is the first
        // tab.
        val pages = records.supportFragmentManager.fragments.filterIsInstance<StudyCourseFragment>().map { it.requireView() }
        // Keeps only the three course titles, dropping any other texts in the rows, and preserves
        // their order.
        fun titles(page: Int) = pages[page].findViewById<RecyclerView>(R.id.recycler).texts().filter { it in listOf(cloud, python, linux) }
        idleUntil { titles(0).size == 3 }
        // The watches ran in the order 1, 3, 2, so the list reads back as 2, 3, 1.
        assertEquals(listOf(python, linux, cloud), titles(0))

        val tabs = records.findViewById<TabLayout>(R.id.tablayout)
        // The second tab's page shows only the cloud course.
        tabs.getTabAt(1)!!.view.performClick()
        idleUntil { titles(1) == listOf(cloud) }
        tabs.getTabAt(0)!!.view.performClick()
        idleUntil { !SuccinctProgress.isShowing() } // waits for the tab's own reload, so its answer cannot land after the filtered one
        // The first click on tvUnexpired keeps only Linux, and the second click brings all three
        // back.
        records.findViewById<View>(R.id.tvUnexpired).performClick()
        idleUntil { titles(0) == listOf(linux) }
        records.findViewById<View>(R.id.tvUnexpired).performClick()
        idleUntil { titles(0).size == 3 }
        // The keyword applies on the IME search action, not on typing; the lowercase python still
        // matches Python 开发实战.
        records.findViewById<EditText>(R.id.etSearch).apply { setText("python") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleUntil { titles(0) == listOf(python) }
        // ivClean drops the keyword, and the page lists all three again.
        records.findViewById<View>(R.id.ivClean).performClick()
        idleUntil { titles(0).size == 3 }

        // 编辑 turns on edit mode and shows the bottom bar with the delete button.
        records.window.decorView.tap("编辑")
        assertEquals(View.VISIBLE, pages[0].findViewById<View>(R.id.llBottom).visibility)
        pages[0].findViewById<View>(R.id.tvDelete).performClick()
        // Deleting with nothing chosen only shows a toast and removes nothing.
        idleUntil { ShadowToast.getTextOfLatestToast() == "请选择要删除的记录" }
        // row() finds the cloud row by its text, and its ivSelect marks it for deletion.
        pages[0].findViewById<RecyclerView>(R.id.recycler).row(cloud).findViewById<View>(R.id.ivSelect).performClick()
        pages[0].findViewById<View>(R.id.tvDelete).performClick()
        idleUntil { titles(0) == listOf(python, linux) }
        // Reading studyRecord again from the backend shows the deletion reached the server, not
        // just the list.
        assertEquals(listOf(python, linux), ApiModel.getInstance().studyRecord(0, 1).toBlocking().single().datas!!.map { it.title })
    }
}
