package com.zennovex.net.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.utils.Constants
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Buys course [id] for the logged-in user: an order paid through the payment stand-in. */
fun buyCourse(id: String) {
    // The order's id must be known to the backend, or markPaid returns false and the assertion
    // fails.
    val order = ApiModel.getInstance().orderSubmit("", 1, 1, id, "", "", "0", "0").toBlocking().first().data!!.order_id
    assertTrue(TestBackend.server.markPaid(order))
}

/** Not logged in (the stand-in backend started first). */
fun asGuest() = TestBackend.server.also { SpUtils.getInstance().save(Constants.ISLOGIN, "0"); SpUtils.getInstance().remove(Constants.Token) }

/** Opens a course detail as the lists do and waits for its answer. */
fun openCourse(id: String): CourseXqActivity {
    TestBackend.server
    val intent = Intent(RuntimeEnvironment.getApplication(), CourseXqActivity::class.java).putExtra("kecheng_id", id)
    val activity = Robolectric.buildActivity(CourseXqActivity::class.java, intent).setup().get()
    // isFinishing also ends the wait, for details that close themselves, as a sold-out course
    // does.
    idleUntil { activity.course.kecheng_id == id || activity.isFinishing }
    return activity
}

/** Clicks the catalogue row showing [title]. */
fun CourseXqActivity.clickChapter(title: String) {
    val list = findViewById<ExpandableListView>(R.id.listvCatalog)
    // The catalogue rows exist only after the course answer arrives, so the title is waited for
    // before choosing it.
    idleUntil { (0 until list.childCount).any { list.getChildAt(it).texts().contains(title) } }
    list.choose(title)
}

val CourseXqActivity.video: AliyunVodPlayerView get() = findViewById(R.id.videoPlay)

/**
 * Depth-first: the view itself, then each child's subtree in child order.
 */
fun View.allViews(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).allViews() } else emptyList()
