/*
 * Drives the course download flow under Robolectric against the test backend. A logged-in account
 * with a paid order opens a course and goes to the download picker. It downloads a chapter, finds
 * it in the download list, plays it offline and then deletes it. A second test checks that
 * "download all" on a catalog with no chapters starts nothing. Each screen is built by hand from
 * the intent the previous screen started, so the screens are visited in the order a user would
 * reach them. The tests read shared state from the global download list
 * `Global.mDownloadMediaLists` and query the server with blocking API calls.
 */
package com.zennovex.net.ui

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.aliyun.player.alivcplayerexpand.global.Global
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo
import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity
import java.io.File
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.svideo.common.base.AlivcListSelectorDialogFragment
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.api.ApiModel
import com.zennovex.net.app.MyApplication
import com.zennovex.net.bean.CatalogBean
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.idleUntil
import com.zennovex.net.texts
import com.jallerex.yunlibrary.view.SuccinctProgress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    @Test
    fun chooseAChapterDownloadItListItPlayItOfflineAndDeleteIt() {
        // Reading `TestBackend.server` as a bare statement initialises the `TestBackend` object
        // and its server before any request is made.
        TestBackend.server
        logIn("13710000006")
        // Submits a blocking order for course "2" and marks it paid on the test server, so the
        // account holds a paid order before any screen loads.
        TestBackend.server.markPaid(ApiModel.getInstance().orderSubmit("", 1, 1, "2", "", "", "", "").toBlocking().single().data!!.order_id)
        MyApplication.init()
        // Robolectric's shadow application reports these storage permissions as denied until they
        // are granted, so they are granted before the download screens start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val detail = Robolectric.buildActivity(CourseXqActivity::class.java, Intent().putExtra("kecheng_id", "2")).setup().get()
        // The course title appears only once the detail request has answered, so every tap below
        // runs on a filled screen.
        idleUntil { "Python 开发实战" in detail.window.decorView.texts() }
        detail.findViewById<ExpandableListView>(R.id.listvCatalog).choose("1.1 变量")
        detail.window.decorView.tap("更多")
        ShadowDialog.getLatestDialog().window!!.decorView.tap("下载")
        // `nextStartedActivity` removes the intent the detail screen started, and the picker
        // activity is built from it.
        val select = Robolectric.buildActivity(CourseDownloadSelectActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val catalog = select.findViewById<ExpandableListView>(R.id.listvCatalog)
        // The chapter label is found by its text, and the download icon is then taken from the
        // label's parent row.
        val download = (catalog.find("1.2 函数")!!.parent as View).findViewById<View>(R.id.ivDownload)
        // The first click runs inside `TestBackend.down`, and the test waits only until the
        // progress indicator closes. The second click, outside that block, is the one expected to
        // open the quality selector.
        TestBackend.down {
            download.performClick()
            idleUntil { !SuccinctProgress.isShowing() }
        }
        download.performClick()
        idleUntil { select.supportFragmentManager.fragments.any { it is AlivcListSelectorDialogFragment } }
        select.supportFragmentManager.fragments.first { it is AlivcListSelectorDialogFragment }.requireView().tap("原画")
        // The download is done once the global list holds an entry for this course with status
        // `Complete`.
        idleUntil { Global.mDownloadMediaLists.any { it.tvName == "Python 开发实战" && it.status == AliyunDownloadMediaInfo.Status.Complete } }
        // Even with one finished download, the counter next to "下载列表" still reads "0".
        assertEquals("0", (select.window.decorView.find("下载列表")!!.parent as View).findViewById<TextView>(R.id.tvNum).text.toString())

        select.window.decorView.tap("下载列表")
        val downloads = Robolectric.buildActivity(CourseDownloadActivity::class.java, shadowOf(select).nextStartedActivity).setup().get()
        val courses = downloads.findViewById<RecyclerView>(R.id.recycler)
        idleUntil { courses.childCount > 0 }
        // The single course row lists one lesson and a size of "0B".
        assertEquals(listOf("Python 开发实战", "共1节课 · 0B"), courses.texts())
        courses.row("Python 开发实战").performClick()
        // The controller is kept rather than just the activity, because `files.get()` is reused
        // below, including when the player's result is delivered back.
        val files = Robolectric.buildActivity(CourseDownloadXqActivity::class.java, shadowOf(downloads).nextStartedActivity).setup()
        val list = files.get().findViewById<RecyclerView>(R.id.recycler)
        idleUntil { "1.2 函数" in list.texts() }
        list.row("1.2 函数").performClick()
        // The "for result" form is taken here so that its intent can both build the player and be
        // handed back through `receiveResult`.
        val playing = shadowOf(files.get()).nextStartedActivityForResult
        val player = Robolectric.buildActivity(AliyunPlayerSkinActivity::class.java, playing.intent).setup().get()
        player.finish()
        // Finishing the player and passing its result code and intent back to the list stands in
        // for the user returning from playback.
        shadowOf(files.get()).receiveResult(playing.intent, shadowOf(player).resultCode, shadowOf(player).resultIntent)
        // Playing chapter "1.2 函数" must leave a study record on the server for this course with
        // `zhangjie_id` "212".
        idleUntil { ApiModel.getInstance().studyRecord(0, 1).toBlocking().single().datas!!.any { it.title == "Python 开发实战" && it.zhangjie_id == "212" } }

        // In edit mode, tapping a row selects it instead of playing it, so the test waits for the
        // select mark before the click.
        files.get().window.decorView.tap("编辑")
        idleUntil { list.row("1.2 函数").findViewById<View>(R.id.ivSelect).isShown }
        list.row("1.2 函数").performClick()
        files.get().findViewById<View>(R.id.tvSure).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.jallerex.yunlibrary.R.id.dialog_sure).performClick()
        idleUntil { list.texts().isEmpty() }
        // The local video path handed to the player must be gone from disk after the delete.
        assertEquals(false, File(playing.intent.getStringExtra(AliyunPlayerSkinActivity.EXTRA_LOCAL_VIDEO_PATH)!!).exists())
        assertEquals(null, Global.mDownloadMediaLists.firstOrNull { it.tvName == "Python 开发实战" })
    }

    @Test
    fun downloadAllOnACourseWithoutChaptersStartsNothing() {
        // Only the permissions are set up here, with no login or backend calls, because the course
        // is passed in directly as an intent extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The catalog holds one empty `CatalogBean`, so there is a section but no chapter to
        // download.
        val course = CourseBean.DataBean().apply { kecheng_mulu = arrayListOf(CatalogBean()) }
        val select = Robolectric.buildActivity(CourseDownloadSelectActivity::class.java, Intent().putExtra("course", course)).setup().get()
        select.click(R.id.tvDownloadAll)
        // `null` means the "download all" click started no activity.
        assertEquals(null, shadowOf(select).nextStartedActivity)
    }
}
