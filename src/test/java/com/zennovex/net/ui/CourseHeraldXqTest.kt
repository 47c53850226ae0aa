/*
 * Opens CourseHeraldXqActivity for live course 5 and checks its details, then uses collect, add to
 * cart and share on the same page. Sharing goes through the dialog's wx button, and the test reads
 * the URL that ShareSDK's Wechat platform shared last.
 */
package com.zennovex.net.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CourseHeraldXqTest {

    @Test
    fun liveHeraldShowsTheLiveCourseAndCollectsAddsToCartAndShares() {
        logIn("13711100004")
        val intent = Intent(RuntimeEnvironment.getApplication(), CourseHeraldXqActivity::class.java).putExtra("kecheng_id", "5")
        val activity = Robolectric.buildActivity(CourseHeraldXqActivity::class.java, intent).setup().get()
        // Waiting for the loaded course id keeps the text check from running before the backend
        // answers.
        idleUntil { activity.course.kecheng_id == "5" }
        assertTrue(activity.window.decorView.texts().containsAll(listOf("直播：云安全趋势", "直播时间：01月10日 19:00", "29.00", "¥59.00", "王老师", "购买课程")))

        activity.findViewById<View>(R.id.llCollect).performClick()
        idleUntil { shadowOf(activity.findViewById<ImageView>(R.id.ivCollect).drawable).createdFromResId == R.drawable.collect01 }
        activity.findViewById<View>(R.id.llCartAdd).performClick()
        // The cart badge appears only once an entry exists; this user adds course 5 to an
        // otherwise empty cart, so the badge reads 1.
        idleUntil { activity.findViewById<TextView>(R.id.tvCartNum).isShown }
        assertEquals("1", activity.findViewById<TextView>(R.id.tvCartNum).text.toString())
        activity.findViewById<View>(R.id.llShare).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.wx).performClick()
        assertEquals("http://m.it.zpedu.com/live/5", ShareSDK.getPlatform(Wechat.NAME).lastShare.url)
    }
}
