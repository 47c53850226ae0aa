package com.zennovex.net.ui

import android.view.View
import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.api.ApiLoginModel
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.zennovex.net.TestBackend
import com.zennovex.net.texts

/** Logs [mobile] in with the SMS code the stand-in backend sent (a new mobile becomes a new user), saved as the login screens save it. */
fun logIn(mobile: String): UserBean.DataBean {
    val backend = TestBackend.server // points the app at the stand-in before the first client is built
    val api = ApiLoginModel.getInstance()
    // A code must be sent first so the backend has one for this mobile.
    api.sendCode(3, "86", mobile, 0).toBlocking().single()
    // The !! fails if the backend sent no code to this mobile.
    val user = api.loginYzm("86", mobile, backend.smsCode(mobile)!!).toBlocking().single().data!!
    LoginToolUtils.loginSuccessSave(user)
    return user
}

/** The row of this list that shows [text]. */
fun RecyclerView.row(text: String): View = (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }

/** Taps the row of this list that shows [text], as a finger on it would. */
fun AbsListView.choose(text: String) {
    val row = (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }
    // The position comes from the row view, so the click carries the adapter's position and id.
    val position = getPositionForView(row)
    performItemClick(row, position, getItemIdAtPosition(position))
}
