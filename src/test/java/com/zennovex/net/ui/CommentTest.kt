/*
 * Exercises course reviews and their replies across several logged-in users who share one backend.
 * Reviews are seeded by API after buyCourse so that a second user can see them. The file's three
 * helpers act on the newest dialog, the newest toast and the comment tab of a course page.
 * Switching users with logIn between steps lets one test check both what another user sees and
 * what the author may do.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.yunlibrary.view.HeadLayout
import com.zennovex.net.R
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Fills the dialog's text field only when text is given, then presses its confirm button; with no
 * text it only confirms, as delete prompts need.
 */
private fun confirm(text: String? = null) = ShadowDialog.getLatestDialog().window!!.decorView.run {
    text?.let { findViewById<EditText>(com.jallerex.yunlibrary.R.id.dialog_edit).setText(it) }
    findViewById<View>(com.jallerex.yunlibrary.R.id.dialog_sure).performClick()
}

private fun shownToast(text: String) = idleUntil { ShadowToast.getTextOfLatestToast() == text }

/** The comment rows of a course detail, its comment tab open. */
private fun CourseXqActivity.comments(): RecyclerView {
    // The list sits in the comment tab, so the tab is opened before the list is returned.
    findViewById<View>(R.id.tvPj).performClick()
    return findViewById(R.id.recyclerPj)
}

@RunWith(RobolectricTestRunner::class)
class CommentTest {

    @Test
    fun reviewIsOfferedOnlyOnceBoughtAndNeedsRankAndTenCharacters() {
        logIn("13711100005")
        val course = openCourse("3")
        course.findViewById<View>(R.id.tvPj).performClick()
        // Course 3 is free, yet the review button stays hidden until tvPay is pressed to take the
        // course.
        assertFalse(course.findViewById<View>(R.id.tvPjAdd).isShown)
        course.findViewById<View>(R.id.tvPay).performClick()
        idleUntil { course.findViewById<View>(R.id.tvPjAdd).isShown }
        course.findViewById<View>(R.id.tvPjAdd).performClick()
        val write = Robolectric.buildActivity(MyPjAddActivity::class.java, shadowOf(course).nextStartedActivity).setup().get()
        assertTrue(write.window.decorView.texts().containsAll(listOf("Linux 入门（免费）", "¥ 0.00")))
        val submit = write.findViewById<HeadLayout>(R.id.headLayout).tvRight!!
        submit.performClick()
        // Validation runs in this order: star rank first, then empty content, then length.
        shownToast("请选择评价星级")
        write.findViewById<RatingBar>(R.id.rbRank).rating = 4f
        assertEquals("满意", write.findViewById<TextView>(R.id.tvRank).text.toString())
        // Two spaces count as no content, so the empty-content toast comes next.
        write.findViewById<EditText>(R.id.etContent).setText("  ")
        submit.performClick()
        shownToast("请输入评价内容")
        write.findViewById<EditText>(R.id.etContent).setText("讲得很清楚")
        submit.performClick()
        // 讲得很清楚 is five characters, below the ten required; the next text has thirteen and passes.
        shownToast("内容不能小于10个字")
        write.findViewById<EditText>(R.id.etContent).setText("讲得很清楚，命令都能跟着练")
        submit.performClick()
        idleUntil { write.isFinishing }
        // The finished MyPjAddActivity is expected to hand back result code 888.
        assertEquals(888, shadowOf(write).resultCode)
        val list = openCourse("3").comments()
        idleUntil { list.texts().contains("讲得很清楚，命令都能跟着练") }
    }

    @Test
    fun commentsAreLikedAndRepliedToAndOwnReplyDeleted() {
        logIn("13711100006")
        buyCourse("1")
        ApiModel.getInstance().pjAdd("1", "实验环境很好用，推荐大家", "5.0").toBlocking().first()
        logIn("13711100007")
        var list = openCourse("1").comments()
        // The author appears as 用户 followed by the last four digits of the phone number used to
        // log in, and the like count starts at 0.
        idleUntil { list.texts().containsAll(listOf("用户0006", "实验环境很好用，推荐大家", "0")) }
        list.getChildAt(0).findViewById<View>(R.id.llZan).performClick()
        idleUntil { list.getChildAt(0).findViewById<TextView>(R.id.tvZan).text == "1" }
        assertEquals(R.drawable.zan01, shadowOf(list.getChildAt(0).findViewById<ImageView>(R.id.ivZan).drawable).createdFromResId)
        list.getChildAt(0).performClick()
        val edit = ShadowDialog.getLatestDialog()
        assertEquals("回复：用户0006", edit.findViewById<EditText>(com.jallerex.yunlibrary.R.id.dialog_edit).hint.toString())
        // A blank reply leaves the dialog showing.
        confirm(" ")
        assertTrue(edit.isShowing)
        confirm("同感，谢谢分享")
        shownToast("回复成功")

        list = openCourse("1").comments()
        idleUntil { list.texts().containsAll(listOf("用户0007", "同感，谢谢分享")) }
        val replies = list.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerReply)
        replies.getChildAt(0).performLongClick()
        confirm()
        idleUntil { !replies.texts().contains("同感，谢谢分享") }
        // Opening the page again confirms the reply was removed on the backend and not only from
        // the list on screen.
        assertFalse(openCourse("1").comments().also { idleUntil { it.childCount > 0 } }.texts().contains("同感，谢谢分享"))

        logIn("13711100006")
        list = openCourse("1").comments()
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        // When the author clicks their own review, a toast refuses the reply instead of opening a
        // reply dialog.
        shownToast("自己不可以回复自己哟")
    }

    @Test
    fun myReviewsOpenTheirRepliesAndDeleteTheReview() {
        logIn("13711100008")
        buyCourse("4")
        ApiModel.getInstance().pjAdd("4", "案例贴近工作，很实用的课", "4.0").toBlocking().first()
        logIn("13711100009")
        val other = openCourse("4").comments()
        idleUntil { other.childCount > 0 }
        other.getChildAt(0).performClick()
        confirm("请问有配套讲义吗")
        shownToast("回复成功")

        logIn("13711100008")
        val mine = Robolectric.buildActivity(MyPjActivity::class.java).setup().get()
        val rows = mine.window.decorView.allViews().filterIsInstance<RecyclerView>().first()
        idleUntil { rows.texts().containsAll(listOf("职场沟通", "案例贴近工作，很实用的课")) }
        rows.getChildAt(0).performClick()
        val opened = shadowOf(mine).nextStartedActivity
        val detail = Robolectric.buildActivity(MyPjXqActivity::class.java, opened).setup().get()
        idleUntil { detail.window.decorView.texts().containsAll(listOf("1条回复", "用户0009", "请问有配套讲义吗")) }
        detail.window.decorView.allViews().first { it.id == R.id.tvDelete }.performClick()
        confirm()
        idleUntil { detail.isFinishing }
        // Robolectric does not pass the finished activity's result back on its own, so it is
        // handed to MyPjActivity here; its list empties on result 888.
        shadowOf(mine).receiveResult(opened, 888, null)
        assertTrue(mine.list1.isEmpty())
        // The backend agrees: the author's review list is now empty.
        assertTrue(ApiModel.getInstance().myPj(1).toBlocking().first().datas!!.isEmpty())
    }
}
