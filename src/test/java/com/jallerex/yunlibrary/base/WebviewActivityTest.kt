/*
 * Opens WebviewActivity with "title" and "url" extras and checks, through Robolectric shadows, the
 * head title and the URL loaded into the WebView. It also checks that the head's back button
 * finishes the activity. Finally it checks how the WebViewClient treats links: a page URL is
 * loaded into the same view, while a tel: URL starts an ACTION_VIEW activity instead.
 */
package com.jallerex.yunlibrary.base

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.HeadLayout
import com.zennovex.net.TestBackend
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
class WebviewActivityTest {
    /**
     * Reading the server before each test makes the backend exist before the activity resolves its
     * URL.
     */
    @Before
    fun backend() {
        TestBackend.server
    }

    /**
     * setup() carries the activity through create, start and resume, so the WebView has loaded its
     * first URL by the time this returns.
     */
    private fun open(title: String, url: String) = Robolectric.buildActivity(WebviewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java).putExtra("title", title).putExtra("url", url)).setup().get()

    @Test
    fun loadsGivenPageUnderItsTitleAndBackCloses() {
        val activity = open("用户协议", Constants.USER_AGREEMENT)
        val head = activity.findViewById<HeadLayout>(R.id.headLayout)
        assertEquals("用户协议", head.getTitle())
        // The agreement constant resolves under the test server's base URL, so the URL it loaded
        // can be checked exactly.
        assertEquals(TestBackend.server.baseUrl + "mobile/Agreement/agreement_detail?doc_id=2",
            shadowOf(activity.findViewById<WebView>(R.id.web)).lastLoadedUrl)
        head.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageLinksStayInTheViewAndPhoneLinksDial() {
        val activity = open("积分规则", Constants.INTEGRAL_RULE)
        val web = activity.findViewById<WebView>(R.id.web)
        val client = shadowOf(web).webViewClient
        // Returning true means the client handled the navigation itself; lastLoadedUrl shows it
        // then loaded the page in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, Constants.PLATFORM_AGREEMENT))
        assertEquals(Constants.PLATFORM_AGREEMENT, shadowOf(web).lastLoadedUrl)
        // For a tel: link the client also returns true, but it starts a dial intent instead of
        // loading the URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, dial.action)
        assertEquals(Uri.parse("tel:4000000000"), dial.data)
    }
}
