/*
 * Shared Rx transformer that subscribes and unsubscribes on the io scheduler, delivers on the
 * Android main thread, and inspects each bean's status without altering it. An expired-login
 * status raises a logout prompt, guarded by Constants.ISRELOGIN so repeated expired responses do
 * not stack dialogs. Statuses 414, 210 and SUCCESS pass silently, and any other status shows the
 * bean's msg as a toast.
 */
package com.jallerex.yunlibrary.net

import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.manager.ActivityController
import com.jallerex.yunlibrary.tools.IntoUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.view.DialogViews
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class ScheTransFormer<T : BaseBean> : Observable.Transformer<T, T> {

    override fun call(tObservable: Observable<T>): Observable<T> {
        return tObservable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { bean ->
                    if (bean.status == Constants.RELOGIN){
                        if (!Constants.ISRELOGIN) {
                            // The flag is set only with a dialog shown, so with no current activity
                            // a later expired response asks again.
                            ActivityController.getCurrActivity()?.let {
                                // The dialog's callback clears the flag so a later expiry can
                                // prompt again; only a "sure" result logs out.
                                DialogViews.showDialogHint(it, "logout", "当前登录已过期，请重新登录！", "", "确定") {
                                    Constants.ISRELOGIN = false
                                    if (it == "sure") {
                                        IntoUtils.logout()
                                    }
                                }
                                Constants.ISRELOGIN=true
                            }
                        }
                    } else if (bean.status == 414){

                    } else if (bean.status == Constants.SUCCESS){

                    } else if (bean.status == 210){

                    } else{
                        ToastUtil.showToast(bean.msg)
                    }
                    // The bean is returned unchanged, so subscribers still receive failed
                    // responses and must check status themselves.
                    bean
                }
    }
}
