/*
 * Builds the account screen. initView wires a scan button, a profile header, a four-column grid of
 * order filters and a grid of eight shortcut entries. On each resume, setInfo first fills the
 * profile and subscriber views from values kept in SpUtils. When the stored login flag is "1",
 * onResume then asks the presenter for fresh data through myInfo. getInfoSuccess redraws the same
 * views from a UserBean.DataBean and writes the subscriber fields back to SpUtils for the next
 * resume. A scan result is routed by onActivityResult to sign checking, a viewing app or
 * ScanInfoActivity, and a passed check calls the presenter's scanCode.
 */
package com.zennovex.net.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.zxing.activity.CaptureActivity
import com.zennovex.net.R
import com.zennovex.net.aliyun.push.PushUtils
import com.zennovex.net.presenter.MyPresenter
import com.zennovex.net.tools.AppDataUtils
import com.zennovex.net.tools.AppUtils
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.tools.LoginToolUtils
import com.jallerex.loginlibrary.ui.MyFeedbackActivity
import com.jallerex.loginlibrary.ui.MyHelpTypeActivity
import com.jallerex.loginlibrary.ui.MyInfoActivity
import com.jallerex.loginlibrary.ui.MySettingActivity
import com.jallerex.yunlibrary.adapter.Fun_Adapter
import com.jallerex.yunlibrary.base.BaseFragment
import com.jallerex.yunlibrary.permission.PermissionActivity
import com.jallerex.yunlibrary.tools.EncryptUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.tools.ToolUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.ImgName
import com.jallerex.yunlibrary.view.CircleImageView
import com.jallerex.yunlibrary.view.XImageView

class MyFragment : BaseFragment<MyFragment, MyPresenter>() {
    /**
     * Holds the last DataBean passed to getInfoSuccess; it starts as an empty DataBean and is
     * assigned only there in this class.
     */
    private var user = UserBean.DataBean()

    override fun initPresenter(): MyPresenter {
        return MyPresenter()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_my
    }


    /**
     * Every view lookup uses view?., so a missing layout view skips that wiring instead of
     * throwing, but each mActivity!! throws if the host activity is null.
     */
    override fun initView() {
        super.initView()
        // The cast requires the host activity to be a PermissionActivity; only a callback code of
        // 1 starts the scanner, through toActivityResult with request code 0x9c.
        view?.findViewById<ImageView>(R.id.ivScan)?.setOnClickListener {
            (mActivity as PermissionActivity).checkPermission2(mActivity!!, R.string.camera_permission, { code ->
                //1获取访问相机权限成功
                if (code == 1) {
                    toActivityResult(CaptureActivity::class.java, 0x9c)
                }
            }, R.string.permission_storage, Manifest.permission.CAMERA)
        }

        // Opens MyInfoActivity with a "type" extra of "1".
        view?.findViewById<ConstraintLayout>(R.id.clInfo)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "1")
            toActivity(MyInfoActivity::class.java, bundle)
        }


        // The four order filters in display order; the grid index passed to the click listener is
        // their position, so reordering this list changes which pos MyOrderActivity receives.
        val list=ArrayList<ImgName>()
        list.add(ImgName(R.drawable.my_order01,"全部订单"))
        list.add(ImgName(R.drawable.my_order02,"待付款"))
        list.add(ImgName(R.drawable.my_order03,"已完成"))
        list.add(ImgName(R.drawable.my_order04,"已取消"))

        view?.findViewById<RecyclerView>(R.id.recyclerOrder)?.layoutManager=GridLayoutManager(mActivity!!,4)
        val adapter= Fun_Adapter(mActivity!!,list)
        view?.findViewById<RecyclerView>(R.id.recyclerOrder)?.adapter=adapter
        // LoginToolUtils.intoLogin() gates the click: MyOrderActivity opens only when it returns
        // true, with the tapped index from 0 to 3 under "pos".
        adapter.setOnItemClickListener{_, pos ->
            if (LoginToolUtils.intoLogin()) {
                val bundle = Bundle()
                bundle.putInt("pos", pos)
                toActivity(MyOrderActivity::class.java, bundle)
            }
        }

        // Eight shortcut entries whose order must match the when branches below, e.g. the seventh
        // item, index 6, opens the chat through AppUtils.intoChat.
        val list1=ArrayList<ImgName>()
        list1.add(ImgName(R.drawable.my_column01,"购物车"))
        list1.add(ImgName(R.drawable.my_column02,"发票管理"))
        list1.add(ImgName(R.drawable.my_column03,"我的积分"))
        list1.add(ImgName(R.drawable.my_column04,"优惠券"))
        list1.add(ImgName(R.drawable.my_column05,"意见反馈"))
        list1.add(ImgName(R.drawable.my_column06,"常见问题"))

        //在线客服
        list1.add(ImgName(R.drawable.my_column07,"在线客服"))

        //设置
        list1.add(ImgName(R.drawable.my_column08,"设置"))


        view?.findViewById<RecyclerView>(R.id.recyclerColumn)?.layoutManager=GridLayoutManager(mActivity!!,4)
        val adapter1= Fun_Adapter(mActivity!!,list1)
        // widthNum is set to 25 dp as converted by ToolUtils.setdpNum, while the order grid keeps
        // the adapter's own width.
        adapter1.widthNum=ToolUtils.setdpNum(context,25f)
        view?.findViewById<RecyclerView>(R.id.recyclerColumn)?.adapter=adapter1
        // Unlike the order grid, these entries are not gated by LoginToolUtils.intoLogin(); an
        // index outside 0 to 7 matches no branch and does nothing.
        adapter1.setOnItemClickListener{_, pos ->
            when (pos) {
                0 -> {
                    toActivity(CartActivity::class.java,null)
                }
                1 -> {
                    toActivity(MyInvoiceActivity::class.java,null)
                }
                2 -> {
                    toActivity(MyIntegralActivity::class.java,null)
                }
                3 -> {
                    toActivity(MyCouponActivity::class.java,null)
                }
                4 -> {
                    toActivity(MyFeedbackActivity::class.java,null)
                }
                5 -> {
                    toActivity(MyHelpTypeActivity::class.java,null)
                }
                6 -> {
                    AppUtils.intoChat(requireActivity())
                }
                7 -> {
                    toActivity(MySettingActivity::class.java,null)
                }
            }
        }

        view?.findViewById<XImageView>(R.id.ivMyPhoto)?.setOnClickListener {

        }

    }

    //设置界面信息
    fun setInfo(){
        // Nothing is drawn unless the stored ISLOGIN string is exactly "1"; a missing value reads
        // as the empty default and falls to the else branch, leaving the views as they were.
        val isLogin = SpUtils.getInstance().getString(Constants.ISLOGIN,"")
        if (isLogin == "1"){
            LogUtil.e("MyFragment setInfo: 已登录，开始从本地存储读取会员信息")
            // requireContext() and the !! both throw when the fragment has no context or no ivFace
            // view, so setInfo must only run while the fragment's view exists, as it does from
            // onResume.
            GlideUtils.setValue(requireContext(),SpUtils.getInstance().getString(Constants.HEAD_PIC,""),view?.findViewById<CircleImageView>(R.id.ivFace)!!)
            view?.findViewById<TextView>(R.id.tvNickname)?.text = SpUtils.getInstance().getString(Constants.NICKNAME,"")
            view?.findViewById<TextView>(R.id.tvMobile)?.text = StringUtils.showPhone(SpUtils.getInstance().getString(Constants.MOBILE,""))

            //会员信息
            val subscriberId = SpUtils.getInstance().getString(Constants.SUBSCRIBER_ID, "")
            val subscriberName = SpUtils.getInstance().getString(Constants.SUBSCRIBER_NAME, "")
            val subscriberIcon = SpUtils.getInstance().getString(Constants.SUBSCRIBER_ICON, "")
            val subscriberEndTime = SpUtils.getInstance().getString(Constants.SUBSCRIBER_END_TIME, "")
            
            LogUtil.e("MyFragment setInfo: subscriber_id = $subscriberId")
            LogUtil.e("MyFragment setInfo: subscriber_name = $subscriberName")
            LogUtil.e("MyFragment setInfo: subscriber_icon = $subscriberIcon")
            LogUtil.e("MyFragment setInfo: subscriber_end_time = $subscriberEndTime")
            
            //判断会员ID是否为空，如果为空则隐藏会员卡片
            if (subscriberId.isNullOrEmpty()) {
                LogUtil.e("MyFragment setInfo: 会员ID为空，隐藏会员卡片")
                view?.findViewById<LinearLayout>(R.id.llMemberCard)?.visibility = View.GONE
                updateCourseOrderMargin(false)
            } else {
                LogUtil.e("MyFragment setInfo: 会员ID不为空，显示会员卡片")
                view?.findViewById<LinearLayout>(R.id.llMemberCard)?.visibility = View.VISIBLE
                GlideUtils.setValue(requireContext(),subscriberIcon,view?.findViewById<ImageView>(R.id.ivMemberIcon)!!)
                view?.findViewById<TextView>(R.id.tvExpireTime)?.text = "$subscriberEndTime" + "到期"
                updateCourseOrderMargin(true)
            }

            //是否开启通知
            if (SpUtils.getInstance().getBoolean(Constants.IsPush, true)){
                PushUtils.turnOnPush()
            }else{
                PushUtils.trunOffPush()
            }
            //横幅图片
            GlideUtils.setValue(requireContext(),AppDataUtils.bannerImg,view?.findViewById<XImageView>(R.id.ivMyPhoto)!!)
        }else{
            LogUtil.e("MyFragment setInfo: 未登录，跳过显示会员信息")
        }
    }


    /**
     * setInfo paints the cached values at once, and myInfo is requested afterwards only for a
     * logged-in user, so fresh data can replace them; the login flag is read once in setInfo and
     * again here.
     */
    override fun onResume() {
        super.onResume()
        setInfo()
        val isLogin = SpUtils.getInstance().getString(Constants.ISLOGIN,"")
        if (isLogin == "1"){
            LogUtil.e("MyFragment onResume: 已登录，开始获取会员信息")
            mPresenter?.myInfo()
        }else{
            LogUtil.e("MyFragment onResume: 未登录，跳过获取会员信息")
        }
        // The status bar color is set with false on every resume, whatever the login state.
        ToolUtils.setStatusColor(mActivity!!,false)
    }

    //获取会员信息接口返回成功
    fun getInfoSuccess(data: UserBean.DataBean){
        LogUtil.e("MyFragment getInfoSuccess: 获取会员信息成功")
        LogUtil.e("MyFragment getInfoSuccess: subscriber_id = ${data.subscriber_id}")
        LogUtil.e("MyFragment getInfoSuccess: subscriber_name = ${data.subscriber_name}")
        LogUtil.e("MyFragment getInfoSuccess: subscriber_icon = ${data.subscriber_icon}")
        LogUtil.e("MyFragment getInfoSuccess: subscriber_end_time = ${data.subscriber_end_time}")
        // user is assigned before any view work, so the field is updated even if a later !! view
        // lookup throws.
        user = data
        GlideUtils.setValue(requireContext(),data.head_pic,view?.findViewById<CircleImageView>(R.id.ivFace)!!)
        view?.findViewById<TextView>(R.id.tvNickname)?.text = data.nickname
        view?.findViewById<TextView>(R.id.tvMobile)?.text = StringUtils.showPhone(data.mobile)
        
        //存储会员信息
        SpUtils.getInstance().save(Constants.SUBSCRIBER_ID, data.subscriber_id)
        SpUtils.getInstance().save(Constants.SUBSCRIBER_NAME, data.subscriber_name)
        SpUtils.getInstance().save(Constants.SUBSCRIBER_ICON, data.subscriber_icon)
        SpUtils.getInstance().save(Constants.SUBSCRIBER_END_TIME, data.subscriber_end_time)

        //判断会员ID是否为空，如果为空则隐藏会员卡片
        if (data.subscriber_id.isNullOrEmpty()) {
            LogUtil.e("MyFragment getInfoSuccess: 会员ID为空，隐藏会员卡片")
            view?.findViewById<LinearLayout>(R.id.llMemberCard)?.visibility = View.GONE
            updateCourseOrderMargin(false)
        } else {
            LogUtil.e("MyFragment getInfoSuccess: 会员ID不为空，显示会员卡片")
            view?.findViewById<LinearLayout>(R.id.llMemberCard)?.visibility = View.VISIBLE
            GlideUtils.setValue(requireContext(),data.subscriber_icon,view?.findViewById<ImageView>(R.id.ivMemberIcon)!!)
            // The text is the raw end-time string with 到期 appended, with no date parsing or
            // formatting.
            view?.findViewById<TextView>(R.id.tvExpireTime)?.text = "${data.subscriber_end_time}到期"
            updateCourseOrderMargin(true)
        }
    }

    /**
     * 更新课程订单栏的margin
     * @param hasMemberCard 是否显示会员卡片
     */
    private fun updateCourseOrderMargin(hasMemberCard: Boolean) {
        view?.findViewById<LinearLayout>(R.id.llCourseOrder)?.let { container ->
            container.post {
                // as? leaves the margin untouched when the params carry no margins; reassigning
                // layoutParams makes the container lay out again.
                val layoutParams = container.getLayoutParams() as? ViewGroup.MarginLayoutParams
                if (layoutParams != null) {
                    layoutParams.topMargin = if (hasMemberCard) {
                        -resources.getDimensionPixelSize(R.dimen.dp_22)
                    } else {
                        0
                    }
                    container.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Any RESULT_OK reply is treated as a scan: data!! throws if the result carries no intent, and
     * a missing extra becomes the string "null" through toString().
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val info = data!!.getStringExtra("qr_scan_result").toString()
            LogUtil.e("扫一扫返回" + info)
            // A sign-login code must split on & into exactly four parts. Parts 1 to 3 drop fixed
            // prefixes of 5, 5 and 6 characters, e.g. "sign=abc" gives "abc", "time=123" gives
            // "123" and "nonce=xy" gives "xy". Any other part count is ignored with no message.
            if (info.startsWith("http://scan.example?method=scanlog")) {
                val split: List<String> = info.split("&")
                if (split.size == 4) {
                    val sign = split[1].drop(5)
                    val time = split[2].drop(5)
                    val nonce = split[3].drop(6)
                    getScanSign(sign, time, nonce)
                }
            } else {
                if (info.startsWith("http://")){
                    val intent = Intent()
                    intent.action = ("android.intent.action.VIEW")
                    intent.data = Uri.parse(info)
                    startActivity(intent)
                }else{
                    mActivity!!.isStartActivity = false
                    val bundle=Bundle()
                    bundle.putString("info",info)
                    toActivity(ScanInfoActivity::class.java,bundle)
                }
            }
        }
    }

    /**
     * 校验扫码签名，通过后请求扫码登录
     */
    fun getScanSign(sign: String, time: String, nonce: String) {
        // Time is compared in whole seconds; a non-numeric time shows the parameter-error toast
        // and stops.
        val tms = System.currentTimeMillis() / 1000
        if (time.toLongOrNull() == null) {
            ToastUtil.showToast("参数错误")
            return
        }
        // The code expires when the scanned time differs from the device clock by 60 seconds or
        // more in either direction, e.g. time 1000 against now 1059 passes, and against 1060 it
        // times out.
        if (Math.abs(time.toLong() - tms) >= 60) {
            ToastUtil.showToast("二维码超时")
        } else {
            // The expected sign is the MD5 of a fixed secret, an app tag, the time and the nonce
            // joined by |; only an exact string match calls scanCode with the scanned sign.
            val mySign = EncryptUtils.encryptMD5ToString("YOUR_SCAN_SIGN_SECRET|exampleapp|$time|$nonce")
            if (mySign == sign) {
                mPresenter?.scanCode(sign)
            } else {
                ToastUtil.showToast("参数错误")
            }
        }
    }

    /**
     * Clears isStartActivity before opening ScanLoginActivity with the sign, the same step taken
     * before ScanInfoActivity in onActivityResult.
     */
    fun intoScan(sign: String) {
        mActivity!!.isStartActivity = false
        val bundle = Bundle()
        bundle.putString("sign", sign)
        toActivity(ScanLoginActivity::class.java, bundle)
    }

}
