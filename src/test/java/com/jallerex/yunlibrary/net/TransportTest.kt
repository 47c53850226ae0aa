/*
 * Covers two paths of the request stack against TestBackend. First, a login-only call made without
 * a token: it answers RELOGIN to each callback, yet only one relogin dialog appears, and that
 * dialog's confirm button clears the token, sets RULE to "1" and finishes the activity. Second,
 * the HTTP cache: a response fetched online is served again once the connectivity shadow reports
 * no network, while a request never fetched fails with HttpException.
 */
package com.jallerex.yunlibrary.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.base.BaseView
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class TransportTest {
    @Before
    fun backend() {
        TestBackend.server
    }

    @Test
    fun loginOnlyCallWithoutTokenAsksToLogInAgainOnce() {
        // ISRELOGIN is a shared static flag, so it is reset here with the token. That lets this
        // test's first RELOGIN answer raise the dialog.
        SpUtils.getInstance().remove(Constants.Token)
        Constants.ISRELOGIN = false
        val activity = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        // The view's only working method is getContext, which returns the live activity; the
        // others do nothing.
        val presenter = BasePresenter<BaseView>()
        presenter.register(object : BaseView {
            override fun onError() {}
            override fun onCompleted() {}
            override fun showLoading() {}
            override fun getContext(): Context = activity
        })
        val answers = ArrayList<Int>()
        // The same request is made twice. Both callbacks must get RELOGIN, while single() below
        // proves that only one dialog was shown.
        repeat(2) {
            presenter.requestData(ApiModel.getInstance().cartLb(), object : Callback<CourseBean>() {
                override fun onSuceess(data: CourseBean) {
                    answers.add(data.status)
                }
            })
        }
        // Callbacks are delivered on the main looper, so the test waits until both have arrived.
        idleUntil { answers.size == 2 }
        assertEquals(listOf(Constants.RELOGIN, Constants.RELOGIN), answers)
        val dialog = ShadowDialog.getShownDialogs().single()
        assertEquals("当前登录已过期，请重新登录！", dialog.findViewById<TextView>(R.id.dialog_tv).text.toString())

        // A token saved before the click shows that confirming actually removes it, rather than it
        // simply never being there.
        SpUtils.getInstance().save(Constants.Token, "expired")
        dialog.findViewById<View>(R.id.dialog_sure).performClick()
        assertFalse(Constants.ISRELOGIN)
        assertEquals("", SpUtils.getInstance().getString(Constants.Token, ""))
        assertEquals("1", SpUtils.getInstance().getString(Constants.RULE, ""))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlineRequestWithMaxStaleIsServedFromCache() {
        // Fetches the home recommendation titles synchronously, through the same call both online
        // and offline.
        val feed = { ApiModel.getInstance().homeTui().toBlocking().single().data!!.rz_list.map { it.title } }
        val online = feed()
        assertTrue(online.contains("云计算工程师认证"))

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Reports a disconnected Wi-Fi as the active network. The same call must then return the
        // online titles, taken from the cache.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        assertEquals(online, feed())
        // This page was never fetched online, so offline there is no cached copy and the call
        // fails with HttpException.
        assertThrows(HttpException::class.java) { ApiModel.getInstance().homeCourseLb(2, 0, 99).toBlocking().single() }
    }
}
