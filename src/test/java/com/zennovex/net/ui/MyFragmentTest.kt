/*
 * Checks the "my" tab of `MainActivity`. It covers the profile loaded from the server, the masked
 * phone number, and the screen that each menu and order entry opens. It also checks the login
 * redirect for a guest and the member card for a logged-in member. `myTab` builds the main screen
 * and taps the fourth tab, and `myView` finds the `MyFragment` view. The local `opens` helper sums
 * up each started intent as a short string for comparison.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {

    /**
     * `llFour` is clicked right after setup, so the "my" page is showing before any lookup.
     */
    private fun myTab() = Robolectric.buildActivity(MainActivity::class.java).setup().also {
        it.get().findViewById<View>(R.id.llFour).performClick()
    }

    private fun MainActivity.myView() = supportFragmentManager.fragments.first { it is MyFragment }.requireView()

    @Test
    fun myPageShowsTheServersProfileAndEachEntryOpensItsScreen() {
        val user = logIn("13710000001")
        // A stale nickname is saved first. The test then waits until the server's nickname
        // replaces it, which proves the page reloads the profile.
        SpUtils.getInstance().save(Constants.NICKNAME, "旧昵称")
        val main = myTab()
        val my = main.get().myView()
        idleUntil { my.findViewById<TextView>(R.id.tvNickname).text == user.nickname }
        // The middle four digits of the mobile number are masked.
        assertEquals("137****0001", my.findViewById<TextView>(R.id.tvMobile).text.toString())
        assertEquals(View.GONE, my.findViewById<View>(R.id.llMemberCard).visibility)

        fun opens(view: View): String {
            view.performClick()
            val next = shadowOf(main.get()).nextStartedActivity
            // The main screen is paused and resumed after each click, before the next entry is
            // tapped.
            main.pause().resume()
            // Returns the started activity's simple class name followed by its extra values in key
            // order, for example "MyOrderActivity[2]". An activity started with no extras gives
            // just its name.
            return next.component!!.className.substringAfterLast('.') + (next.extras?.let { e -> e.keySet().sorted().map { e.get(it) } } ?: "")
        }
        val column = my.findViewById<RecyclerView>(R.id.recyclerColumn)
        assertEquals(listOf("CartActivity", "MyInvoiceActivity", "MyIntegralActivity", "MyCouponActivity", "MyFeedbackActivity",
            "MyHelpTypeActivity", "WebviewActivity[联系客服, ${Constants.CHACT}]", "MySettingActivity"),
            listOf("购物车", "发票管理", "我的积分", "优惠券", "意见反馈", "常见问题", "在线客服", "设置").map { opens(column.row(it)) })
        val orders = my.findViewById<RecyclerView>(R.id.recyclerOrder)
        // The four order entries open `MyOrderActivity` with `pos` 0 to 3, in the order the labels
        // are listed.
        assertEquals((0..3).map { "MyOrderActivity[$it]" }, listOf("全部订单", "待付款", "已完成", "已取消").map { opens(orders.row(it)) })
        assertEquals("MyInfoActivity[1]", opens(my.findViewById(R.id.clInfo)))
    }

    @Test
    fun aGuestIsSentToLogInAndAMemberSeesTheMemberCard() {
        TestBackend.server
        // An empty `ISLOGIN` counts as a guest: the tab starts the quick login screen and shows
        // "未登录".
        SpUtils.getInstance().save(Constants.ISLOGIN, "")
        val guest = myTab().get()
        assertEquals("LoginQuickMobileActivity", shadowOf(guest).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))
        assertEquals("未登录", guest.myView().findViewById<TextView>(R.id.tvNickname).text.toString())

        // The account is logged in through the login library and the session is stored.
        // `SUBSCRIBER_ID` is then cleared, and the member card still appears with its expiry date.
        LoginToolUtils.loginSuccessSave(ApiLoginModel.getInstance().loginPass("13800000001", "123456").toBlocking().single().data!!)
        SpUtils.getInstance().save(Constants.SUBSCRIBER_ID, "")
        val my = myTab().get().myView()
        idleUntil { my.findViewById<View>(R.id.llMemberCard).visibility == View.VISIBLE }
        assertEquals("2099-12-31到期", my.findViewById<TextView>(R.id.tvExpireTime).text.toString())
    }
}
