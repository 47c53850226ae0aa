/*
 * Runs a one-tap login by the device's phone number through Mob SecVerify, with WeChat, QQ and
 * Weibo icons added to the SDK's auth page. initView registers the screen with EventBus and calls
 * preVerify. preVerify installs the custom icons and UI settings, then checks the phone-state
 * permission and either calls verify or falls back to LoginMobileActivity. verify watches the
 * page's checkbox, which sets isSelect, and hands the token to the presenter. Third-party clicks
 * pass through login_thrid, which needs isSelect to be true. The screen is closed by loginSuccess,
 * by a "login" EventBus message, or by any of the fallback paths.
 */
package com.jallerex.loginlibrary.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.mob.MobSDK
import com.mob.secverify.CustomUIRegister
import com.mob.secverify.GetTokenCallback
import com.mob.secverify.SecVerify
import com.mob.secverify.common.exception.VerifyException
import com.mob.secverify.datatype.UiSettings
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.ui.component.CommonProgressDialog
import com.mob.tools.utils.ResHelper
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.LoginQuickMobilePresenter
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.MessageEvent
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.OnItemClickListener
import com.jallerex.yunlibrary.view.SuccinctProgress

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ClassPath(path = "login_quick_mobile")
class LoginQuickMobileActivity : BaseActivity<LoginQuickMobileActivity, LoginQuickMobilePresenter>() {
    /**
     * Starts false, matching setCheckboxDefaultState(false), and only the checkbox callback in
     * verify changes it, so the social icons refuse to work until the user ticks the agreement box
     * on the auth page.
     */
    private var isSelect = false//是否选择隐私协议
    /**
     * Stays null until a third-party login returns data in login_thrid; loginFail reads it to send
     * the data on to the binding screen.
     */
    private var thridData: ThridBean? = null//第三方登录信息,获取到的数据

    override fun getLayout(): Int = R.layout.activity_login_empty

    override fun initPresenter(): LoginQuickMobilePresenter {
        isDefault = false
        return LoginQuickMobilePresenter()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initView() {
        super.initView()
        // This registration is paired with the unregister in onDestroy; onEvent gets no messages
        // without it.
        EventBus.getDefault().register(this)
        preVerify()
    }


    /**
     * 这是一键预登录
     */
    fun preVerify() {
        val context = MobSDK.getContext()
        // The click handler matches the IDs given to the views in buildCustomView and maps them to
        // type codes "1", "2" and "3" with their ShareSDK platforms; any other view ID does
        // nothing.
        CustomUIRegister.addCustomizedUi(buildCustomView(context)) {
            when (it?.getId()) {
                R.id.ivWechat -> login_thrid(
                    "1",
                    ShareSDK.getPlatform(Wechat.NAME)
                )//微信
                R.id.ivQQ -> login_thrid("2", ShareSDK.getPlatform(QQ.NAME))//QQ
                R.id.ivSina -> login_thrid(
                    "3",
                    ShareSDK.getPlatform(SinaWeibo.NAME)
                )//微博
            }
        }
        // Settings and the timeout are applied here, before verify opens the auth page.
        SecVerify.setUiSettings(
            customizeUi()
        )
        SecVerify.setTimeOut(3000)
        // With auto-finish off, the auth page stays open after a token arrives, so every exit path
        // in this class calls SecVerify.finishOAuthPage itself.
        SecVerify.autoFinishOAuthPage(false)
        if (SecVerify.isVerifySupport()) {
            // The callback treats only 1 as leave to go on; any other value takes the same
            // fallback as an unsupported device.
            checkPermission2(
                this, R.string.phone_permission, {
                    if (it == 1) {
                        verify()
                    } else {
                        // Fallback order: open manual login, close the SDK page, then finish this
                        // screen.
                        toActivity(LoginMobileActivity::class.java, null)
                        SecVerify.finishOAuthPage()
                        finish()
                    }
                }, R.string.permission_storage, Manifest.permission.READ_PHONE_STATE
            )
        } else {
            toActivity(LoginMobileActivity::class.java, null)
            SecVerify.finishOAuthPage()
            finish()
        }
    }

    private fun verify() {
        // Most of these callbacks only log. The checkbox callback is the one that matters, because
        // it keeps isSelect in step with the box shown on the auth page.
        SecVerify.OtherOAuthPageCallBack { listener ->
            listener.pageOpenCallback {
                LogUtil.e("执行了pageOpened")
            }
            listener.loginBtnClickedCallback {
                LogUtil.e("执行了loginBtn")
            }
            listener.agreementPageClosedCallback {
                LogUtil.e("执行了agreementPage")
            }
            listener.agreementPageOpenedCallback {
                LogUtil.e("执行了agreementPage")
            }
            listener.cusAgreement1ClickedCallback {
                LogUtil.e("执行了cusAgreement1")
            }
            listener.cusAgreement2ClickedCallback {
                LogUtil.e("执行了cusAgreement2")
            }
            listener.checkboxStatusChangedCallback { checked ->
                LogUtil.e("执行了checkboxStatus" + checked)
                isSelect = checked
            }
            listener.pageCloseCallback {
                LogUtil.e("执行了pageClose")
            }
        }

        SecVerify.verify({ code, msg ->
            when (code) {
                // These three page codes close this screen and open manual login, 6119150 only
                // closes it, and every other code is just logged.
                6119145, 6119148, 6119152 -> {
                    finish()
                    toActivity(LoginMobileActivity::class.java, null)
                }
                6119150 -> finish()
            }
            LogUtil.e("执行了PageCallback,$code,$msg")
        }, object : GetTokenCallback {
            override fun onComplete(data: VerifyResult) {
                // The token, opToken and operator go to the presenter; the auth page is left open
                // here and is closed later in loginSuccess or onEvent.
                mPresenter?.loginQuick(data.token, data.opToken, data.operator)
                LogUtil.e("执行了" + data.operator)
            }

            // A token failure closes the auth page, this screen and the progress dialog, then falls
            // back to manual login.
            override fun onFailure(e: VerifyException) {
                LogUtil.e("执行了$e")
                SecVerify.finishOAuthPage()
                finish()
                CommonProgressDialog.dismissProgressDialog()
                toActivity(LoginMobileActivity::class.java, null)
            }

        })
    }


    /**
     * 创建自定义View
     *
     * @param context 当前上下文对象
     * @return 包含多个View的集合
     */
    fun buildCustomView(context: Context): List<View> {
        // The IDs set below must match the branches in preVerify's click handler, or the icons
        // will do nothing when tapped.
        val list: MutableList<View> = ArrayList()
        //这里的Id用于在CustomUIListener接口中区分不同的View
        // 实例化一个ImageView
        val wechatIv = ImageView(context)
        wechatIv.id = R.id.ivWechat
        wechatIv.setImageResource(R.drawable.wechat)
        //设置ImageView在父容器中的对齐方式
        val wechatIvParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // WeChat sits bottom-left with a 50dp left margin, QQ sits bottom-centre, and Weibo sits
        // bottom-right with a 50dp right margin, all 80dp above the bottom. dipToPx turns dp into
        // pixels, so at density 2.0 a 50dp margin becomes 100px.
        wechatIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        wechatIvParams.leftMargin = ResHelper.dipToPx(context, 50)
        wechatIvParams.bottomMargin = ResHelper.dipToPx(context, 80)
        wechatIv.layoutParams = wechatIvParams
        list.add(wechatIv)


        // 实例化一个ImageView
        val qqIv = ImageView(context)
        qqIv.id = R.id.ivQQ
        qqIv.setImageResource(R.drawable.qq)
        //设置ImageView在父容器中的对齐方式
        val qqIvParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        qqIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        qqIvParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        qqIvParams.bottomMargin = ResHelper.dipToPx(context, 80)
        qqIv.layoutParams = qqIvParams
        list.add(qqIv)


        // 实例化一个ImageView
        val sinaIv = ImageView(context)
        sinaIv.id = R.id.ivSina
        sinaIv.setImageResource(R.drawable.weibo)
        //设置ImageView在父容器中的对齐方式
        val sinaIvParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        sinaIvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        sinaIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        sinaIvParams.rightMargin = ResHelper.dipToPx(context, 50)
        sinaIvParams.bottomMargin = ResHelper.dipToPx(context, 80)
        sinaIv.layoutParams = sinaIvParams
        list.add(sinaIv)
        return list
    }


    /**
     * 自定义UI
     */
    fun customizeUi(): UiSettings {
        // Dimensions and colours are passed as resource IDs and the agreement links come from
        // Constants; the unchecked default state of the checkbox is what keeps isSelect false at
        // start.
        return UiSettings.Builder()
            .setAgreementUncheckHintType(0)
            .setNavColorId(R.color.trans)
            .setNavTransparent(true)
            .setNavHidden(false)
            .setNavCloseImgId(R.drawable.yun_cancel1)
            .setNavCloseImgOffsetX(R.dimen.dp_15)
            .setNavCloseImgOffsetY(R.dimen.dp_15)
            .setNavCloseImgHeight(R.dimen.dp_20)
            .setNavCloseImgWidth(R.dimen.dp_20)
            .setNavCloseImgHidden(false)
            .setBackgroundImgId(R.drawable.btn_grey_3)
            .setLogoImgId(R.drawable.logo)
            .setLogoHidden(false)
            .setLogoWidth(R.dimen.dp_160)
            .setLogoHeight(R.dimen.dp_85)
            .setNumberColorId(R.color.font1)
            .setNumberSizeId(R.dimen.txt20)
            .setSwitchAccText("更换其他手机 >")
            .setSwitchAccColorId(R.color.font3)
            .setSwitchAccTextSize(R.dimen.txt12)
            .setSwitchAccHidden(false)
            .setLoginBtnImgId(R.drawable.main_select_3)
            .setLoginBtnTextId("本机号码一键登录")
            .setLoginBtnTextColorId(R.color.white)
            .setLoginBtnTextSize(R.dimen.txt15)
            .setLoginBtnHeight(R.dimen.dp_50)
            .setLoginBtnOffsetX(R.dimen.dp_30)
            .setLoginBtnOffsetRightX(R.dimen.dp_30)
            .setCheckboxHidden(false)
            .setCheckboxImgId(R.drawable.yun_check_button)
            .setCheckboxScaleX(0.5f)
            .setCheckboxScaleY(0.5f)
            .setCheckboxDefaultState(false)
            .setAgreementHidden(false)
            .setAgreementTextSize(R.dimen.txt12)
            .setCusAgreementNameId1("《隐私协议》")
            .setCusAgreementUrl1(Constants.PLATFORM_AGREEMENT)
            .setCusAgreementNameId2("《用户协议》")
            .setCusAgreementUrl2(Constants.USER_AGREEMENT)
            .setAgreementGravityLeft(true)
            .setAgreementOffsetX(R.dimen.dp_30)
            .setAgreementOffsetRightX(R.dimen.dp_30)
            .setImmersiveTheme(
                true

            )
            .setImmersiveStatusTextColorBlack(true)
            .setAgreementUncheckHintText("请阅读并勾选隐私协议")
            .setAgreementTextStart("我已阅读并同意")
            .setAgreementTextEnd("并授权IT云课获取本机号码")
            .setAgreementCmccText("《移动统一认证服务条款》")
            .setAgreementCuccText("《联通统一认证服务条款》")
            .setAgreementCtccText("《电信统一认证服务条款》")
            .setAgreementColorId(R.color.maincolor)
            .setAgreementOffsetX(R.dimen.dp_30)
            .setAgreementOffsetRightX(R.dimen.dp_30)
            .setSloganTextSize(R.dimen.txt13)
            .build()
    }

    /**
     * 第三方登录
     *
     * @param type 第三方登录方式，1是微信登录，2是QQ登录，3是新浪登录
     * @param plat 第三方登录平台
     */
    private fun login_thrid(type: String, plat: Platform) {
        // Stops the third-party login before MobUtils.login is called if the agreement box is
        // unticked.
        if (!isSelect) {
            ToastUtil.showToast("请阅读并勾选隐私协议")
            return
        }
        MobUtils.login(
            plat, object : OnItemClickListener {
        override fun onItemClick(thrid: Any, position: Int) {
            // The callback result is cast to ThridBean and stored for loginFail. The presenter
            // call is posted to the UI thread and is skipped when the result is null.
            thridData = thrid as ThridBean?
            runOnUiThread {
                thridData?.let {
                    mPresenter?.loginThrid(
                        type,
                        it.unionid.toString(),
                        it.openid.toString()
                    )
                }
            }
        }})
    }

    /**
     * 这是返回的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
        // Only the message "login" acts here. It returns RESULT_OK to the caller and closes both
        // the auth page and this screen.
        if (messageEvent.message == "login") {
            setResult(Activity.RESULT_OK)
            SecVerify.finishOAuthPage()
            finish()
        }
    }


    /************************************************************  请求结果  */
    /**
     * 登录成功
     */
    fun loginSuccess(data: UserBean.DataBean) {
        // The user data is saved before the result is set and the screen finishes, so the caller
        // gets RESULT_OK after the save.
        LoginToolUtils.loginSuccessSave(data)
        setResult(Activity.RESULT_OK)
        SecVerify.finishOAuthPage()
        finish()
    }

    /**
     * 登录失败,需要绑定手机号
     */
    fun loginFail(type: String) {
        // Nothing happens when thridData is null. Because the binding screen is started from
        // MobSDK's context rather than this activity, FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from a non-activity context.
        thridData?.let {
            val intent = Intent(MobSDK.getContext(), LoginBdActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("type", type)
            intent.putExtra("thridData", it)
            MobSDK.getContext().startActivity(intent)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The progress view is dismissed and EventBus is unregistered so that no events reach a
        // destroyed activity.
        SuccinctProgress.dismiss()
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

}
