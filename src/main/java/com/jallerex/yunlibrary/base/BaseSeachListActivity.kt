package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.SearchView

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.MultiLanguageUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseSeachListActivity<V : BaseView, T : BasePresenter<V>> : PermissionActivity(), BaseView {
    @JvmField
    protected var mPresenter: T? = null

    private var loadMoreView: DefineLoadMoreView? = null;
    protected var pos = 0

    //页数
    protected var p = 1;

    @JvmField
    protected var ispop = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = initPresenter()
        if (mPresenter != null) {
            // The cast assumes the subclass also implements V; if it does not, it throws here.
            mPresenter!!.register(this as V)
        }
        setContentView(R.layout.activity_search_recyclerview)
        initView()
        if (findViewById<View>(R.id.ivBack) != null) {
            findViewById<View>(R.id.ivBack).setOnClickListener { finish() }
        }
        if (findViewById<View>(R.id.refreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
                // Refresh and load-more turn off the loading dialog; onError and onCompleted turn
                // it back on.
                ispop = false;
                // A refresh always restarts paging from page 1.
                p = 1;
                initData()
            }
        }
        loadMoreView = DefineLoadMoreView(this);
        // The same footer is added to the list and then registered as the load-more view.
        findViewById<SwipeRecyclerView>(R.id.recycler).addFooterView(loadMoreView); // 添加为Footer。
        findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreView(loadMoreView);

        findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreListener {
            ispop = false;
            // The page number is increased before initData runs, so initData sees the page to
            // fetch.
            p++
            initData()
        }
        // The first page is requested once every view and listener is in place.
        initData()
    }

    protected abstract fun initPresenter(): T?
    override fun onDestroy() {
        if (mPresenter != null) {
            mPresenter!!.unRegister()
        }
        super.onDestroy()
    }

    protected open fun initView() {}
    protected open fun initData() {}
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(newBase))
    }

    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        // A failed load-more steps back to the page that failed and ends the list's load-more, so
        // the next scroll asks for that page again.
        if (!ispop && p > 1) {
            p--
            findViewById<SwipeRecyclerView>(R.id.recycler).loadMoreFinish(false, true)
        }
        ispop = true
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        ispop = true
    }

    override fun showLoading() {
        // The dialog is not shown if it is already showing, if the activity is finishing, or
        // during refresh or load-more.
        if (!SuccinctProgress.isShowing() && !isFinishing && ispop) {
            SuccinctProgress.showSuccinctProgress(this, resources?.getString(R.string.loading))
        }
    }

    fun Success(totalList: List<*>) {
        // An empty result is treated as the end of the data, and a non-empty one as having more to
        // load.
        findViewById<SwipeRecyclerView>(R.id.recycler).loadMoreFinish(totalList.isEmpty(), !totalList.isEmpty());
        if (totalList.isEmpty()) {
            // The first argument marks a page-1 result that came back empty.
            loadMoreView?.onLoadFinish(p == 1, false);
        }
    }

    override fun getContext(): Activity {
        return this
    }

    fun getbackLayout(): ImageView {
        return findViewById<ImageView>(R.id.ivBack)!!
    }

    fun getSearchView(): SearchView {
        return findViewById<SearchView>(R.id.searchV)!!
    }

    fun setHideXian() {
        findViewById<View>(R.id.view).visibility = View.GONE
    }

    fun getrefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    fun getRecycler(): SwipeRecyclerView {
        return findViewById<SwipeRecyclerView>(R.id.recycler)
    }

    fun setEnableRefresh(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(enabled)
    }

    fun setEnableLoadMore(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(enabled)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            ToolUtils.closeInputMethod(this)
        }
        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Every new touch closes the keyboard before the event is passed on.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            ToolUtils.closeInputMethod(this);
            onTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    protected open fun onTouch() {
    }
}
