/*
 * A base presenter that holds a view and a CompositeSubscription from register until unRegister.
 * It runs network Observables through ScheTransFormer, passes each result to a RequestCallback,
 * and tells the view when a request completes or fails.
 */
package com.jallerex.yunlibrary.base

import com.jallerex.yunlibrary.net.RequestCallback
import com.jallerex.yunlibrary.net.ScheTransFormer
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.StringUtils
import rx.Observable
import rx.Observer
import rx.subscriptions.CompositeSubscription

open class BasePresenter<V : BaseView> {

    @JvmField
    var mView: V? = null
    protected var mCompositeSubscription: CompositeSubscription? = null

    fun register(view: V) {
        mView = view
        mCompositeSubscription = CompositeSubscription()
    }

    fun unRegister() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription!!.unsubscribe()
            mCompositeSubscription = null
        }
        mView = null
    }

    /**
     * If this is called before register or after unRegister, the container is null and the request
     * is never subscribed.
     */
    fun <N : BaseBean> requestData(observable: Observable<N>?, callback: RequestCallback<N>) {

        if (mCompositeSubscription != null) {

            mCompositeSubscription!!.add(observable
                    ?.compose(ScheTransFormer())
                    ?.subscribe(object : Observer<N> {

                        // Under RxJava 1, subscribe sends an exception thrown from onSuceess to
                        // onError below.
                        override fun onNext(t: N) {

                            callback.onSuceess(t)
                        }

                        // The view is told only when getHideLoding() returns true.
                        override fun onCompleted() {
                            if (callback.getHideLoding()) {
                                mView?.onCompleted()
                            }
                        }

                        // The callback is notified before the view. Exceptions from either are
                        // caught and only logged, so they do not leave onError.
                        override fun onError(e: Throwable?) {
                            try {
                                callback.onError()
                                mView?.onError()
                                if (!StringUtils.isSpace(e?.message)) {
                                    LogUtil.e(e?.message)
                                }
                            } catch (e : Exception){
                                if (!StringUtils.isSpace(e.message)) {
                                    LogUtil.e(e.message)
                                }
                            }

                        }
                    }))
        }
    }

}
