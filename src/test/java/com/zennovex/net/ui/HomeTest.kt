/*
 * Checks the home page tabs of `MainActivity` against the test backend. It covers the recommended
 * feed and its paging, the banner and photo card links, and the certification, technical and
 * career tabs with their paging, sorting and filtering. Each test gets the activity and the wanted
 * fragment from `homePage`, then waits with `idleUntil` until the server data is on screen. It
 * acts on views and compares what `opened()` reports against a screen name paired with an id,
 * which is `null` when the screen takes none.
 */
package com.zennovex.net.ui

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.bean.BannerBean
import com.zennovex.net.R
import com.zennovex.net.TestBackend
import com.zennovex.net.idleUntil
import com.zennovex.net.tools.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @Before
    fun setUp() {
        // Runs before every test so the `TestBackend` object and its server exist before
        // `MainActivity` sends its first request.
        TestBackend.server
    }

    @Test
    fun homeFeedShowsTheServersCoursesAndOpensOne() {
        val (main, tui) = homePage<HomeTuiFragment>()
        val root = tui.requireView()
        val art = root.findViewById<RecyclerView>(R.id.recyclerArt)
        // The wait covers both the four feed rows and the certification course title, so every
        // section asserted below is already filled.
        idleUntil { art.rows().size == 4 && root.find("云计算工程师认证") != null }
        assertEquals(listOf("Linux 入门（免费）", "Python 开发实战", "直播：云安全趋势", "回放：容器编排"), art.rows().map { it.first() })
        // Each row starts with its title, then the rating text, then the price; the free course
        // shows "0.00".
        assertEquals(listOf("Linux 入门（免费）", "好评率99%", "0.00"), art.rows()[0].take(3))
        assertEquals(2, (root.findViewById<ViewPager>(R.id.viewpagerHot)).adapter!!.count)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.banner).visibility)
        art.tap("Python 开发实战")
        assertEquals("CourseXqActivity" to "2", main.opened())
    }

    @Test
    fun homeLoadMoreStopsOnAnEmptyPageAndRefreshStartsOver() {
        val (_, tui) = homePage<HomeTuiFragment>()
        val root = tui.requireView()
        val art = root.findViewById<RecyclerView>(R.id.recyclerArt)
        val footer = root.findViewById<View>(R.id.footer_img)
        val pull = root.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        idleUntil { art.rows().size == 4 }
        // Loading more hits an empty page: the footer image appears and the row count stays at 4.
        pull.autoLoadMore()
        idleUntil { footer.visibility == View.VISIBLE }
        assertEquals(4, art.rows().size)
        // The test waits for the layout to settle back to `RefreshState.None` after the load, so
        // the refresh below starts from the idle state.
        idleUntil { pull.state == RefreshState.None }
        pull.autoRefresh()
        // After a refresh the footer is hidden again and the list holds the same four rows rather
        // than eight, so paging starts over instead of appending.
        idleUntil { footer.visibility == View.GONE }
        assertEquals(4, art.rows().size)
    }

    @Test
    fun bannersOpenWhatTheirTypeSays() {
        val (main, tui) = homePage<HomeTuiFragment>()
        val root = tui.requireView()
        // The banner's first child is the `ViewPager` that holds one page per banner.
        val pages = root.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
        // Both banner pages and the photo card must be shown before any of them is clicked.
        idleUntil { pages.childCount == 2 && root.findViewById<View>(R.id.cardPhoto).visibility == View.VISIBLE }
        pages.getChildAt(0).performClick()
        assertEquals("CourseXqActivity" to "1", main.opened())
        pages.getChildAt(1).performClick()
        // The second banner opens the coupon screen, which carries no id, so the pair ends in
        // `null`.
        assertEquals("CouponGetActivity" to null, main.opened())
        root.findViewById<View>(R.id.ivPhoto1).performClick()
        val web = main.openedIntent()
        assertEquals("详情", web.getStringExtra("title"))
        assertTrue(web.getStringExtra("url")!!.endsWith("agreement_detail?doc_id=3"))
        // `intoBanner` is called directly with a type-3 banner for course "5", which leads to the
        // herald screen rather than the detail screen.
        AppUtils.intoBanner(main.get(), BannerBean.DataBean().apply {
            types = 3; kecheng_id = "5"; zhibo_type = "2"; is_huifang = "0"
        })
        assertEquals("CourseHeraldXqActivity" to "5", main.opened())
    }

    @Test
    fun certificationTabListsTypeOneCoursesAndStopsPagingOnAnEmptyPage() {
        val (main, auth) = homePage<HomeAuthFragment>()
        main.tab("认证课")
        val list = auth.requireView().findViewById<SwipeRecyclerView>(R.id.recycler)
        idleUntil { list.rows().isNotEmpty() }
        assertEquals(listOf("云计算工程师认证"), list.rows().map { it.first() })
        // The first drag loads an empty page and shows "没有更多数据啦". A second drag must not show
        // "正在加载中…", so paging has stopped.
        list.dragAtEnd()
        list.waitFor("没有更多数据啦")
        list.dragAtEnd()
        assertTrue(list.find("正在加载中…") == null)
        list.tap("云计算工程师认证")
        assertEquals("CourseXqActivity" to "1", main.opened())
    }

    @Test
    fun technicalTabSortsByTheChosenOrder() {
        val (main, art) = homePage<HomeArtFragment>()
        main.tab("技术课")
        val root = art.requireView()
        val list = root.findViewById<SwipeRecyclerView>(R.id.recycler)
        idleUntil { list.rows().isNotEmpty() }
        assertEquals("Linux 入门（免费）", list.rows()[0][0])
        // "最新" puts the replay course first, and "好评率" puts the live course first and marks
        // `tvSort04` as selected.
        root.tap("最新")
        idleUntil { list.rows()[0][0] == "回放：容器编排" }
        root.tap("好评率")
        idleUntil { list.rows()[0][0] == "直播：云安全趋势" }
        assertTrue(root.findViewById<View>(R.id.tvSort04).isSelected)
        list.tap("直播：云安全趋势")
        assertEquals("CourseXqActivity" to "5", main.opened())
    }

    @Test
    fun careerTabFiltersByTheChosenLabel() {
        val (main, zcjh) = homePage<HomeZcjhFragment>()
        main.tab("职场进化")
        val root = zcjh.requireView()
        val list = root.findViewById<SwipeRecyclerView>(R.id.recycler)
        idleUntil { list.rows().size == 1 }
        // Opens the filter popup, switches to a tab, waits until that tab's labels have loaded,
        // then taps one label.
        fun filter(tab: String, label: String) {
            root.tap("筛选")
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            popup.tap(tab)
            popup.waitFor(label)
            popup.tap(label)
        }
        filter("职位", "运维工程师")
        // Filtering by the position "运维工程师" leaves the list empty.
        list.waitFor("暂无数据")
        filter("领域", "网络安全")
        // After the field filter, the first row is the "职场沟通" course, whose id is "4".
        idleUntil { list.rows().firstOrNull()?.firstOrNull() == "职场沟通" }
        list.tap("职场沟通")
        assertEquals("CourseXqActivity" to "4", main.opened())
    }
}
