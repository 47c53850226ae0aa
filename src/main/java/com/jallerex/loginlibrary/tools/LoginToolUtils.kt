/*
 * Keeps login state in SpUtils. intoLogin reads the ISLOGIN flag and opens the quick mobile login
 * route unless it is "1". loginSuccessSave stores the user's fields, sets that flag, and then
 * notifies analytics and EventBus subscribers. The two methods meet only through
 * Constants.ISLOGIN.
 */
package com.jallerex.loginlibrary.tools

import com.umeng.analytics.MobclickAgent
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.yunlibrary.route.RouteManager
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import org.greenrobot.eventbus.EventBus

object LoginToolUtils {

    /**
     * Returns true only when ISLOGIN is exactly "1". Any other value, including the empty default
     * for a missing key, starts the login_quick_mobile route with request code 666 and returns
     * false, so the caller can tell that the user was sent to log in.
     */
    fun intoLogin(): Boolean {
        return if (SpUtils.getInstance()
                .getString(Constants.ISLOGIN, "") != "1"
        ) {
            RouteManager.getInstance().builder()
                .setRequestCode(666)
                .setRoute("login_quick_mobile")
                .start()
            false
        } else {
            true
        }
    }

    fun loginSuccessSave(data: UserBean.DataBean) {
        //保存登录信息
        SpUtils.getInstance().save(Constants.USER_ID, data.user_id)
        SpUtils.getInstance().save(Constants.MOBILE, data.mobile)
        SpUtils.getInstance().save(Constants.NICKNAME, data.nickname)
        SpUtils.getInstance().save(Constants.HEAD_PIC, data.head_pic)
        SpUtils.getInstance().save(Constants.Token, data.token)
        SpUtils.getInstance().save(Constants.AREACODE, data.areacode)
        SpUtils.getInstance().save(Constants.SUBSCRIBER_ID, data.subscriber_id)
        SpUtils.getInstance().save(Constants.SUBSCRIBER_NAME, data.subscriber_name)
        SpUtils.getInstance().save(Constants.SUBSCRIBER_ICON, data.subscriber_icon)
        SpUtils.getInstance().save(Constants.SUBSCRIBER_END_TIME, data.subscriber_end_time)
        // The flag is written after all user fields, so intoLogin reports a login only once those
        // values have been saved.
        SpUtils.getInstance().save(Constants.ISLOGIN, "1")
        // Both the analytics sign-in and the "login" MessageEvent come after the preferences are
        // written, so subscribers reading SpUtils see the new user.
        MobclickAgent.onProfileSignIn(data.user_id) //将id通过类似于注册的操作来统计用户
        EventBus.getDefault().post(MessageEvent("login")) //登录接口成功后发送通知
    }
}
