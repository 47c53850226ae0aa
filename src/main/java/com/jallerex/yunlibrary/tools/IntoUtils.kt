/*
 * Holds navigation helpers. They open an in-app web page for the agreement texts and make the
 * agreement titles in a TextView tap through to those pages. They also start the chat route and
 * run two logout flows. Both logout flows close every activity except the one tagged as the main
 * screen, post a "logout" MessageEvent on the default EventBus, wipe SpUtils storage and write two
 * keys back, sign the analytics profile off, then start a login route. The two flows differ only
 * in the route name.
 */
package com.jallerex.yunlibrary.tools

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.umeng.analytics.MobclickAgent
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.WebviewActivity
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

//界面跳转
object IntoUtils {


    //跳转网页界面（用户协议&隐私协议等）
    fun intoWeb(activity: Activity, title: String, url: String) {
        // The web screen is started only when ClickUtils.isFastClick() returns true; otherwise the
        // call does nothing.
        if (ClickUtils.isFastClick()) {
            activity.startActivity(Intent(activity, WebviewActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url))
        }
    }

    //设置协议链接
    fun intoRule(activity: Activity, rule: TextView) {
        val string = rule.text.toString().trim()
        val privacyagree = activity.resources.getString(R.string.privacyagree)
        val spannableString = SpannableString(string)
        // The span range comes from searching for the title wrapped in 《》 brackets, so the view's
        // current text must contain that exact bracketed string; the span also covers the
        // brackets.
        val indexOf = string.indexOf("《$privacyagree》")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intoWeb(activity,privacyagree, Constants.PLATFORM_AGREEMENT)
            }

            // The link is drawn in the main theme color and without the default link underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(activity, R.color.maincolor)
                ds.isUnderlineText = false
            }
        }, indexOf, indexOf + "《$privacyagree》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val useragree = activity.resources.getString(R.string.useragree)
        val indexOf2 = string.indexOf("《$useragree》")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                intoWeb(activity,useragree, Constants.USER_AGREEMENT)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(activity, R.color.maincolor)
                ds.isUnderlineText = false
            }
        }, indexOf2, indexOf2 + "《$useragree》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is needed for taps on a ClickableSpan to reach onClick, and the
        // transparent highlight hides the background shown while the link is pressed.
        rule.text = spannableString
        rule.movementMethod = LinkMovementMethod.getInstance()
        rule.highlightColor = Color.TRANSPARENT
    }


    //跳转聊天界面
    fun intoChat() {
        RouteManager.getInstance().builder().setRoute("chat").start()
    }


    //账号登出
    fun logout() {
        ActivityController.finishIgnoreTag("com.zennovex.net.ui.MainActivity")//结束主界面以外的界面
        EventBus.getDefault().post(MessageEvent("logout"))
        SpUtils.getInstance().clear()
        // Storage is cleared first and these two keys are then written back, so they are the only
        // stored values that remain after a logout.
        SpUtils.getInstance().save(Constants.IS_FIRST, false)
        SpUtils.getInstance().save(Constants.RULE, "1")
        MobclickAgent.onProfileSignOff()
      // The login route is started with request code 666; logout2 passes the same code.
      RouteManager.getInstance().builder().setRequestCode(666).setRoute("login_mobile").start()
    }

    //账号登出
    fun logout2() {
        ActivityController.finishIgnoreTag("com.zennovex.net.ui.MainActivity")//结束主界面以外的界面
        EventBus.getDefault().post(MessageEvent("logout"))
        SpUtils.getInstance().clear()
        SpUtils.getInstance().save(Constants.IS_FIRST, false)
        SpUtils.getInstance().save(Constants.RULE, "1")
        MobclickAgent.onProfileSignOff()
        RouteManager.getInstance().builder().setRequestCode(666).setRoute("login_pass").start()
    }

    //回到主界面
    fun soldOutVideo() {
        // This runs the same activity cleanup as logout but posts a "soldOut" event and leaves
        // stored data untouched.
        ActivityController.finishIgnoreTag("com.zennovex.net.ui.MainActivity")//结束主界面以外的界面
        EventBus.getDefault().post(MessageEvent("soldOut"))
    }
}
