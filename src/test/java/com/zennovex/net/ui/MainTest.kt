package com.zennovex.net.ui

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainTest {

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun tabsSwitchAndTheStudyAndMyTabsWantALogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        fun tap(id: Int): Int { main.findViewById<View>(id).performClick(); return pager.currentItem }
        assertEquals(1, tap(R.id.llTwo))
        assertEquals(1, tap(R.id.llFour))
        SpUtils.getInstance().save(Constants.ISLOGIN, "1")
        assertEquals(3, tap(R.id.llFour))
        assertEquals(2, tap(R.id.llThree))
        assertEquals(0, tap(R.id.llOne))
        assertTrue(main.findViewById<View>(R.id.tvOne).isSelected && !main.findViewById<View>(R.id.tvThree).isSelected)
    }

    @Test
    fun newerVersionOffersTheUpdateAndAForcedOneClosesWhenRefused() {
        val version = TestBackend.server.seed.getAsJsonObject("app_version")
        version.addProperty("version_code", 2)
        version.addProperty("update_log", "修复了已知问题")
        version.addProperty("is_force", 1)
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idleUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.texts()?.contains("修复了已知问题") == true }
            assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts().contains("版本升级"))
            ShadowDialog.getLatestDialog().window!!.decorView.tap("以后再说")
            idleUntil { main.isFinishing }
        } finally {
            version.addProperty("version_code", 1)
            version.addProperty("update_log", "")
            version.addProperty("is_force", 0)
        }
    }

    @Test
    fun closedAppClosesTheMainScreen() {
        TestBackend.server.isOpen = 0
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            idleUntil { main.isFinishing }
        } finally {
            TestBackend.server.isOpen = 1
        }
    }
}
