package com.zennovex.net.ui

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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdvertTest {

    @Before
    fun setUp() {
        TestBackend.server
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
        assertTrue(advert.findViewById<TextView>(R.id.tvSkip).text.endsWith("跳过"))
        detail.performClick()
        val toMain = shadowOf(advert).nextStartedActivity
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val toCourse = shadowOf(main).nextStartedActivity
        assertEquals(CourseXqActivity::class.java.name, toCourse.component!!.className)
        assertEquals("1", toCourse.getStringExtra("kecheng_id"))
    }
}
