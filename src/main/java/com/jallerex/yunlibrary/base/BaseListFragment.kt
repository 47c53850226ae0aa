/*
 * A fragment version of the list screen: it loads a pull-to-refresh list page by page through a
 * presenter. onCreateView creates and registers the presenter, keeps the host as a
 * PermissionActivity and inflates the list layout. onActivityCreated then calls initView, wires
 * refresh and load-more to initData using the page counter p and the ispop flag, and calls
 * initData once. onError and onCompleted end the refresh and restore ispop. The toActivity and
 * toActivityResult helpers check and set the host's isStartActivity flag, so while it is set they
 * start no further screen.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.DefineLoadMoreView
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseListFragment<V : BaseView, T : BasePresenter<V>> : Fragment(), BaseView {

    /**
     * As in the activity, the JvmName annotations keep the property's Java accessors from clashing
     * with the explicit getP and setP.
     */
    @get:JvmName("page") @set:JvmName("page")
    protected var p = 1 //默认第一页
    protected fun getP() = p
    protected fun setP(p: Int) { this.p = p }
    /**
     * Cleared by the refresh and load-more listeners so showLoading skips the dialog; onCompleted
     * and onError set it back to true.
     */
    protected var ispop = true // 默认是否显示加载动画

    @JvmField
    var mPresenter: T? = null


    /**
     * Ends pull-to-refresh as failed and dismisses the shared progress dialog, which may have been
     * shown by showLoading.
     */
    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
        // A failed load-more steps back to the page that failed and ends the list's load-more, so
        // the next scroll asks for that page again.
        if (!ispop && p > 1) {
            p -= 1
            requireView().findViewById<SwipeRecyclerView>(R.id.recycler).loadMoreFinish(false, true)
        }
        ispop = true
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        ispop = true
    }

    /**
     * Returns the host activity; requireActivity throws IllegalStateException if the fragment is
     * not attached.
     */
    override fun getContext(): Context {
        return requireActivity()
    }

    /**
     * Set in onCreateView. showLoading and the navigation helpers dereference it with !!, so they
     * need the view to have been created first.
     */
    @JvmField
    protected var mActivity: PermissionActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The presenter is created on every onCreateView call, so a re-created view gets a fresh
        // presenter; the previous one is unregistered first.
        mPresenter?.unRegister()
        mPresenter = initPresenter()
        mPresenter?.register(this as V)
        // A host that is not a PermissionActivity makes this cast throw ClassCastException.
        mActivity = getActivity() as PermissionActivity?
        return LayoutInflater.from(getActivity())
            .inflate(R.layout.recyclerview, container, false)
    }

    override fun showLoading() {
        if (!SuccinctProgress.isShowing()) {
            // The dialog is skipped if one is already showing, if the host is finishing, or if a
            // gesture started the load.
            if (!mActivity!!.isFinishing() && ispop) {
                SuccinctProgress.showSuccinctProgress(mActivity!!, resources.getString(R.string.loading))
            }
        }
    }

    /**
     * This runs after onCreateView, so requireView finds the inflated layout and the presenter is
     * already registered before the first initData.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        // Refresh restarts at page 1 with the progress dialog suppressed.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {

            ispop = false
            p = 1
            initData()

        }

        // The footer is created from the host activity and serves both as the list footer and as
        // its load-more view.
        loadMoreView = DefineLoadMoreView(requireActivity())
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler).addFooterView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreView(loadMoreView)
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler).setLoadMoreListener(object : SwipeRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                ispop = false
                // Example: on page 3, reaching the end sets p to 4 before initData runs; onError
                // steps it back to 3 if that load fails.
                p += 1
                initData()
            }

        })
        // The first load keeps ispop true, so the progress dialog may appear.
        initData()
    }

    fun getrefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    fun setEnableRefresh(enabled: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(enabled)
    }

    fun getllHead(): LinearLayout {
        return requireView().findViewById<LinearLayout>(R.id.llHead)
    }

    fun getRecycler(): SwipeRecyclerView {
        return requireView().findViewById<SwipeRecyclerView>(R.id.recycler)

    }
    /**
     * Exposed to Java as recyclerView(), because getRecycler already uses that accessor name.
     */
    val recycler: SwipeRecyclerView @JvmName("recyclerView") get() = getRecycler()

    /**
     * Unsubscribes the current presenter's requests and clears its view; presenters replaced
     * earlier were unregistered in onCreateView.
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
     * Same contract as the activity: an empty page ends load-more with nothing left, and the
     * footer is told whether that happened on page 1.
     */
    fun Success(datas: List<*>) {
        requireView().findViewById<SwipeRecyclerView>(R.id.recycler).loadMoreFinish(datas.isEmpty(), datas.isNotEmpty())
        if (datas.isEmpty()) {
            loadMoreView?.onLoadFinish(p == 1, false)
        }
    }

    /**
     * The reified overloads pass Y's class to the non-inline methods, so a caller can write
     * toActivity<Target>() without naming the class.
     */
    inline fun <reified Y : Activity> toActivity() {
        toActivity(Y::class.java, null)
    }

    inline fun <reified Y : Activity> toActivity(bundle: Bundle?) {
        toActivity(Y::class.java, bundle)
    }

    inline fun <reified Y : Activity> toActivityResult(requestCode: Int) {
        toActivityResult(Y::class.java, requestCode)
    }

    /**
     * The bundle comes first here but last in the overload it calls.
     */
    inline fun <reified Y : Activity> toActivityResult(bundle: Bundle?, requestCode: Int) {
        toActivityResult(Y::class.java, requestCode, bundle)
    }

    /**
     * 判断是否已经跳转过
     *
     * @param cls
     * @param bundle
     */
    @Synchronized
    fun toActivity(cls: Class<out Activity>, bundle: Bundle?) {
        // While the host's isStartActivity flag is set, this returns without starting anything.
        // Nothing in this class clears the flag, so after one start every later call is ignored
        // until it is cleared elsewhere.
        if (mActivity!!.isStartActivity) {
            return
        }
        mActivity!!.isStartActivity = true

        val intent = Intent(mActivity!!, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Started through the fragment, not the host activity.
        startActivity(intent)
    }

    /**
     * 通知已经跳转，没有携带数据
     *
     * @param clz
     * @param requestCode
     */
    fun toActivityResult(clz: Class<out Activity>, requestCode: Int) {
        toActivityResult(clz, requestCode, null)
    }

    /**
     * 通知已经跳转，携带数据
     *
     * @param clz
     * @param requestCode
     * @param bundle
     */
    fun toActivityResult(clz: Class<out Activity>, requestCode: Int, bundle: Bundle?) {
        // Uses the same isStartActivity gate as toActivity, so a pending start from either helper
        // blocks the other.
        if (mActivity!!.isStartActivity) {
            return
        }
        mActivity!!.isStartActivity = true

        val intent = Intent(mActivity!!, clz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // Starting through the fragment delivers the result to this fragment's onActivityResult
        // together with requestCode.
        startActivityForResult(intent, requestCode)
    }


}
