/*
 * Checks the message list. It shows the server's messages with their read state, and opening one
 * starts the web detail screen, sets `RESULT_OK` and marks it read. A long press followed by
 * confirming the dialog deletes the message on the server. The test reads the list through
 * `texts()` and confirms the server side with a blocking API call.
 */
package com.zennovex.net.ui

import android.app.Activity
import android.view.View
import com.jallerex.yunlibrary.base.WebviewActivity
import com.zennovex.net.api.ApiModel
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MessageTest {

    @Test
    fun messagesListOpenAndDelete() {
        logIn("13710000003")
        val messages = Robolectric.buildActivity(MyMessageActivity::class.java).setup().get()
        idleUntil { "欢迎加入在线课堂" in messages.recycler.texts() }
        // The first text is skipped; the next three are the type, the unread mark and the title of
        // the first message.
        assertEquals(listOf("系统消息", "未读", "欢迎加入在线课堂"), messages.recycler.texts().drop(1).take(3))

        messages.recycler.row("欢迎加入在线课堂").performClick()
        val detail = shadowOf(messages).nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, detail.component!!.className)
        assertEquals("消息详情", detail.getStringExtra("title"))
        // The list sets `RESULT_OK` as soon as a message is opened.
        assertEquals(Activity.RESULT_OK, shadowOf(messages).resultCode)
        // The mark turns to "已读" only after the detail is opened.
        idleUntil { "已读" in messages.recycler.texts() }

        messages.recycler.row("欢迎加入在线课堂").performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.jallerex.yunlibrary.R.id.dialog_sure).performClick()
        idleUntil { "欢迎加入在线课堂" !in messages.recycler.texts() }
        // After the delete, the server's first message page is empty.
        assertEquals(emptyList<Any>(), ApiModel.getInstance().message(1).toBlocking().single().datas)
    }
}
