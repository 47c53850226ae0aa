/*
 * Checks the update prompt shown by MainActivity. Each case rewrites the version the test backend
 * publishes, starts the activity, and looks for the showing dialog that holds the update log view.
 * After each test, restore() writes back the snapshot taken at construction and clears
 * preferences, so a published version does not leak into the next case.
 */
package com.jallerex.loginlibrary.tools

import android.app.Dialog
import android.os.Looper
import android.widget.TextView
import com.jallerex.loginlibrary.R
import com.jallerex.yunlibrary.tools.SpUtils
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import com.zennovex.net.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class UpdateUtilsTest {
    private val version = TestBackend.server.appVersion
    private val published = version.deepCopy()

    @After
    fun restore() {
        // Only keys present in the snapshot are written back.
        published.entrySet().forEach { version.add(it.key, it.value) }
        SpUtils.getInstance().clear()
    }

    /** Publishes a version and starts the main screen as the app does. */
    private fun start(code: Int, force: Int): MainActivity {
        version.addProperty("version_code", code)
        version.addProperty("is_force", force)
        version.addProperty("update_log", "修复播放问题")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The prompt is the newest showing dialog that contains tv_msg, where the update log text
     * goes.
     */
    private fun offered(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv_msg) != null }

    private fun nothingOffered(): Boolean {
        val asked = System.currentTimeMillis()
        // Absence is only judged after about two seconds of idling, since a prompt may arrive
        // late.
        idleUntil { System.currentTimeMillis() - asked > 2000 }
        return offered() == null
    }

    @Test
    fun forcedUpdateRefusedClosesTheApp() {
        val main = start(2, 1)
        idleUntil { offered() != null }
        assertEquals("修复播放问题", offered()!!.findViewById<TextView>(R.id.tv_msg).text.toString())
        // Tapping cancel on a forced version must finish MainActivity.
        offered()!!.findViewById<TextView>(R.id.versionchecklib_version_dialog_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun onlyANewerVersionOffHuaweiIsOfferedAndOnlyAForcedOneCloses() {
        // Code 1 must bring no prompt and code 2 must bring one, so only a newer version is
        // offered.
        start(1, 1)
        assertTrue(nothingOffered())
        val main = start(2, 0)
        idleUntil { offered() != null }
        offered()!!.findViewById<TextView>(R.id.versionchecklib_version_dialog_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Refusing a version that is not forced leaves the app open.
        assertFalse(main.isFinishing)
        // With this manufacturer set, even a newer forced version must bring no prompt.
        ShadowBuild.setManufacturer("HUAWEI")
        start(2, 1)
        assertTrue(nothingOffered())
    }
}
