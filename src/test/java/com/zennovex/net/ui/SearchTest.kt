/*
 * Tests the search flow from the home bar. Typing 云 shows a matching title, and the search button
 * passes the word to SearchResultActivity, whose rows open the herald or course detail screen by
 * course id. A drag at the list's end shows the no-more footer. Once SearchActivity receives a
 * result with code 888, the word appears in the history list. History and hot words each start a
 * search too, and 清空 empties the saved history set. A blank query starts nothing.
 */
package com.zennovex.net.ui

import android.widget.EditText
import com.jallerex.yunlibrary.tools.SpUtils
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun setUp() {
        // Started before any screen is built, so their clients reach the backend.
        TestBackend.server
    }

    @Test
    fun searchFromTheHomeBarFindsCoursesAndKeepsTheWordInHistory() {
        val (main, _) = homePage<HomeTuiFragment>()
        main.get().findViewById<android.view.View>(R.id.llSearch).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, main.openedIntent()).setup()
        val root = search.get().window.decorView
        val hot = root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerHot)
        // Hot words arrive asynchronously, and their first row is tapped later, so the list must
        // be filled before going on.
        idleUntil { hot.rows().isNotEmpty() }
        search.get().findViewById<EditText>(R.id.etKeywords).setText("云")
        // Typing already shows a matching title before the search button is tapped.
        root.waitFor("直播：云安全趋势")
        root.tap("搜索")
        // openedIntent also pauses and resumes the search screen, so it can start another screen
        // later.
        val toResult = search.openedIntent()
        assertEquals("云", toResult.getStringExtra("keywords"))

        val result = Robolectric.buildActivity(SearchResultActivity::class.java, toResult).setup()
        val list = result.get().findViewById<SwipeRecyclerView>(R.id.recycler)
        // Exactly two courses match 云; the list is read once both rows are bound.
        idleUntil { list.rows().size == 2 }
        assertEquals(listOf("云计算工程师认证", "直播：云安全趋势"), list.rows().map { it[0] })
        list.tap("直播：云安全趋势")
        // The live course 5 opens CourseHeraldXqActivity and course 1 opens CourseXqActivity, each
        // with its id in kecheng_id.
        assertEquals("CourseHeraldXqActivity" to "5", result.opened())
        list.tap("云计算工程师认证")
        assertEquals("CourseXqActivity" to "1", result.opened())
        // Asks for the next page; both matches were on the first page, so the list ends with the
        // 没有更多数据啦 footer.
        list.dragAtEnd()
        list.waitFor("没有更多数据啦")

        // The history is checked only after this result reaches SearchActivity; the result carries
        // code 888 and no data.
        shadowOf(search.get()).receiveResult(toResult, 888, null)
        // Clearing the field brings the history list back into view.
        search.get().findViewById<EditText>(R.id.etKeywords).setText("")
        val history = root.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerHistory)
        history.waitFor("云")
        history.tap("云")
        assertEquals("云", search.openedIntent().getStringExtra("keywords"))
        val word = hot.rows()[0][0]
        hot.tap(word)
        assertEquals(word, search.openedIntent().getStringExtra("keywords"))
        root.tap("清空")
        // 清空 leaves the history key in SpUtils empty and hides the 搜索历史 header.
        assertEquals(setOf<String>(), SpUtils.getInstance().getSet("history", hashSetOf<String>()))
        assertNull(root.find("搜索历史"))
    }

    @Test
    fun blankQueryIsRefused() {
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup()
        // A query of spaces only counts as blank, so tapping 搜索 must start no screen.
        search.get().findViewById<EditText>(R.id.etKeywords).setText("   ")
        search.get().window.decorView.tap("搜索")
        assertNull(shadowOf(search.get()).nextStartedActivity)
    }
}
