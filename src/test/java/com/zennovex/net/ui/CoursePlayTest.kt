/*
 * Plays course videos in CourseXqActivity through its AliyunVodPlayerView and checks trial limits,
 * progress, resume, downloads, the more menu and background playback. Each test first sets the
 * login state with asGuest, or with logIn and buyCourse, then picks a chapter with clickChapter.
 * Seeks and key events drive the player directly. State shared outside the activity, such as
 * Global.mDownloadMediaLists and the bound MusicService, is set up inside the test that needs it.
 */
package com.zennovex.net.ui

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.aliyun.player.IPlayer
import com.aliyun.player.alivcplayerexpand.global.Global
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import com.jallerex.loginlibrary.ui.LoginQuickMobileActivity
import com.jallerex.yunlibrary.service.MusicService
import com.zennovex.net.R
import com.zennovex.net.app.MyApplication
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CoursePlayTest {

    @Test
    fun trialChapterStopsAtTrialEndAndPaidChapterAsksToLogIn() {
        asGuest()
        val activity = openCourse("1")
        activity.clickChapter("1.2 虚拟化")
        // A paid chapter sends a guest to login and leaves the player idle.
        assertEquals(LoginQuickMobileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(IPlayer.idle, activity.video.playerState)

        activity.clickChapter("1.1 课程介绍")
        idleUntil { activity.video.isStart }
        assertEquals("vid111", activity.video.authInfo.vid)
        // The trial allows 300 000 ms: at 299 000 the video still plays, while reaching 300 000
        // stops it and shows the end-of-trial dialog.
        activity.video.seekTo(299_000)
        assertTrue(activity.video.isStart)
        activity.video.seekTo(300_000)
        assertEquals(IPlayer.stopped, activity.video.playerState)
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.texts().contains("试看结束，观看完整视频请购买或开通VIP"))
    }

    @Test
    fun boughtCoursePlaysReportsProgressAndGoesOnToTheNextChapter() {
        logIn("13711100001")
        buyCourse("2")
        val activity = openCourse("2")
        assertEquals("已购买", activity.findViewById<TextView>(R.id.tvPay).text.toString())
        activity.clickChapter("1.1 变量")
        idleUntil { activity.video.isStart }
        activity.video.seekTo(150_000)
        // Completing chapter 1.1 makes the page move on to chapter 1.2, vid212, by itself.
        activity.video.completePlay()
        idleUntil { activity.video.isStart && activity.video.authInfo.vid == "vid212" }
        activity.video.seekTo(30_000)
        // The reopened page resumes from the 30 000 ms position where back was pressed.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        idleUntil { activity.isFinishing }

        val again = openCourse("2")
        // The reopened page shows progress for both chapters, and its llVideo entry resumes vid212
        // at 30 000 ms.
        assertTrue(again.window.decorView.texts().containsAll(listOf("已学31%", "已学5%")))
        assertTrue(again.findViewById<View>(R.id.llVideo).isShown)
        again.findViewById<View>(R.id.llVideo).performClick()
        idleUntil { again.video.isStart }
        assertEquals("vid212", again.video.authInfo.vid)
        assertEquals(30_000L, again.video.currentPosition)
    }

    @Test
    fun backKeyLeavesABoughtCoursePlayingADownloadedChapter() {
        logIn("13711100002")
        buyCourse("4")
        MyApplication.init()
        // A completed download for vid411 backed by a real temporary file.
        val file = AliyunDownloadMediaInfo().apply { vid = "vid411"; status = AliyunDownloadMediaInfo.Status.Complete; savePath = File.createTempFile("vid411", ".mp4").path }
        Global.mDownloadMediaLists.add(file)
        val activity = openCourse("4")
        activity.clickChapter("1.1 倾听")
        idleUntil { activity.video.isStart }
        activity.video.seekTo(30_000)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Global.mDownloadMediaLists is shared static state, so the entry is removed before the
        // assertion and later tests do not see it.
        Global.mDownloadMediaLists.remove(file)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moreMenuSetsSpeedVolumeAndBrightness() {
        asGuest()
        val activity = openCourse("1")
        activity.video.allViews().first { it is TextView && it.text == "更多" }.performClick()
        val more = ShadowDialog.getLatestDialog().window!!.decorView
        more.findViewById<View>(R.id.rb_speed_onehalf).performClick()
        assertEquals(1.5f, activity.video.currentSpeed)
        // The menu's first seek bar sets brightness and the second sets volume.
        val (light, voice) = more.allViews().filterIsInstance<SeekBar>()
        light.progress = 40
        // Brightness progress 40 becomes 0.4 on the window and 40 on the player.
        assertEquals(0.4f, activity.window.attributes.screenBrightness)
        assertEquals(40, activity.video.screenBrightness)
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        voice.progress = 0
        // Ten right-key steps from zero must reach half of the music stream's maximum volume.
        repeat(10) { voice.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun leavingWhilePlayingGoesOnInTheBackgroundNotification() {
        asGuest()
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(CourseXqActivity::class.java,
            Intent(app, CourseXqActivity::class.java).putExtra("kecheng_id", "1")).setup()
        val activity = controller.get()
        idleUntil { activity.course.kecheng_id == "1" }
        val service = Robolectric.buildService(MusicService::class.java).create()
        // Registers the created MusicService's binder so that the activity's bindService call
        // connects to it under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java),
            service.get().onBind(Intent(app, MusicService::class.java)))
        activity.clickChapter("1.1 课程介绍")
        idleUntil { activity.video.isStart }
        // Pausing and stopping the activity while the video plays is what moves playback to the
        // notification.
        controller.pause().stop()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Inflates the single notification's RemoteViews into a FrameLayout so that its views can
        // be read and clicked.
        fun shown() = notifications.allNotifications.single().contentView.apply(app, FrameLayout(app))
        idleUntil { notifications.allNotifications.isNotEmpty() && shown().findViewById<TextView>(R.id.tv_title).text == "云计算工程师认证" }
        assertEquals("1.1 课程介绍", shown().findViewById<TextView>(R.id.tv_desc).text.toString())
        shown().findViewById<ImageView>(R.id.ib_play).performClick()
        idleUntil { activity.video.isPause }
        // Running the rest of the lifecycle through destroy tears the activity down before the
        // test ends.
        controller.start().resume().pause().stop().destroy()
    }
}
