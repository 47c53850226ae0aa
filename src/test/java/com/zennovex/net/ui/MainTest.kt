/*
 * Checks `MainActivity`'s bottom tab bar: which pager page each tab shows, and which tab stays put
 * until a login flag is saved. It also checks that the server's closed flag makes the main screen
 * finish. `setUp` clears the saved preferences so every test starts logged out.
 */
package com.zennovex.net.ui

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainTest {

    @Before
    fun setUp() {
        TestBackend.server
        // Clearing `SpUtils` removes any login flag saved by an earlier test.
        SpUtils.getInstance().clear()
    }

    @Test
    fun tabsSwitchAndTheStudyAndMyTabsWantALogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        // Clicks a tab and returns the pager's page afterwards.
        fun tap(id: Int): Int { main.findViewById<View>(id).performClick(); return pager.currentItem }
        assertEquals(1, tap(R.id.llTwo))
        // While logged out, `llFour` leaves the pager on the page it was already showing.
        assertEquals(1, tap(R.id.llFour))
        // Saving `ISLOGIN` as "1" is enough for the tab bar to count as logged in.
        SpUtils.getInstance().save(Constants.ISLOGIN, "1")
        assertEquals(3, tap(R.id.llFour))
        assertEquals(2, tap(R.id.llThree))
        assertEquals(0, tap(R.id.llOne))
        assertTrue(main.findViewById<View>(R.id.tvOne).isSelected && !main.findViewById<View>(R.id.tvThree).isSelected)
    }

    @Test
    fun closedAppClosesTheMainScreen() {
        // With `isOpen` set to 0 the main screen must finish. The `finally` block puts the flag
        // back to 1 because the server is shared with later tests.
        TestBackend.server.isOpen = 0
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idleUntil { main.isFinishing }
        } finally {
            TestBackend.server.isOpen = 1
        }
    }
}
