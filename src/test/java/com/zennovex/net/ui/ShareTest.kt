/*
 * Checks course sharing. A guest who taps share is sent to the quick login screen. Once the user
 * is logged in, each share opens a dialog whose five buttons send to one ShareSDK platform each,
 * and the test reads what was sent back through that platform's lastShare. The second test drives
 * the library's MobUtils.share dialog and checks its QQ and Weibo rows.
 */
package com.zennovex.net.ui

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.loginlibrary.ui.LoginQuickMobileActivity
import com.jallerex.yunlibrary.R as LibR
import com.zennovex.net.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShareTest {

    @Test
    fun shareAsksToLogInThenSendsTheCourseToEachOfFivePlatforms() {
        asGuest()
        val course = openCourse("1")
        course.findViewById<View>(R.id.llShare).performClick()
        // As a guest, share only leads to the login screen.
        assertEquals(LoginQuickMobileActivity::class.java.name, shadowOf(course).nextStartedActivity.component!!.className)
        logIn("13711100003")
        // The course 1 page link the app builds for sharing.
        val link = "http://m.courses.example/record/1"
        val platforms = listOf(R.id.wx to Wechat.NAME, R.id.wxpyq to WechatMoments.NAME, R.id.qq to QQ.NAME, R.id.qqkj to QZone.NAME, R.id.wb to SinaWeibo.NAME)
        // Each send closes the flow, so the share button is clicked again before each platform's
        // button.
        val sent = platforms.map { (button, name) ->
            course.findViewById<View>(R.id.llShare).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            ShareSDK.getPlatform(name).lastShare
        }
        // The first four platforms each get the course title and its image.
        sent.take(4).forEach { assertEquals("云计算工程师认证", it.title); assertEquals(course.course.img, it.imageUrl) }
        // The two WeChat targets carry the link in url, and QQ and QZone carry it in titleUrl
        // instead.
        assertEquals(listOf(link, link, null, null), sent.take(4).map { it.url })
        assertEquals(listOf(null, null, link, link), sent.take(4).map { it.titleUrl })
        // Weibo gets the course text followed directly by the link, with no separator.
        assertEquals("从零到认证" + link, sent[4].text)
    }

    @Test
    fun libraryShareDialogSendsTheQqAndWeiboItemsThere() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val link = "http://m.courses.example/live/7"
        // Rows 2 and 3 of the dialog's list are the QQ and Weibo items, and each round opens a new
        // dialog.
        for ((item, name) in listOf(2 to QQ.NAME, 3 to SinaWeibo.NAME)) {
            MobUtils.share(host, link, "直播", "", "直播课", "")
            // row() measures and lays out the dialog's list first, so the item at this position
            // has a view to click.
            dialogWith(LibR.id.dialog_recycler).findViewById<RecyclerView>(LibR.id.dialog_recycler).row(item).performClick()
            val sent = ShareSDK.getPlatform(name).lastShare
            assertEquals(link, sent.titleUrl)
            // QQ sends the title alone as text, while Weibo sends the title with the link
            // appended.
            assertEquals(if (item == 2) "直播" else "直播" + link, sent.text)
        }
    }
}
