/*
 * Checks the live tab. It lists upcoming lives and the replays of a month chosen in a picker, and
 * it sends a live row to the herald screen but a replay row to the detail screen. The test also
 * follows "全部" into the full list, where the same replay opens the herald screen instead.
 */
package com.zennovex.net.ui

import android.widget.TextView
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LiveTest {

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun liveTabShowsLivesAndTheReplaysOfTheChosenMonth() {
        val (main, live) = homePage<HomeLiveFragment>()
        main.tab("直播课")
        val list = live.requireView().findViewById<SwipeRecyclerView>(R.id.recycler)
        // Both the "近期直播" header and the live row must be bound before the month label is looked
        // up.
        list.waitFor("近期直播")
        list.waitFor("直播：云安全趋势")
        // The month label starts at the current month in `yyyy-MM` form, so it is found by
        // formatting today's date the same way.
        val month = list.find(SimpleDateFormat("yyyy-MM").format(Date())) as TextView
        month.performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        picker.tap("2024年")
        picker.tap("5月")
        picker.tap("确定")
        // Each waiting round scrolls 100 pixels, so rows further down get bound until the replay
        // row appears.
        idleUntil { list.scrollBy(0, 100); list.find("回放：容器编排") != null }
        assertEquals("2024-05", month.text.toString())
        list.tap("回放：容器编排")
        // From the tab, the replay (course "6") opens `CourseXqActivity`, while the live course
        // "5" opens `CourseHeraldXqActivity`.
        assertEquals("CourseXqActivity" to "6", main.opened())
        list.tap("直播：云安全趋势")
        assertEquals("CourseHeraldXqActivity" to "5", main.opened())
        list.tap("全部")
        val all = Robolectric.buildActivity(LiveLbActivity::class.java, main.openedIntent()).setup()
        val rows = all.get().findViewById<SwipeRecyclerView>(R.id.recycler)
        // The full list is ready once it shows two rows.
        idleUntil { rows.rows().size == 2 }
        rows.tap("回放：容器编排")
        // In the full list, the same replay opens `CourseHeraldXqActivity`, not the detail screen.
        assertEquals("CourseHeraldXqActivity" to "6", all.opened())
    }
}
