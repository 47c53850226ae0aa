/*
 * Collects a feedback form and sends it through the presenter's feedback call. The user picks one
 * label from a fixed four-entry category list, types free text while a counter shows its length,
 * and may attach images. The category adapter and the image adapter are both built lazily over
 * this activity's lists, and their click listeners keep feedback_type and list_img current. On
 * submit, the category and text must be non-blank, and each selected LocalMedia is turned into a
 * File before the presenter is called.
 */
package com.jallerex.loginlibrary.ui

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.jallerex.loginlibrary.R
import com.jallerex.loginlibrary.adapter.FeedbackAdapter
import com.jallerex.loginlibrary.presenter.MyFeedbackPresenter
import com.jallerex.yunlibrary.adapter.Img_Add_Adapter
import com.jallerex.yunlibrary.base.BaseActivity
import com.jallerex.yunlibrary.tools.EditUtils
import com.jallerex.yunlibrary.tools.FileUtils
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.StringUtils
import com.jallerex.yunlibrary.tools.ToastUtil
import java.io.File

class MyFeedbackActivity : BaseActivity<MyFeedbackActivity, MyFeedbackPresenter>() {

    /**
     * The selected label string itself, not its index, is what gets sent as the category.
     */
    private var listType: ArrayList<String> = arrayListOf("功能问题", "体验问题", "课程问题", "其他问题")
    private val adapterType: FeedbackAdapter by lazy {
        FeedbackAdapter(this, listType)
    }
    /**
     * Stays empty until a category is tapped, and submit refuses to proceed while it is blank.
     */
    private var feedback_type = ""

    private var list_img: ArrayList<LocalMedia> = ArrayList()
    private val adapterImg: Img_Add_Adapter by lazy {
        Img_Add_Adapter(this, 4, list_img)
    }

    override fun getLayout(): Int {
        return R.layout.activity_my_feedback
    }

    override fun initPresenter(): MyFeedbackPresenter? {
        return MyFeedbackPresenter()
    }

    override fun initView() {
        super.initView()
        getheadLayout().apply {
            setTitle("问题反馈")
            setBottomBackg()
        }

        findViewById<RecyclerView>(R.id.recyclerType)?.adapter = adapterType
        // Marks the tapped position in the adapter, redraws every row and records the label at
        // that position, so tapping index 1 sets feedback_type to listType[1].
        adapterType.setOnItemClickListener { _, pos ->
            adapterType.setPos(pos)
            adapterType.notifyDataSetChanged()
            feedback_type = listType[pos]
        }

        // Shows the current length against 400; for example, typing five characters shows 5/400.
        EditUtils.setEdit(findViewById<EditText>(R.id.etInfo)) { s, _ ->
            findViewById<TextView>(R.id.tvNum).setText("${s.toString().length}/400")
        }

        findViewById<RecyclerView>(R.id.recyclerImg)?.adapter = adapterImg
        // Replaces list_img with whatever list the image adapter reports, so submit always reads
        // the adapter's latest selection.
        adapterImg.setOnItemClickListener { imgs, _ ->
            list_img = imgs as ArrayList<LocalMedia>
        }

        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            val info = findViewById<EditText>(R.id.etInfo).text.toString().trim()
            // The category is checked before the text, so if both are missing only the category
            // toast appears.
            if (StringUtils.isSpace(feedback_type)) {
                ToastUtil.showToast("请选择问题类型")
                return@setOnClickListener
            } else if (StringUtils.isSpace(info)) {
                ToastUtil.showToast("请输入反馈信息")
                return@setOnClickListener
            }
            val arrFiles = ArrayList<File>()
            // Each media index goes with the whole list to GlideUtils.getpath to get a path, which
            // FileUtils turns into a File; with no images an empty list is sent.
            if (list_img.isNotEmpty()) {
                for (i in list_img.indices) {
                    arrFiles.add(FileUtils.getFileByPath(GlideUtils.getpath(i, list_img)))
                }
            }
            // Arguments in order are the category label, the trimmed feedback text, the trimmed
            // account field and the image files.
            mPresenter?.feedback(
                feedback_type,
                findViewById<EditText>(R.id.etInfo).text.toString().trim(),
                findViewById<EditText>(R.id.etAccount)?.text.toString().trim(),
                arrFiles
            )
        }
    }
}
