/*
 * Checks collecting a course end to end. A guest is sent to the login screen. A logged-in user's
 * collect switches the icon and shows a toast, and the course then appears in MyCollectActivity.
 * Removing it there is confirmed when the course page is opened again.
 */
package com.zennovex.net.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jallerex.loginlibrary.ui.LoginQuickMobileActivity
import com.zennovex.net.R
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CollectTest {

    @Test
    fun collectAsksToLogInThenListsTheCourseInMyCollectWhereLongPressRemovesIt() {
        asGuest()
        val guest = openCourse("4")
        guest.findViewById<View>(R.id.llCollect).performClick()
        assertEquals(LoginQuickMobileActivity::class.java.name, shadowOf(guest).nextStartedActivity.component!!.className)
        logIn("13711100002")
        val course = openCourse("4")
        course.findViewById<View>(R.id.llCollect).performClick()
        // The icon is checked by the resource it was created from: collect01 means collected and
        // collect02 means not collected.
        idleUntil { shadowOf(course.findViewById<ImageView>(R.id.ivCollect).drawable).createdFromResId == R.drawable.collect01 }
        idleUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }

        val mine = Robolectric.buildActivity(MyCollectActivity::class.java).setup().get()
        val list = mine.window.decorView.allViews().filterIsInstance<RecyclerView>().first()
        idleUntil { list.texts().containsAll(listOf("职场沟通", "49.00")) }
        list.getChildAt(0).performClick()
        assertEquals("4", shadowOf(mine).nextStartedActivity.getStringExtra("kecheng_id"))
        // A long press asks for confirmation; list1 emptying shows that the delete was applied.
        list.getChildAt(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.jallerex.yunlibrary.R.id.dialog_sure).performClick()
        idleUntil { mine.list1.isEmpty() }
        // A newly opened course page reads its state from the backend, so collect02 shows the
        // server removed the collection.
        assertEquals(R.drawable.collect02, shadowOf(openCourse("4").findViewById<ImageView>(R.id.ivCollect).drawable).createdFromResId)
    }
}
