/*
 * Account management screen: it shows the cached avatar, nickname and phone number, the binding
 * state of three third-party platforms, and entry points to editing and account logout. initData
 * asks the presenter for binding data through bdShow, and getBdShow is the public callback that
 * stores the three flags weixin, qq and weibo and redraws their labels. The row click handlers
 * read those same flags to choose between starting a platform login through thridBd and calling
 * unBd. onResume re-reads SpUtils each time the screen returns, so values saved by other screens,
 * such as the nickname, show up here.
 */
package com.jallerex.loginlibrary.ui

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.luck.picture.lib.manager.PictureCacheManager
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.ThridBean
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.MyInfoPresenter
import com.jallerex.loginlibrary.tools.MobUtils
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.utils.Constants
import com.jallerex.yunlibrary.utils.OnItemClickListener
import com.jallerex.yunlibrary.view.CircleImageView
import com.jallerex.yunlibrary.view.DialogViews

import java.io.File

@ClassPath(path = "my_info")
class MyInfoActivity : BaseActivity<MyInfoActivity, MyInfoPresenter>() {

    /**
     * File made from the first cropped picker result, then handed to myInfoXg as the new avatar.
     */
    private var headPic: File? = null

    override fun getLayout(): Int = R.layout.activity_my_info

    override fun initPresenter(): MyInfoPresenter? {
        return MyInfoPresenter()
    }

    override fun initData() {
        super.initData()
        mPresenter?.bdShow()
    }

    override fun initView() {
        super.initView()
        // Only the exact extra value "1" hides the logout row; a missing extra yields null, so the
        // row stays visible.
        findViewById<LinearLayout>(R.id.llLogout)?.visibility =
            if (intent.getStringExtra("type") == "1") View.GONE else View.VISIBLE
        getheadLayout().setTitle("账号管理")
        findViewById<CircleImageView>(R.id.ivFace)?.setOnClickListener {
            // The album picker runs only when the permission callback reports 1; any other value
            // does nothing.
            checkPermission2(this, R.string.alubum_permission, {
                if (it == 1) {
                    GlideUtils.getCropPhoto(this, true, 1, 1, 150, 150, 666) {
                        // The picker result is cast unchecked to a LocalMedia list, and getpath is
                        // given index 0, so only the first selection is used.
                        headPic = FileUtils.getFileByPath(GlideUtils.getpath(0, it as List<com.luck.picture.lib.entity.LocalMedia>))
                        mPresenter?.myInfoXg(headPic)
                    }
                }
            }, R.string.permission_storage, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        findViewById<LinearLayout>(R.id.llNickname)?.setOnClickListener {
            // The trimmed current nickname goes in the "nickname" extra, which
            // MyInfoNicknameActivity uses to prefill its edit box.
            val info = Bundle().apply {
                putString("nickname", findViewById<TextView>(R.id.tvNickname).text.toString().trim())
            }
            toActivity(MyInfoNicknameActivity::class.java, info)
        }
        findViewById<LinearLayout>(R.id.llMobile)?.setOnClickListener {
            toActivity(MobileOldActivity::class.java, null)
        }
        findViewById<TextView>(R.id.tvXgmm)?.setOnClickListener {
            toActivity(XgmmActivity::class.java, null)
        }
        findViewById<LinearLayout>(R.id.llWechat)?.setOnClickListener {
            // A flag of 0 starts a Wechat login to bind; any other value unbinds. The type numbers
            // 1, 2 and 3 mean Wechat, QQ and SinaWeibo in both thridBd and unBd.
            if (weixin == 0) {
                val plat = ShareSDK.getPlatform(Wechat.NAME)
                thridBd(1, plat)
            } else {
                mPresenter?.unBd(1)
            }
        }
        findViewById<LinearLayout>(R.id.llQQ)?.setOnClickListener {
            if (qq == 0) {
                val plat = ShareSDK.getPlatform(QQ.NAME)
                thridBd(2, plat)
            } else {
                mPresenter?.unBd(2)
            }
        }
        findViewById<LinearLayout>(R.id.llSina)?.setOnClickListener {
            if (weibo == 0) {
                val plat = ShareSDK.getPlatform(SinaWeibo.NAME)
                thridBd(3, plat)
            } else {
                mPresenter?.unBd(3)
            }
        }
        findViewById<LinearLayout>(R.id.llLogout)?.setOnClickListener {
            // Logout runs only when the dialog reports "sure"; cancelling does nothing.
            DialogViews.showDialogHint(getContext(), "", "账号注销后无法恢复，确定注销？", "取消", "确定") {
                if (it == "sure") {
                    mPresenter?.logout()
                }
            }
        }
    }

    /**
     * Each !! throws if the server left that field null, and then none of the labels are redrawn.
     */
    fun getBdShow(data: ThridBean.DataBean) {
        weixin = data.weixin!!
        qq = data.qq!!
        weibo = data.weibo!!
        bdState()
    }

    /**
     * Binding flags, where 0 means not bound and any other value means bound. They stay 0 until
     * getBdShow replaces them.
     */
    var weixin = 0
    var qq = 0
    var weibo = 0

    /**
     * Each label shows the first text when its flag is 0 and the second otherwise, for example qq
     * = 2 shows the second.
     */
    fun bdState() {
        findViewById<TextView>(R.id.tvWechat)?.text = if (weixin == 0) "未绑定" else "已绑定"
        findViewById<TextView>(R.id.tvQQ)?.text = if (qq == 0) "未绑定" else "已绑定"
        findViewById<TextView>(R.id.tvSina)?.text = if (weibo == 0) "未绑定" else "已绑定"
    }

    private fun thridBd(type: Int, plat: Platform) {
        // The login result is cast to ThridBean and the bind call is posted to the UI thread; a
        // null unionid or openid throws before bd is called.
        MobUtils.login(plat, object : OnItemClickListener {
            override fun onItemClick(thrid: Any, position: Int) {
                val bean = thrid as ThridBean
                runOnUiThread {
                    mPresenter?.bd(type, bean.unionid!!, bean.openid!!)
                }
            }
        })
    }

    fun updateFace(data: UserBean.DataBean) {
        // The new head_pic URL is saved as well as shown, so the next onResume keeps showing it.
        SpUtils.getInstance().save(Constants.HEAD_PIC, data.head_pic)
        GlideUtils.setValue(this, data.head_pic, findViewById<CircleImageView>(R.id.ivFace)) //修改头像预览
    }

    override fun onResume() {
        super.onResume()
        // The empty string is the default when no avatar, nickname or mobile has been cached yet.
        val pic = SpUtils.getInstance().getString(Constants.HEAD_PIC, "")
        GlideUtils.setValue(this, pic, findViewById<CircleImageView>(R.id.ivFace)) //修改头像预览
        findViewById<TextView>(R.id.tvNickname)?.text = SpUtils.getInstance().getString(Constants.NICKNAME, "")
        findViewById<TextView>(R.id.tvMobile)?.text = StringUtils.showPhone(SpUtils.getInstance().getString(Constants.MOBILE, ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the picture library's cache directories, which the crop picker used for its
        // files.
        PictureCacheManager.deleteAllCacheDirFile(this)
    }
}
