/*
 * Base screen that ties a presenter to the activity, builds its content view and maps presenter
 * callbacks onto the loading dialog and pull-to-refresh state. onCreate creates and registers the
 * presenter before the layout is set, then calls initView and initData, so subclasses can use
 * mPresenter in both. When isDefault is true, the subclass layout goes inside a SmartRefreshLayout
 * with refresh and load-more turned off. A pull reruns initData with ispop cleared so no dialog
 * appears, and onError or onCompleted close the dialog, end the refresh and set ispop back to
 * true.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.MultiLanguageUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.HeadLayout
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseActivity<V : BaseView, T : BasePresenter<V>> : PermissionActivity(), BaseView {

    @JvmField
    var mPresenter: T? = null

    /**
     * onCreate, onError and onCompleted read this flag. When it is false, the refreshLayout
     * lookups are skipped and the subclass layout is used directly as the content view.
     */
    @JvmField
    protected var isDefault = true
    @JvmField
    protected var ispop = true//显示loading

    protected abstract fun getLayout(): Int

    protected abstract fun initPresenter(): T?

    protected open fun initView() {}

    protected open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = initPresenter()
        mPresenter?.register(this as V)

        // A layout id of 0 sets no content view, but initView and initData still run.
        if (getLayout() != 0) {
            if (isDefault) {
                setContentView(R.layout.smartrefreshlayout)
                // These setters look up refreshLayout by id, so they only work after the wrapper
                // layout has become the content view.
                setEnableRefresh(false)
                setEnableLoadMore(false)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshContent(LayoutInflater.from(this).inflate(getLayout(), null, false))
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
                    ispop = false
                    initData()
                }
            } else {
                setContentView(getLayout())
            }
        }

        initView()
        initData()
    }

    override fun onDestroy() {
        mPresenter?.unRegister()
        super.onDestroy()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(MultiLanguageUtils.attachBaseContext(base))
    }

    /**
     * Reports failure to both refresh and load-more so the indicator ends in its failed state,
     * then re-enables the dialog for the next request.
     */
    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
        if (isDefault) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
        }
        ispop = true
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
        if (isDefault) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
        }
        ispop = true
    }

    /**
     * Shows the dialog only when none is open, the activity is not finishing and ispop is true. A
     * pull-to-refresh clears ispop, so its request relies on the header animation instead.
     */
    override fun showLoading() {
        if (!SuccinctProgress.isShowing()) {
            if (!isFinishing) {
                if (ispop)
                    SuccinctProgress.showSuccinctProgress(this, resources?.getString(R.string.loading))
            }
        }
    }

    fun dismissLoading() {
        if (SuccinctProgress.isShowing()) {
            SuccinctProgress.dismiss()
        }
    }

    override fun getContext(): Activity {
        return this
    }

    /*其他手机*/
    protected open fun isStrangePhone(): Boolean {
        // Device names are compared case-insensitively. Because && binds tighter than ||, each
        // manufacturer check applies only to the device name next to it.
        return ("mx5".equals(Build.DEVICE,true) || "Redmi Note2".equals(Build.DEVICE,true)) ||
        "Z00A_1".equals(Build.DEVICE,true) ||
        "hwH60-L02".equals(Build.DEVICE,true) ||
                "hermes".equals(Build.DEVICE,true) ||
                "V4".equals(Build.DEVICE,true) && "Meitu".equals(Build.MANUFACTURER,true) ||    //美图
                ("m1metal".equals(Build.DEVICE,true)) && "Meizu".equals(Build.MANUFACTURER,true)//魅族
    }

    fun getheadLayout(): HeadLayout {
        return findViewById(R.id.headLayout)
    }

    fun getrefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refreshLayout)
    }

    /**
     * Like setEnableLoadMore, this looks up refreshLayout on every call, so it only has an effect
     * when isDefault installed the wrapper layout.
     */
    fun setEnableRefresh(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(enabled)
    }

    fun setEnableLoadMore(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(enabled)
    }
}
