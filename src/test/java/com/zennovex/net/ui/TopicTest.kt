/*
 * Checks that the topic tab loads a signed single sign-on address in TopicActivity's WebView. The
 * address starts with TopicUtils.loginUrl. Its encodeUserInfo holds URL-encoded Base64 text of
 * nickname, mobile, a fixed key and a fourth field, joined by |. accessToken is the hex MD5 over
 * nickname, that key, the fourth field and a second fixed key.
 */
package com.zennovex.net.ui

import android.util.Base64
import android.view.View
import android.webkit.WebView
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.tools.TopicUtils
import java.net.URLDecoder
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TopicTest {

    @Test
    fun theTopicZoneOpensTheSignedSingleSignOnAddress() {
        // Set before any screen starts, so the page is built on the backend's address.
        TopicUtils.loginUrl = TestBackend.server.baseUrl + "yunkeapp/dologin"
        val user = logIn("13710000009")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tvTopic).performClick()
        val topic = Robolectric.buildActivity(TopicActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val url = shadowOf(topic.findViewById<WebView>(R.id.webTopic)).lastLoadedUrl

        assertEquals(TopicUtils.loginUrl, url.substringBefore("?"))
        // The value is URL-decoded first, then Base64-decoded, then split on |.
        val info = String(Base64.decode(URLDecoder.decode(url.substringAfter("encodeUserInfo=").substringBefore("&"), "UTF-8"), Base64.DEFAULT)).split("|")
        assertEquals(listOf(user.nickname, "13710000009", "YOUR_CLIENT_KEY"), info.take(3))
        // The fourth field is read back from the URL rather than predicted, and the hash is
        // recomputed over the same fields in the same order.
        val md5 = MessageDigest.getInstance("MD5").digest("${user.nickname}|YOUR_CLIENT_KEY|${info[3]}|YOUR_API_KEY".toByteArray())
        // Both sides are compared as uppercase hex, so the token's letter case does not matter.
        assertEquals(md5.joinToString("") { "%02X".format(it) }, url.substringAfter("accessToken=").uppercase())
    }
}
