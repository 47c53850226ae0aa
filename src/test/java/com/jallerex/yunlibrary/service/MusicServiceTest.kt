/*
 * Binds MusicService under Robolectric, plays tracks through its MusicBinder, and inflates the
 * notification's custom RemoteViews to read what it shows. The first test checks the title, the
 * description and the pause icon, that a click on the play button reaches the binder's listener,
 * and that destroying the service removes the notification. The second checks that a cover URL
 * which fails still produces a notification, and that a cover load still running when the service
 * is destroyed leaves no notification afterwards.
 */
package com.jallerex.yunlibrary.service

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.blankj.utilcode.util.Utils
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {
    @Test
    fun playsWithNotificationWhosePlayButtonReachesTheService() {
        val app = RuntimeEnvironment.getApplication()
        // Utils needs the application set before the service code uses it.
        Utils.init(app) // as utilcode's own provider does at the app's start
        Robolectric.buildActivity(PermissionActivity::class.java).setup()
        val service = Robolectric.buildService(MusicService::class.java).create()
        // onBind is called directly; the binder it returns is cast to MusicBinder so play and
        // setListener can be used.
        val binder = service.get().onBind(Intent(app, MusicService::class.java)) as MusicService.MusicBinder
        var taps = 0
        binder.setListener(object : MusicService.onPlayBtnClick {
            override fun onClick() {
                taps++
            }
        })
        // The cover is fetched from the test server, so the notification content is awaited below
        // rather than read at once.
        binder.play("Python 开发实战", "第一章 环境搭建", TestBackend.server.baseUrl + "img/cover.png", false)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // apply() inflates the RemoteViews into real views under a FrameLayout parent, so their
        // children can be found by id.
        fun shown() = notifications.allNotifications.single().contentView.apply(app, FrameLayout(app))
        idleUntil { notifications.allNotifications.isNotEmpty() && shown().findViewById<TextView>(R.id.tv_title).text == "Python 开发实战" }
        val view = shown()
        assertEquals("第一章 环境搭建", view.findViewById<TextView>(R.id.tv_desc).text.toString())
        // While a track plays, ib_play shows the pause drawable; createdFromResId tells which
        // resource it came from.
        assertEquals(R.drawable.alivc_playstate_pause, shadowOf(view.findViewById<ImageView>(R.id.ib_play).drawable).createdFromResId)
        // The click on the inflated button has to travel to the service's listener, which happens
        // asynchronously, hence the wait.
        view.findViewById<View>(R.id.ib_play).performClick()
        idleUntil { taps == 1 }

        service.destroy()
        // Destroying the service cancels its notification.
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aCoverThatDoesNotLoadStillShowsTheTrackAndNoLoadOutlivesTheService() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        Robolectric.buildActivity(PermissionActivity::class.java).setup()
        val service = Robolectric.buildService(MusicService::class.java).create()
        val binder = service.get().onBind(Intent(app, MusicService::class.java)) as MusicService.MusicBinder
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun title() = notifications.allNotifications.singleOrNull()?.contentView?.apply(app, FrameLayout(app))?.findViewById<TextView>(R.id.tv_title)?.text
        // This cover URL is the one that fails to load, and the notification must still show the
        // track title.
        binder.play("Python 开发实战", "第一章 环境搭建", TestBackend.server.baseUrl + "uploads/none.png", false)
        idleUntil { title() == "Python 开发实战" }

        // A second play starts another cover load, and the service is destroyed before it
        // finishes. Two seconds of looper time then pass, with the timeout swallowed, and no
        // notification may come back.
        binder.play("职场沟通", "", TestBackend.server.baseUrl + "img/cover.png", false)
        service.destroy()
        runCatching { idleUntil(2) { false } }
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
