/*
 * Follows the poster shown after start. BootActivity hands the backend's poster to
 * AdvertisingActivity in the "ggyBean" extra, the advert counts down or is skipped, and
 * MainActivity follows. Each activity is built from the intent its predecessor started, so the
 * route is checked one hop at a time. One test changes the shared backend's poster record and puts
 * it back in a finally block, because the same server answers every test in the run.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.jallerex.loginlibrary.bean.IndexPosterBeanData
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdvertTest {

    @Before
    fun setUp() {
        TestBackend.server
        // Constants.RULE is stored as "1" before each test; unlike StartTest, these tests confirm
        // no rules dialog on the boot screen.
        SpUtils.getInstance().save(Constants.RULE, "1")
    }

    @Test
    fun posterFromBootIsShownCountsDownAndOpensItsCourse() {
        val boot = Robolectric.buildActivity(BootActivity::class.java).setup().get()
        idleUntil(15) { shadowOf(boot).peekNextStartedActivity() != null }
        val toAdvert = shadowOf(boot).nextStartedActivity
        assertEquals(AdvertisingActivity::class.java.name, toAdvert.component!!.className)
        val poster = toAdvert.getSerializableExtra("ggyBean") as IndexPosterBeanData
        assertEquals("1", poster.kecheng_id)

        val advert = Robolectric.buildActivity(AdvertisingActivity::class.java, toAdvert).setup().get()
        val detail = advert.findViewById<View>(R.id.advertising_detail_ll)
        idleUntil { detail.visibility == View.VISIBLE }
        // The skip label puts the remaining count in front of a fixed suffix, so only the ending
        // is checked here.
        assertTrue(advert.findViewById<TextView>(R.id.tvSkip).text.endsWith("跳过"))
        // Tapping the detail area closes the advert and starts MainActivity; MainActivity, built
        // from that intent, then starts CourseXqActivity for course 1, the id the poster carried.
        detail.performClick()
        assertTrue(advert.isFinishing)
        val toMain = shadowOf(advert).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val toCourse = shadowOf(main).nextStartedActivity
        assertEquals(CourseXqActivity::class.java.name, toCourse.component!!.className)
        assertEquals("1", toCourse.getStringExtra("kecheng_id"))
    }

    @Test
    fun countdownEndsOrSkipOpensMainAndNoPosterGoesStraightThere() {
        // A poster with types "5" is built locally with its image served by the backend; for this
        // poster the detail link stays hidden.
        val poster = IndexPosterBeanData().apply { banner_img = TestBackend.server.baseUrl + "img/poster.png"; types = "5" }
        val intent = Intent(RuntimeEnvironment.getApplication(), AdvertisingActivity::class.java).putExtra("ggyBean", poster)
        val waiting = Robolectric.buildActivity(AdvertisingActivity::class.java, intent).setup().get()
        val skip = waiting.findViewById<TextView>(R.id.tvSkip)
        // Seeing "2跳过" first and finishing later shows the countdown running down before the
        // advert closes by itself.
        idleUntil { skip.text == "2跳过" }
        idleUntil { waiting.isFinishing }
        assertTrue(waiting.findViewById<android.widget.ImageView>(R.id.advertising_img).drawable != null)
        assertEquals(MainActivity::class.java.name, shadowOf(waiting).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, waiting.findViewById<View>(R.id.advertising_detail_ll).visibility)

        val skipping = Robolectric.buildActivity(AdvertisingActivity::class.java, intent).setup().get()
        skipping.findViewById<View>(R.id.tvSkip).performClick()
        assertTrue(skipping.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(skipping).nextStartedActivity.component!!.className)

        val seeded = TestBackend.server.poster
        // With is_show set to 0, the boot screen skips the advert and opens MainActivity directly.
        seeded.addProperty("is_show", 0)
        try {
            val boot = Robolectric.buildActivity(BootActivity::class.java).setup().get()
            idleUntil(15) { shadowOf(boot).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(boot).nextStartedActivity.component!!.className)
        } finally {
            // Restores the flag so that later tests in the run get the poster again.
            seeded.addProperty("is_show", 1)
        }
    }
}
