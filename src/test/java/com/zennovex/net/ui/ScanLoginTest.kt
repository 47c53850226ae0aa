/*
 * Drives the scanner from the my tab. scan() grants the camera permission, opens MyFragment, taps
 * its scan icon and feeds the chosen text through CaptureActivity.scannedText back to MainActivity
 * as an activity result. A login QR from the backend leads to ScanLoginActivity, whose confirm and
 * cancel buttons move the backend's scan state for that sign. A QR with a reversed sign or a
 * lowered time is refused with a toast, and the sign's state stays pending. Other text goes to
 * ScanInfoActivity, and a URL goes out as a view intent.
 */
package com.zennovex.net.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.zxing.activity.CaptureActivity
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScanLoginTest {
    /**
     * A getter, so each use reads TestBackend.server at call time rather than when the test class
     * is built.
     */
    private val server get() = TestBackend.server

    /** Scans [text] from the scan icon of the my page; returns the page. */
    private fun scan(text: String): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.llFour).performClick()
        // The scan icon lives on MyFragment's view, which exists only after the llFour tab was
        // clicked.
        main.supportFragmentManager.fragments.first { it is MyFragment }.requireView().findViewById<View>(R.id.ivScan).performClick()
        // The scan icon starts the camera for a result, which Robolectric records in both started
        // queues. This call takes the for-result entry, and the next line drains the plain one, so
        // later nextStartedActivity calls see only what the scan result triggers.
        val camera = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).nextStartedActivity
        // Set before CaptureActivity is built, so its result carries this text.
        CaptureActivity.scannedText = text
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, camera.intent).setup().get()
        // Hands the capture screen's result code and intent back to main, as the system would on
        // return.
        shadowOf(main).receiveResult(camera.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        return main
    }

    private fun loginScreen(qr: String): Activity {
        val main = scan(qr)
        // The next screen is started asynchronously after the result, so the test idles until main
        // has asked for one.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(ScanLoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    @Test
    fun aPcLoginQrIsConfirmedOrCancelledOnThePhone() {
        server
        logIn("13710000007")
        val qr = server.scanQr()
        // The sign is the text between sign= and the next &, and the backend keys its scan state
        // by it.
        val sign = qr.substringAfter("sign=").substringBefore("&")
        val confirm = loginScreen(qr)
        // Merely opening the confirm screen already marks the QR as scanned.
        assertEquals("scanned", server.scanState(sign))
        confirm.findViewById<TextView>(R.id.tvSure).performClick()
        // The screen finishes only after acting, so finishing is the point at which the new state
        // can be checked.
        idleUntil { confirm.isFinishing }
        assertEquals("confirmed", server.scanState(sign))

        // A fresh QR with a new sign, since the first is already confirmed.
        val other = server.scanQr()
        val cancel = loginScreen(other)
        cancel.findViewById<TextView>(R.id.tvCancel).performClick()
        idleUntil { cancel.isFinishing }
        assertEquals("cancelled", server.scanState(other.substringAfter("sign=").substringBefore("&")))
    }

    @Test
    fun aForgedOrOldQrIsRefusedAndOtherTextIsShownOrBrowsed() {
        server
        logIn("13710000008")
        val qr = server.scanQr()
        val sign = qr.substringAfter("sign=").substringBefore("&")
        // Reversing the sign breaks it, so the app shows the 参数错误 toast and starts no screen.
        val forged = scan(qr.replace(sign, sign.reversed()))
        idleUntil { ShadowToast.getTextOfLatestToast() == "参数错误" }
        assertEquals(null, shadowOf(forged).nextStartedActivity)
        val time = qr.substringAfter("time=").substringBefore("&")
        // Lowering time by 120 while leaving the sign untouched makes the app show the 二维码超时
        // toast. The sign then still reads pending, so neither refused scan reached the backend.
        scan(qr.replace("time=$time", "time=${time.toLong() - 120}"))
        idleUntil { ShadowToast.getTextOfLatestToast() == "二维码超时" }
        assertEquals("pending", server.scanState(sign))

        // Text that is neither a login QR nor a link is passed to ScanInfoActivity, which shows it
        // as given.
        val info = scan("会议室 3F")
        val shown = Robolectric.buildActivity(ScanInfoActivity::class.java, shadowOf(info).nextStartedActivity).setup().get()
        assertEquals("会议室 3F", shown.findViewById<TextView>(R.id.tvInfo).text.toString())
        // A URL is opened with ACTION_VIEW, carrying it as the intent data.
        val browsed = shadowOf(scan("http://example.org/page")).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browsed.action)
        assertEquals("http://example.org/page", browsed.dataString)
    }
}
