/*
 * Robolectric tests of the account screens: area-code pick, profile and avatar, third-party
 * binding, account deletion, settings, feedback, help articles and the about page. Each test
 * drives the screens, then checks shown texts, started intents, stored preferences, or the
 * backend's state read back through ApiLoginModel with blocking calls. After each test,
 * preferences are cleared and the third-party account is reset.
 */
package com.jallerex.loginlibrary.ui

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import com.zennovex.net.ui.logIn
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import cn.sharesdk.framework.Platform
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyAccountTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches ApiLoginModel's instance again.
     */
    private val api get() = ApiLoginModel.getInstance()

    @Before
    fun backend() {
        // Read only so that the test backend is in place before any screen is opened.
        TestBackend.server
    }

    @After
    fun guest() {
        SpUtils.getInstance().clear()
        Platform.account = "user"
    }

    /**
     * setup() brings the activity to resumed before it is returned.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun RecyclerView.tapRow(position: Int) {
        // Rows bind after layout, so it waits for the holder before clicking it.
        idleUntil { findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun Activity.texts() = window.decorView.texts()

    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()

    /** The picker PictureSelector opened answers with these picks, as its result listener gets them. */
    private fun pick(vararg paths: String) = PictureSelectionConfig.listener.onResult(paths.map { path ->
        LocalMedia().apply { compressPath = path }
    }.toMutableList())

    /** Lets [ms] pass on the wall clock and the looper's, as a person takes time. */
    private fun pause(ms: Long) {
        val from = System.currentTimeMillis()
        // Idles until the wall clock has moved past ms, for example 600 for the late toast below.
        idleUntil { System.currentTimeMillis() - from > ms }
    }

    /** The toast shown last (ToastUtil shows it half a second late). */
    private fun toast(): String? {
        pause(600)
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * A small temp file with a .png name is enough for a pick result.
     */
    private fun image() = File.createTempFile("pick", ".png").apply { writeBytes(byteArrayOf(7, 7, 7)) }.path

    /**
     * Confirms the newest dialog through the library's dialog_sure button.
     */
    private fun sure() = ShadowDialog.getLatestDialog().findViewById<View>(com.jallerex.yunlibrary.R.id.dialog_sure).performClick()

    @Test
    fun pickedAreaCodeReachesTheLoginScreen() {
        val login = open(LoginMobileActivity::class.java)
        login.tap(R.id.tvAreaCode)
        val request = shadowOf(login).nextStartedActivityForResult
        val picker = open(LoginAreaCodeActivity::class.java, request.intent)
        // Searching narrows the list, so row 0 is the entry that returns +852.
        picker.findViewById<SearchView>(R.id.searchV).setQuery("香港", false)
        picker.findViewById<RecyclerView>(R.id.recycler).tapRow(0)
        // Picking a row finishes the picker; its result is then delivered to the login screen by
        // hand.
        assertTrue(picker.isFinishing)
        shadowOf(login).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("+852", login.findViewById<TextView>(R.id.tvAreaCode).text.toString())
    }

    @Test
    fun profileShowsAndNicknameAndAvatarChange() {
        logIn("13900020001")
        val info = Robolectric.buildActivity(MyInfoActivity::class.java, Intent(app, MyInfoActivity::class.java).putExtra("type", "1")).setup()
        val screen = info.get()
        // Waits until the profile has loaded from the backend.
        idleUntil { screen.texts().contains("未绑定") }
        // The number shows masked: for example, 13900020001 as 139****0001.
        assertTrue(screen.texts().containsAll(listOf("139****0001", "未绑定")))
        // With type "1" the deletion row is hidden; type "2" below shows it.
        assertFalse(screen.texts().contains("注销账号"))

        screen.tap(R.id.llNickname)
        val nick = open(MyInfoNicknameActivity::class.java, shadowOf(screen).nextStartedActivity)
        // Surrounding spaces are trimmed, so the saved name is 新名字.
        nick.findViewById<EditText>(R.id.etInfo).setText("  新名字 ")
        nick.tap(com.jallerex.yunlibrary.R.id.tvRightTitle)
        idleUntil { nick.isFinishing }
        // Pausing and resuming reloads the profile, so the new name shows.
        info.pause().resume()
        assertTrue(screen.texts().contains("新名字"))

        // The avatar tap needs storage permission to open the picker.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        screen.tap(R.id.ivFace)
        assertTrue(shadowOf(screen).nextStartedActivity.component!!.className.startsWith("com.luck.picture"))
        pick(image())
        // The uploaded avatar path is stored under HEAD_PIC once the upload completes.
        idleUntil { SpUtils.getInstance().getString(Constants.HEAD_PIC, "")!!.contains("/uploads/avatar_") }
        val me = api.myInfo().toBlocking().single().data!!
        // The backend holds both the new nickname and the stored avatar path.
        assertEquals(listOf("新名字", SpUtils.getInstance().getString(Constants.HEAD_PIC, "")), listOf(me.nickname, me.head_pic))
    }

    @Test
    fun nicknameUnderTwoCharactersIsRefused() {
        logIn("13900020002")
        val nick = open(MyInfoNicknameActivity::class.java, Intent(app, MyInfoNicknameActivity::class.java).putExtra("nickname", "旧名"))
        // After trimming it is one character, which is below the 2-14 range.
        nick.findViewById<EditText>(R.id.etInfo).setText(" 新 ")
        nick.tap(com.jallerex.yunlibrary.R.id.tvRightTitle)
        assertEquals("请输入2-14个字符", toast())
        assertFalse(nick.isFinishing)
    }

    @Test
    fun tapsBindAndUnbindThirdPartyAccounts() {
        logIn("13900020003")
        // A fresh account, so each bind is new on the backend.
        Platform.account = "own13900020003"
        val screen = open(MyInfoActivity::class.java)
        idleUntil { screen.texts().contains("未绑定") }
        screen.tap(R.id.llWechat)
        screen.tap(R.id.llSina)
        idleUntil { listOf(R.id.tvWechat, R.id.tvSina).all { screen.findViewById<TextView>(it).text == "已绑定" } }
        // The first and third rows are bound; the middle one is untouched.
        assertEquals(listOf("已绑定", "未绑定", "已绑定"), listOf(R.id.tvWechat, R.id.tvQQ, R.id.tvSina).map { screen.findViewById<TextView>(it).text })
        screen.tap(R.id.llWechat)
        idleUntil { screen.findViewById<TextView>(R.id.tvWechat).text == "未绑定" }
        // Tapping a bound row unbinds it; the backend then reports weixin, qq and weibo as 0, 0
        // and 1.
        val held = api.bdShow().toBlocking().single().data!!
        assertEquals(listOf(0, 0, 1), listOf(held.weixin, held.qq, held.weibo))
    }

    @Test
    fun deletedAccountIsLoggedOutAndRefused() {
        logIn("13900020004")
        // Kept to show that the deleted account's token is refused afterwards.
        val token = SpUtils.getInstance().getString(Constants.Token, "")
        val screen = open(MyInfoActivity::class.java, Intent(app, MyInfoActivity::class.java).putExtra("type", "2"))
        assertTrue(screen.texts().contains("注销账号"))
        screen.tap(R.id.llLogout)
        // Confirms the deletion dialog.
        sure()
        idleUntil { SpUtils.getInstance().getString(Constants.ISLOGIN, "") == "" }
        assertEquals(LoginMobileActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        SpUtils.getInstance().save(Constants.Token, token)
        // Even with the old token restored, the backend answers 401.
        assertEquals(401, api.myInfo().toBlocking().single().status)
    }

    @Test
    fun settingsSwitchPushClearCacheAndLogOut() {
        logIn("13900020005")
        // A 2048-byte file in the external cache, so the shown cache size is not zero.
        val cached = File(app.externalCacheDir, "video.tmp").apply { writeBytes(ByteArray(2048)) }
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        SpUtils.getInstance().save(Constants.IsPush, true)
        val settings = open(MySettingActivity::class.java)
        settings.tap(R.id.swNotice)
        assertFalse(SpUtils.getInstance().getBoolean(Constants.IsPush, true))

        val cache = settings.findViewById<TextView>(R.id.tvCache)
        assertTrue(cache.text.toString() != "0B")
        settings.tap(R.id.llCache)
        // Clearing sets the shown size to 0B and deletes the cached file.
        assertEquals(listOf("0B", false), listOf(cache.text.toString(), cached.exists()))

        settings.tap(R.id.tvLogout)
        sure()
        assertEquals("", SpUtils.getInstance().getString(Constants.Token, ""))
        // Logout clears the token but keeps RULE at "1", then opens SMS login.
        assertEquals("1", SpUtils.getInstance().getString(Constants.RULE, ""))
        assertEquals(LoginMobileActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedbackWithTypeTextMobileAndFourImagesIsSent() {
        logIn("13900020006")
        val form = open(MyFeedbackActivity::class.java)
        // Row 1 of the type list is the type the backend later records as 体验问题.
        form.findViewById<RecyclerView>(R.id.recyclerType).tapRow(1)
        form.findViewById<EditText>(R.id.etInfo).setText("视频卡顿")
        form.findViewById<EditText>(R.id.etAccount).setText("13900020006")
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA)
        val images = form.findViewById<RecyclerView>(R.id.recyclerImg)
        // Tapping the first cell of the image grid starts the pick.
        images.tapRow(0)
        pause(900)
        pick(image())
        // After one pick and then four more, the grid holds exactly four images.
        pick(image(), image(), image(), image())
        idleUntil { images.findViewHolderForAdapterPosition(3) != null }
        assertEquals(4, images.adapter!!.itemCount)
        form.tap(R.id.tvSubmit)
        idleUntil { form.isFinishing }
        val sent = TestBackend.server.feedbacks().last()
        // The backend's last feedback carries the type, content, mobile and four image entries.
        assertEquals(listOf("体验问题", "视频卡顿", "13900020006", "4"),
            listOf("type", "content", "mobile").map { sent.get(it).asString } + sent.getAsJsonArray("images").size().toString())
    }

    @Test
    fun feedbackNeedsATypeAndText() {
        logIn("13900020007")
        val form = open(MyFeedbackActivity::class.java)
        form.findViewById<EditText>(R.id.etInfo).setText("无法播放")
        // Without a type the form refuses first; once a type is chosen, blank text is refused
        // next.
        form.tap(R.id.tvSubmit)
        assertEquals("请选择问题类型", toast())
        form.findViewById<RecyclerView>(R.id.recyclerType).tapRow(0)
        form.findViewById<EditText>(R.id.etInfo).setText("   ")
        form.tap(R.id.tvSubmit)
        assertEquals("请输入反馈信息", toast())
        assertFalse(form.isFinishing)
    }

    @Test
    fun helpOpensHotAndCategoryQuestions() {
        val screen = Robolectric.buildActivity(MyHelpTypeActivity::class.java).setup()
        val help = screen.get()
        val list = help.findViewById<RecyclerView>(com.jallerex.yunlibrary.R.id.recycler)
        // Waits until the hot questions have loaded.
        idleUntil { help.texts().contains("如何申请发票") }
        assertTrue(help.texts().containsAll(listOf("账号问题", "支付问题", "如何修改密码")))
        // Row 2 of the hot list opens article 3 in WebviewActivity.
        list.tapRow(2)
        val hot = shadowOf(help).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, hot.component!!.className)
        assertTrue(hot.getStringExtra("url")!!.endsWith("/mobile/article/3"))

        screen.pause().resume()
        // The first category sits in the nested recyclerHead list inside row 0.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recyclerHead).tapRow(0)
        val category = open(MyHelpActivity::class.java, shadowOf(help).nextStartedActivity)
        idleUntil { category.texts().contains("如何更换手机号") }
        assertTrue(category.texts().containsAll(listOf("账号问题", "如何修改密码")))
        category.findViewById<RecyclerView>(com.jallerex.yunlibrary.R.id.recycler).tapRow(1)
        // Row 1 of the category list opens article 2.
        assertTrue(shadowOf(category).nextStartedActivity.getStringExtra("url")!!.endsWith("/mobile/article/2"))
    }

    @Test
    fun aboutShowsContactsAndCopiesTheAccount() {
        val about = open(MyGywmActivity::class.java)
        // Waits until the contact block has been filled and shown.
        idleUntil { about.findViewById<View>(R.id.llLayout).isShown }
        assertTrue(about.texts().containsAll(listOf("kefu-wx", "在线课堂", "400-000-0000", "service@example.com", "在线职业教育平台")))
        about.tap(R.id.llAccount)
        // The copy button in the dialog puts the account text on the clipboard.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCopy).performClick()
        assertEquals("在线课堂", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", toast())
    }
}
