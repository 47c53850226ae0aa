/*
 * Robolectric tests that drive the login library's screens against the test backend. They type
 * into fields, tap buttons, read toasts and stored preferences, and pass started-activity intents
 * and results between screens by hand. Verification codes come from the backend's record of the
 * SMS it sent, and new accounts use random 137 numbers so that tests don't collide. Preferences
 * and toasts are cleared before each test. After each test, preferences are cleared again and the
 * SDK operator and third-party account are set back.
 */
package com.jallerex.loginlibrary.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.mob.secverify.SecVerify
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import com.zennovex.net.ui.logIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Login library jobs: one-tap, SMS code, password, register, forgot password, third party + bind, change password / mobile. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val server = TestBackend.server
    /**
     * A getter, so each use fetches the SpUtils instance again.
     */
    private val sp get() = SpUtils.getInstance()

    @Before
    fun guest() {
        sp.clear()
        ShadowToast.reset()
    }

    @After
    fun restoreDevice() {
        sp.clear()
        // Some tests change these SDK fields to model other devices or accounts; these lines
        // return them to fixed values for the next test.
        SecVerify.operator = "CMCC"
        Platform.account = "user"
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(RuntimeEnvironment.getApplication(), type)).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun stored(key: String) = sp.getString(key, "")
    /**
     * For example, 13712345678: "137" plus eight random digits gives an 11-digit number that is
     * fresh enough per test that registrations do not clash.
     */
    private fun newMobile() = "137" + (10000000..99999999).random()

    private fun toast(text: String) {
        // Waits for that exact text as the latest toast, then resets, so the next check cannot
        // match an old toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == text }
        ShadowToast.reset()
    }

    /** Taps the code button, waits for its countdown and returns the code the SMS gateway got. */
    private fun Activity.sendCode(button: Int, mobile: String): String {
        tap(button)
        // Button text ending in "s后重发" shows that the countdown started, meaning the request went
        // out.
        idleUntil { findViewById<TextView>(button).text.endsWith("s后重发") }
        // The backend recorded the code it sent to this number; !! fails the test if none was
        // sent.
        return server.smsCode(mobile)!!
    }

    private fun register(mobile: String, password: String): Activity = open(LoginRegistActivity::class.java).apply {
        type(R.id.etMobile, mobile)
        type(R.id.etCode, sendCode(R.id.tvCode, mobile))
        type(R.id.etPass, password)
        // The agreement box must be ticked before submitting.
        tap(R.id.ivRule)
        tap(R.id.tvRegist)
        // Registration ends with this toast; the helper returns the register screen so callers can
        // inspect it.
        toast("注册成功")
    }

    private fun logIn(mobile: String, password: String) = open(LoginPassActivity::class.java).apply {
        type(R.id.etMobile, mobile)
        type(R.id.etPass, password)
        tap(R.id.ivRule)
        tap(R.id.tvLogin)
        idleUntil { isFinishing }
        // Password login finishes with result code 888, with the number and ISLOGIN "1" stored.
        assertEquals(888, shadowOf(this).resultCode)
        assertEquals(mobile, stored(Constants.MOBILE))
        assertEquals("1", stored(Constants.ISLOGIN))
    }

    /** The app starts the Mob SDKs once the user has accepted its rules (MyApplication.init). */
    private fun rulesAccepted() = MobUtils.granted(RuntimeEnvironment.getApplication())

    @Test
    fun oneTapLoginFromIntoLoginStoresTheUser() {
        rulesAccepted()
        // One-tap login needs the phone-state permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With nobody logged in, intoLogin returns false, and host records a login screen started
        // for result with code 666.
        assertFalse(LoginToolUtils.intoLogin())
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(666, started.requestCode)
        // The intent intoLogin built opens the one-tap screen, which finishes by itself with
        // RESULT_OK after storing the backend's quick-login number.
        val screen = open(LoginQuickMobileActivity::class.java, started.intent)
        idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(server.quickLoginMobile, stored(Constants.MOBILE))
        assertEquals("1", stored(Constants.ISLOGIN))
        // Once the user is logged in, intoLogin returns true.
        assertTrue(LoginToolUtils.intoLogin())
    }

    @Test
    fun oneTapWithoutSimFallsBackToSmsLogin() {
        rulesAccepted()
        // A null operator models a device without a SIM; the screen hands over to SMS login and
        // closes.
        SecVerify.operator = null
        val screen = open(LoginQuickMobileActivity::class.java)
        assertEquals(LoginMobileActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun smsCodeLogin() {
        val mobile = newMobile()
        val screen = open(LoginMobileActivity::class.java)
        screen.type(R.id.etMobile, mobile)
        screen.type(R.id.etCode, screen.sendCode(R.id.tvCode, mobile))
        screen.tap(R.id.ivRule)
        screen.tap(R.id.tvLogin)
        idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(mobile, stored(Constants.MOBILE))
        assertEquals("1", stored(Constants.ISLOGIN))
    }

    @Test
    fun smsLoginRefusesBadNumbersAndAnUntickedAgreement() {
        val screen = open(LoginMobileActivity::class.java)
        screen.tap(R.id.tvCode)
        // Each tap is checked in order: empty number, then a short number, then the unticked
        // agreement.
        toast("手机号码不能为空!")
        screen.type(R.id.etMobile, "1370000")
        screen.tap(R.id.tvCode)
        toast("请输入正确的手机号码")
        screen.tap(R.id.tvLogin)
        toast("请先勾选同意用户协议")
        // The refusal ticks the agreement box itself, so the next login tap reaches the number
        // check instead.
        assertTrue(screen.findViewById<View>(R.id.ivRule).isSelected)
        screen.tap(R.id.tvLogin)
        toast("请输入正确的手机号码")
        // No code was sent for the rejected number.
        assertNull(server.smsCode("1370000"))
        assertFalse(screen.isFinishing)
    }

    @Test
    fun passwordLoginShowsTheServersRefusalThenLogsIn() {
        val mobile = newMobile()
        register(mobile, "abc123")
        val screen = open(LoginPassActivity::class.java)
        screen.type(R.id.etMobile, mobile)
        screen.type(R.id.etPass, "654321")
        screen.tap(R.id.ivRule)
        screen.tap(R.id.tvLogin)
        // A wrong password shows the backend's refusal and leaves the screen open with ISLOGIN
        // unset.
        toast("账号或密码错误")
        assertFalse(screen.isFinishing)
        assertEquals("", stored(Constants.ISLOGIN))
        logIn(mobile, "abc123")
        // The backend's default nickname is "用户" plus the last four digits: for example,
        // 13712345678 gives 用户5678.
        assertEquals("用户" + mobile.takeLast(4), stored(Constants.NICKNAME))
    }

    @Test
    fun backFromPasswordLoginHandsTheNumberBack() {
        val screen = open(LoginMobileActivity::class.java)
        screen.tap(R.id.tvPassLogin)
        val started = shadowOf(screen).nextStartedActivity
        val pass = open(LoginPassActivity::class.java, started)
        pass.type(R.id.etMobile, "13712345678")
        // Leaving through the header's back image returns the typed number as the pass screen's
        // result, which is delivered to the SMS screen by hand.
        pass.getheadLayout().leftImg!!.performClick()
        shadowOf(screen).receiveResult(started, shadowOf(pass).resultCode, shadowOf(pass).resultIntent)
        assertEquals("13712345678", screen.findViewById<TextView>(R.id.etMobile).text.toString())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun passwordLoginChecksItsInput() {
        val screen = open(LoginPassActivity::class.java)
        screen.tap(R.id.tvLogin)
        toast("请先勾选同意用户协议")
        // The agreement refusal comes first. Then an empty number, a 10-digit number, an empty
        // password and a 5-character password are refused in turn.
        for ((mobile, password, refusal) in listOf(Triple("", "", "请输入手机号!"), Triple("1380000000", "", "请输入正确的手机号码"),
                Triple("13800000001", "", "请输入密码"), Triple("13800000001", "12345", "请输入正确的密码"))) {
            screen.type(R.id.etMobile, mobile)
            screen.type(R.id.etPass, password)
            screen.tap(R.id.tvLogin)
            toast(refusal)
        }
    }

    @Test
    fun registerThenLogInWithTheNewAccount() {
        val mobile = newMobile()
        assertTrue(register(mobile, "abc123").isFinishing)
        // Registering does not log in; ISLOGIN stays unset until logIn runs.
        assertEquals("", stored(Constants.ISLOGIN))
        logIn(mobile, "abc123")
    }

    @Test
    fun forgotPasswordSetsThePasswordOfTheNextLogin() {
        val mobile = newMobile()
        register(mobile, "old123")
        val screen = open(LoginWjmmActivity::class.java)
        screen.type(R.id.etMobile, mobile)
        screen.type(R.id.etCode, screen.sendCode(R.id.tvCode, mobile))
        screen.type(R.id.etPass, "new456")
        screen.tap(R.id.tvSubmit)
        // The reset replaces the old password, so the next login with new456 must succeed.
        toast("密码修改成功")
        assertTrue(screen.isFinishing)
        logIn(mobile, "new456")
    }

    @Test
    fun codeAndPasswordScreensCheckTheirInput() {
        // A stored number and area code are present for all three screens.
        sp.save(Constants.MOBILE, "13700000000")
        sp.save(Constants.AREACODE, "86")
        // Each case lists the number, code, password and expected refusal, filling one more field
        // per step; the last case fails on a 5-character password.
        val cases = listOf(listOf("", "", "", "请输入手机号!"), listOf("1370000", "", "", "请输入正确的手机号码"),
            listOf("13700000000", "", "", "请输入验证码"), listOf("13700000000", "123456", "", "请输入密码"),
            listOf("13700000000", "123456", "12345", "请输入正确的密码"))
        // On screens without etMobile, the safe call leaves the number unset. The from argument
        // drops leading cases, so XgmmActivity below starts at the third case and skips the two
        // number refusals.
        fun check(screen: Activity, code: Int, submit: Int, from: Int = 0) = cases.drop(from).forEach { (mobile, yzm, password, refusal) ->
            screen.findViewById<TextView?>(R.id.etMobile)?.text = mobile
            screen.type(code, yzm)
            screen.type(R.id.etPass, password)
            screen.tap(submit)
            toast(refusal)
        }
        check(open(LoginRegistActivity::class.java).apply { tap(R.id.ivRule) }, R.id.etCode, R.id.tvRegist)
        check(open(LoginWjmmActivity::class.java), R.id.etCode, R.id.tvSubmit)
        check(open(XgmmActivity::class.java), R.id.yzm, R.id.submit, 2)
    }

    @Test
    fun aNumberAbroadRegistersResetsAndChangesItsPassword() {
        // For example, 51234567: eight digits starting with 5, unlike the 11-digit numbers used
        // elsewhere, to go with the 852 area code picked below.
        val mobile = "5" + (1000000..9999999).random()
        for ((screen, submit, done) in listOf(Triple(open(LoginRegistActivity::class.java), R.id.tvRegist, "注册成功"),
                Triple(open(LoginWjmmActivity::class.java), R.id.tvSubmit, "密码修改成功"))) {
            screen.tap(R.id.tvAreaCode)
            // The area-code picker's answer is delivered by hand: result 888 with code "852".
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, 888, Intent().putExtra("code", "852"))
            screen.type(R.id.etMobile, mobile)
            screen.type(R.id.etCode, screen.sendCode(R.id.tvCode, mobile))
            screen.type(R.id.etPass, "abc123")
            // The safe call lets the loop run on a screen without ivRule.
            screen.findViewById<View?>(R.id.ivRule)?.performClick()
            screen.tap(submit)
            toast(done)
        }
        // The one-argument logIn is the imported helper from com.zennovex.net.ui, not the
        // two-argument one above.
        logIn(mobile)
        sp.save(Constants.AREACODE, "852")
        val screen = open(XgmmActivity::class.java)
        screen.type(R.id.yzm, screen.sendCode(R.id.get, mobile))
        screen.type(R.id.etPass, "new456")
        screen.tap(R.id.submit)
        toast("密码修改成功")
    }

    @Test
    fun thirdPartyLoginBindsAMobileAndNextTimeLogsInDirectly() {
        // A fresh third-party account is used, so it has no bound number yet.
        Platform.account = "wx" + newMobile()
        val mobile = newMobile()
        val screen = open(LoginMobileActivity::class.java)
        screen.tap(R.id.ivRule)
        screen.tap(R.id.ivWechat)
        // An unbound account is refused with a prompt to bind, and a bind screen is started for
        // result with code 888.
        toast("请绑定手机号")
        val bind = shadowOf(screen).nextStartedActivityForResult
        assertEquals(888, bind.requestCode)
        val bd = open(LoginBdActivity::class.java, bind.intent)
        // The bind screen shows the third-party account it binds.
        assertTrue("当前账号：${Platform.account}" in bd.window.decorView.texts())
        bd.type(R.id.etMobile, mobile)
        bd.type(R.id.etCode, bd.sendCode(R.id.tvCode, mobile))
        bd.tap(R.id.tvSubmit)
        idleUntil { bd.isFinishing }
        assertEquals(888, shadowOf(bd).resultCode)
        assertEquals(mobile, stored(Constants.MOBILE))
        // Delivering the bind result 888 closes the SMS login screen.
        shadowOf(screen).receiveResult(bind.intent, 888, null)
        assertTrue(screen.isFinishing)

        // After preferences are cleared, the same account logs in without binding again and
        // restores the bound number.
        sp.clear()
        val again = open(LoginMobileActivity::class.java)
        again.tap(R.id.ivRule)
        again.tap(R.id.ivWechat)
        idleUntil { again.isFinishing }
        assertEquals(mobile, stored(Constants.MOBILE))
    }

    @Test
    fun bindChecksMobileAndCode() {
        Platform.account = "qq" + newMobile()
        val screen = open(LoginMobileActivity::class.java)
        screen.tap(R.id.ivQQ)
        // The agreement is checked before any third-party login starts.
        toast("请先勾选同意用户协议")
        screen.tap(R.id.ivRule)
        screen.tap(R.id.ivQQ)
        idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val bd = open(LoginBdActivity::class.java, shadowOf(screen).nextStartedActivityForResult.intent)
        // Refusals in order: empty number, short number, missing code, then a 5-digit code.
        for ((mobile, code, refusal) in listOf(Triple("", "", "请输入手机号!"), Triple("1370000", "", "请输入正确的手机号码"),
                Triple("13700000000", "", "请输入验证码"), Triple("13700000000", "12345", "请输入正确的验证码"))) {
            bd.type(R.id.etMobile, mobile)
            bd.type(R.id.etCode, code)
            bd.tap(R.id.tvSubmit)
            toast(refusal)
        }
    }

    @Test
    fun changePasswordLogsOutToPasswordLogin() {
        val mobile = newMobile()
        register(mobile, "old123")
        logIn(mobile, "old123")
        val screen = open(XgmmActivity::class.java)
        // The number is shown masked with its area code: for example, 13712345678 appears as "+86
        // 137****5678".
        assertEquals("+86  ${mobile.take(3)}****${mobile.takeLast(4)}", screen.findViewById<TextView>(R.id.mobile).text.toString())
        screen.type(R.id.yzm, screen.sendCode(R.id.get, mobile))
        screen.type(R.id.etPass, "new456")
        screen.tap(R.id.submit)
        idleUntil { screen.isFinishing }
        assertEquals("", stored(Constants.ISLOGIN))
        // Changing the password clears ISLOGIN and opens password login.
        assertEquals(LoginPassActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        logIn(mobile, "new456")
    }

    @Test
    fun changeMobileFromOldToNew() {
        val old = newMobile()
        val new = newMobile()
        register(old, "abc123")
        logIn(old, "abc123")
        val screen = open(MobileOldActivity::class.java)
        screen.tap(R.id.submit)
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog asks for the currently bound number before the change.
        dialog.findViewById<TextView>(R.id.etMobile).text = old
        dialog.findViewById<View>(R.id.tvSure).performClick()
        idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val next = shadowOf(screen).nextStartedActivityForResult
        // Confirming the old number starts the new-number screen for result with code 666.
        assertEquals(666, next.requestCode)
        val newScreen = open(MobileNewActivity::class.java, next.intent)
        newScreen.type(R.id.etMobile, new)
        newScreen.type(R.id.etCode, newScreen.sendCode(R.id.tvCode, new))
        newScreen.tap(R.id.tvSure)
        idleUntil { newScreen.isFinishing }
        assertEquals(new, stored(Constants.MOBILE))
        // Feeding the new screen's result back closes the old-number screen.
        shadowOf(screen).receiveResult(next.intent, shadowOf(newScreen).resultCode, null)
        assertTrue(screen.isFinishing)
        // The password survives the change, so the new number logs in with it.
        logIn(new, "abc123")
    }

    @Test
    fun changeMobileChecksBothNumbersAndTheCode() {
        val screen = open(MobileOldActivity::class.java)
        screen.tap(R.id.submit)
        val dialog = ShadowDialog.getLatestDialog()
        // Refusals in order: empty, an 11-digit number not starting with 1, then a 7-digit one.
        for ((mobile, refusal) in listOf("" to "请输入当前已绑定手机号进行验证", "23700000000" to "请输入正确的原手机号", "1370000" to "请输入正确的原手机号")) {
            dialog.findViewById<TextView>(R.id.etMobile).text = mobile
            dialog.findViewById<View>(R.id.tvSure).performClick()
            toast(refusal)
        }
        val newScreen = open(MobileNewActivity::class.java)
        // The new-number screen refuses a number not starting with 1, then a missing code, then a
        // 5-digit code.
        for ((mobile, code, refusal) in listOf(Triple("23700000000", "123456", "请输入正确的手机号码"),
                Triple("13700000000", "", "请输入验证码"), Triple("13700000000", "12345", "请输入正确的验证码"))) {
            newScreen.type(R.id.etMobile, mobile)
            newScreen.type(R.id.etCode, code)
            newScreen.tap(R.id.tvSure)
            toast(refusal)
        }
    }
}
