/*
 * Checks the two contact buttons on a course page. Consult opens WebviewActivity with the chat
 * address from Constants.CHACT, and call dials the hotline directly.
 */
package com.zennovex.net.ui

import android.Manifest
import android.content.Intent
import android.view.View
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {

    @Test
    fun theDetailsConsultOpensTheChatAndItsPhoneCallsTheHotline() {
        TestBackend.server
        logIn("13710000010")
        // Granting CALL_PHONE lets the page issue ACTION_CALL, which needs that permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        // A bare intent is enough here, because buildActivity gives it the component.
        val detail = Robolectric.buildActivity(CourseXqActivity::class.java, Intent().putExtra("kecheng_id", "2")).setup().get()
        // The course title appearing shows the backend answered before the buttons are used.
        idleUntil { "Python 开发实战" in detail.window.decorView.texts() }

        detail.findViewById<View>(R.id.llConsult).performClick()
        val chat = shadowOf(detail).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, chat.component!!.className)
        assertEquals(listOf("联系客服", Constants.CHACT), listOf(chat.getStringExtra("title"), chat.getStringExtra("url")))
        detail.findViewById<View>(R.id.llCall).performClick()
        val call = shadowOf(detail).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_CALL, "tel:400-000-0000"), listOf(call.action, call.dataString))
    }
}
