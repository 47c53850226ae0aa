/*
 * A base screen that shows a pull-to-refresh list fed by a presenter and loads its data page by
 * page. onCreate creates and registers the presenter, sets the shared list layout and calls
 * initView. It then wires pull-to-refresh (back to page 1) and scroll load-more (next page) to
 * initData, and calls initData for the first load. The page counter p and the ispop flag are
 * shared state: the two gestures clear ispop so showLoading skips the progress dialog, and
 * onCompleted or onError set it back when a request ends. Subclasses supply initPresenter and
 * report each loaded page through Success.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.widget.LinearLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.MultiLanguageUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.jallerex.yunlibrary.view.HeadLayout
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseListActivity<V : BaseView, T : BasePresenter<V>> : PermissionActivity(), BaseView {

    /**
     * The JvmName annotations expose the property to Java as page() and page(int), so its
     * accessors do not clash on the JVM with the explicit getP and setP below.
     */
    @get:JvmName("page") @set:JvmName("page")
    protected var p = 1 //默认第一页
    protected fun getP() = p
    protected fun setP(p: Int) { this.p = p }
    /**
     * True lets showLoading show the progress dialog; the refresh and load-more listeners clear
     * it, and onCompleted and onError restore it.
     */
    @JvmField
    protected var ispop = true //默认是否显示加载动画


    @JvmField
    var mPresenter: T? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = initPresenter()
        // The cast assumes the subclass itself implements V. Registering before initData matters
        // because requestData drops any request made while the presenter has no subscription
        // container.
        mPresenter?.register(this as V)

        // The layout must be set before initView and the findViewById calls below, which look up
        // views in it.
        setContentView(R.layout.activity_recyclerview)
        initView()

        // Pull-to-refresh restarts at page 1 and loads without the progress dialog.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            ispop = false
            p = 1
            initData()
        }

        // One DefineLoadMoreView is both added as the list footer and set as its load-more view;
        // Success updates it when a page comes back empty.
        loadMoreView = DefineLoadMoreView(this)
        findViewById<SwipeRecyclerView>(R.id.recycler).addFooterView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreView(loadMoreView)
        findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreListener(object : SwipeRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                ispop = false
                // Example: after page 1 has loaded, scrolling to the end sets p to 2 before
                // initData, so initData reads p to know which page to request.
                p += 1
                initData()

            }

        })

        // The first load runs with ispop still true, so showLoading may show the progress dialog.
        initData()
    }


    /**
     * Unregistering before super unsubscribes pending requests and clears the presenter's view, so
     * late results no longer reach this activity.
     */
    override fun onDestroy() {
        mPresenter?.unRegister()
        super.onDestroy()
    }

    private var loadMoreView: DefineLoadMoreView? = null

    protected open fun initView() {}

    protected open fun initData() {}

    protected abstract fun initPresenter(): T

    /**
     * 设置语言
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base))
    }

    /**
     * Both the refresh and the load-more of the SmartRefreshLayout are ended as failed, whichever
     * of them started the request.
     */
    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        // A failed load-more (started by the gesture, past page 1) steps back to the page that
        // failed and ends the list's load-more, so the next scroll asks for that page again.
        if (!ispop && p > 1) {
            p -= 1
            findViewById<SwipeRecyclerView>(R.id.recycler).loadMoreFinish(false, true)
        }
        // Reset even when no gesture started the request, so the next load without a gesture shows
        // the dialog again.
        ispop = true
    }

    override fun onCompleted() {

        SuccinctProgress.dismiss()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        ispop = true

    }

    override fun showLoading() {

        // Nothing is shown if a dialog is already up, if the activity is finishing, or if a
        // gesture started the load.
        if (!SuccinctProgress.isShowing()) {
            if (!isFinishing() && ispop) {
                SuccinctProgress.showSuccinctProgress(this, resources?.getString(R.string.loading))
            }
        }

    }

    /**
     * Subclasses call this with each loaded page. An empty page calls loadMoreFinish(true, false),
     * meaning no data and nothing more to load; a non-empty page calls loadMoreFinish(false,
     * true). On an empty page, the footer is told whether p is still 1, which tells an empty first
     * page apart from, say, running out after page 3.
     */
    fun Success(datas: List<*>) {
        findViewById<SwipeRecyclerView>(R.id.recycler).loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) {
            loadMoreView?.onLoadFinish(p == 1, false)
        }
    }

    override fun getContext(): Activity {
        return this
    }

    fun getheadLayout(): HeadLayout {
        return findViewById<HeadLayout>(R.id.headLayout)
    }

    fun getllHead(): LinearLayout {
        return findViewById<LinearLayout>(R.id.llHead)
    }

    fun getrefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    fun getRecycler(): SwipeRecyclerView {
        return findViewById<SwipeRecyclerView>(R.id.recycler)
    }
    /**
     * Exposed to Java as recyclerView(), because the name getRecycler is already taken by the
     * method above.
     */
    val recycler: SwipeRecyclerView @JvmName("recyclerView") get() = getRecycler()


    fun setEnableRefresh(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(enabled)
    }

    fun setEnableLoadMore(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(enabled)
    }

    /**
     * 监听到点击空白区域关闭软件盘
     */
    protected open fun onTouch() {

    }

    /**
     * Closes the soft keyboard on a touch-down that no view in the window consumed.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            ToolUtils.closeInputMethod(this)
        }
        return super.onTouchEvent(event)
    }

    /**
     * Every touch-down passes through here before any view handles it, so the keyboard is closed
     * and onTouch runs for taps on any view as well.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            ToolUtils.closeInputMethod(this)
            onTouch()
        }
        return super.dispatchTouchEvent(ev)
    }


}
