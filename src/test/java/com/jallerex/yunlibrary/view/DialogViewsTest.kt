/*
 * Shows DialogViews dialogs on a resumed PermissionActivity and works them through their views.
 * The rule dialog saves RULE before its callback runs, its agreement link opens WebviewActivity,
 * and its cancel button finishes the activity without calling the callback. The hint dialog
 * reports "cancel" or "sure" to its callback and hides views left empty. When titled "logout", it
 * also hides its title and cancel button and ignores the back key.
 */
package com.jallerex.yunlibrary.view

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.TestBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogViewsTest {
    private val activity by lazy { Robolectric.buildActivity(PermissionActivity::class.java).setup().get() }

    /**
     * Looks the view up in whichever dialog was shown last.
     */
    private fun shown(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun ruleAcceptSavesFlagThenRunsCallback() {
        // Removing RULE first means a "1" seen by the callback can only come from this dialog.
        SpUtils.getInstance().remove(Constants.RULE)
        var ruleSeen: String? = null
        DialogViews.showDialogRule(activity, "欢迎使用") { ruleSeen = SpUtils.getInstance().getString(Constants.RULE, "") }
        assertEquals("欢迎使用", shown(R.id.dialog_hint).text.toString())
        shown(R.id.dialog_sure).performClick()
        // The callback read "1", so the flag was saved before the callback ran.
        assertEquals("1", ruleSeen)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun ruleLinkOpensAgreementAndCancelFinishes() {
        TestBackend.server
        // The callback fails the test, which proves that cancelling never agrees.
        DialogViews.showDialogRule(activity, "") { fail("cancel must not agree") }
        val rule = shown(R.id.dialog_tv)
        val text = rule.text as Spanned
        // Finds the ClickableSpan that starts at the agreement title in the rule text and clicks
        // it, as a tap on the link would.
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.getSpanStart(it) == text.indexOf("《用户协议》") }.onClick(rule)
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        assertEquals("用户协议", page.getStringExtra("title"))
        assertEquals(Constants.USER_AGREEMENT, page.getStringExtra("url"))
        shown(R.id.dialog_cancel).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hintReportsTheButtonAndLogoutFormOnlyClosesByButton() {
        val answers = ArrayList<Any>()
        DialogViews.showDialogHint(activity, "确定要取消收藏吗？", "", "我再想想", "确定") { answers.add(it) }
        assertEquals("确定要取消收藏吗？", shown(R.id.dialog_title).text.toString())
        // An empty description hides dialog_tv.
        assertEquals(View.GONE, shown(R.id.dialog_tv).visibility)
        shown(R.id.dialog_cancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        DialogViews.showDialogHint(activity, "logout", "当前登录已过期，请重新登录！", "", "确定") { answers.add(it) }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.GONE, shown(R.id.dialog_title).visibility)
        assertEquals(View.GONE, shown(R.id.dialog_cancel).visibility)
        // Back does not close the logout form; only its button does.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        shown(R.id.dialog_sure).performClick()
        // Each button passes its own name to the callback, in the order the buttons were tapped.
        assertEquals(listOf("cancel", "sure"), answers)
    }
}
