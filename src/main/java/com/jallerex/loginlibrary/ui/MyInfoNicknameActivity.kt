/*
 * Nickname editor whose input box is prefilled from the "nickname" extra. The right header button
 * trims the input and sends it to the presenter's myInfoXg when it is at least two characters
 * long. getXgSuccess is the public callback that caches the returned nickname in SpUtils and
 * closes the screen, so MyInfoActivity's onResume shows the new name.
 */
package com.jallerex.loginlibrary.ui

import android.widget.EditText
import android.widget.ImageView
import android.text.Editable

import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.bean.UserBean
import com.jallerex.loginlibrary.presenter.MyInfoNicknamePresenter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.route.ClassPath
import com.jallerex.yunlibrary.tools.SpUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

@ClassPath(path = "my_info_nickname")
class MyInfoNicknameActivity : BaseActivity<MyInfoNicknameActivity, MyInfoNicknamePresenter>() {

    override fun getLayout(): Int = R.layout.activity_my_info_nickname

    override fun initPresenter(): MyInfoNicknamePresenter? {
        return MyInfoNicknamePresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().apply {
            setTitle("昵称")
            setRightTitle("保存")
            setBottomBackg()
            setOnRightTitleClickListener {
                val nickname = this@MyInfoNicknameActivity.findViewById<EditText>(R.id.etInfo).text.toString().trim()
                // Only the minimum length is checked here; for example " a " trims to length 1 and
                // shows the toast, while "ab" is sent on.
                if (nickname.length < 2) {
                    ToastUtil.showToast("请输入2-14个字符")
                } else
                    mPresenter?.myInfoXg(nickname)
            }
        }
        findViewById<ImageView>(R.id.ivCancel)?.setOnClickListener {
            // The clear icon swaps in an empty Editable rather than trimming the existing text.
            findViewById<EditText>(R.id.etInfo)?.text = Editable.Factory.getInstance().newEditable("")
        }
        findViewById<EditText>(R.id.etInfo)?.text = Editable.Factory.getInstance().newEditable(intent.getStringExtra("nickname"))
    }

    fun getXgSuccess(data: UserBean.DataBean) {
        // The nickname is saved before finish so that it is already cached when the previous
        // screen resumes.
        SpUtils.getInstance().save(Constants.NICKNAME, data.nickname)
        finish()
    }
}
