/*
 * Base fragment that ties a presenter to the fragment and guards activity launches. The presenter
 * is made in onCreateView, but mActivity is only set in onActivityCreated, just before initView
 * and initData. Code that uses mActivity, such as showLoading and the launch helpers, must
 * therefore not run earlier. Launches check and set a flag on the host PermissionActivity, so a
 * launch is skipped while that flag reports one in progress.
 */
package com.jallerex.yunlibrary.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.view.SuccinctProgress

abstract class BaseFragment<V : BaseView, T : BasePresenter<V>> : Fragment(), BaseView {

    @JvmField
    protected var mPresenter: T? = null

    @JvmField
    protected var mActivity: PermissionActivity? = null
    var rootview: View? = null

    protected abstract fun getLayout(): Int

    protected abstract fun initPresenter(): T?

    protected open fun initView() {}

    protected open fun initData() {}

    override fun onError() {
        ToastUtil.showToast(getString(R.string.net_error))
        SuccinctProgress.dismiss()
    }

    override fun onCompleted() {
        SuccinctProgress.dismiss()
    }

    /**
     * The presenter is created again whenever the view is recreated; the previous one is
     * unregistered first, and the last one in onDestroy.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mPresenter?.unRegister()
        mPresenter = initPresenter()
        mPresenter?.register(this as V)
        if (getLayout() != 0) {
            // The view is inflated with container as parent but not attached, so the fragment
            // manager adds it itself.
            return LayoutInflater.from(this.activity).inflate(getLayout(), container, false)
        }

        // A layout id of 0 falls back to Fragment's default view creation.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun showLoading() {
        if (!SuccinctProgress.isShowing()) {
            // Unlike BaseActivity, this has no ispop check, so the dialog shows for every request
            // while none is open. The dialog is attached to the host activity.
            if (!mActivity!!.isFinishing)
            SuccinctProgress.showSuccinctProgress(mActivity, resources.getString(R.string.loading))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This cast fails if the host activity is not a PermissionActivity.
        mActivity = activity as PermissionActivity
        initView()
        initData()
    }

    override fun onDestroy() {
        mPresenter?.unRegister()
        super.onDestroy()
    }

    /**
     * Returns the host activity, and requireActivity throws if the fragment is not attached.
     */
    override fun getContext(): Context {
        return requireActivity()
    }

    /* 跳转*/
    inline fun <reified Y : Activity> toActivity() {
        // The reified overloads pass Y's class to the non-inline methods below.
        // toActivityResult(bundle, requestCode) reorders its arguments to (class, requestCode,
        // bundle).
        toActivity(Y::class.java, null)
    }

    inline fun <reified Y : Activity> toActivity(bundle: Bundle?) {
        toActivity(Y::class.java, bundle)
    }

    inline fun <reified Y : Activity> toActivityResult(requestCode: Int) {
        toActivityResult(Y::class.java, requestCode)
    }

    inline fun <reified Y : Activity> toActivityResult(bundle: Bundle?, requestCode: Int) {
        toActivityResult(Y::class.java, requestCode, bundle)
    }

    @Synchronized
    fun toActivity(clazz: Class<out Activity>, bundle: Bundle?) {
        if (mActivity!!.isStartActivity()) return
        LogUtil.e("执行了")
        mActivity!!.setStartActivity(true)
        val intent = Intent(mActivity, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }


    fun toActivityResult(clazz: Class<out Activity>, requestCode: Int) {
        toActivityResult(clazz, requestCode, null)
    }

    fun toActivityResult(clazz: Class<out Activity>, requestCode: Int, bundle: Bundle?) {
        if (mActivity!!.isStartActivity()) return
        mActivity!!.setStartActivity(true)
        val intent = Intent(mActivity, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }
}
