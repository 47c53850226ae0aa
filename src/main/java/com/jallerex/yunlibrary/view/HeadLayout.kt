/*
 * Title-bar view that inflates layout_head into itself and fills the back icon, title, right text,
 * right icon and bottom strip from XML attributes read once in init. Init first stores the
 * attribute values in private fields, then inflates and adds the layout, and finally passes those
 * values through the same public setters that callers use later. A back click runs
 * OnBackClickListener if one is set, otherwise the backListener lambda, otherwise it finishes the
 * host Activity. The icon colour setters reload the stored attribute drawable, or a built-in
 * default, before tinting it.
 */
package com.jallerex.yunlibrary.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.jallerex.yunlibrary.R
import com.jallerex.yunlibrary.tools.GlideUtils
import com.jallerex.yunlibrary.tools.LogUtil
import com.jallerex.yunlibrary.tools.ToolUtils

/**
 * 适用于全局标头样式
 */
class HeadLayout @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr) {

    /**
     * 左侧返回图标
     */
    private val ivBack: ImageView?
    private val ivBottom: View?
    private var mLeftImg: Drawable? = null

    /**
     * 中间标题
     */
    var tvTitle: TextView?

    /**
     * 根据返回事件
     */
    private var mOnBackListener: OnBackClickListener? = null
    /**
     * Consulted only when no OnBackClickListener has been set.
     */
    var backListener: (() -> Unit)? = null

    /**
     * 右侧文本标题
     */
    var tvRight: TextView?

    /**
     * 右侧分享图标
     */
    var ivRight: ImageView?

    private var mRightImg: Drawable? = null
    private var mTitle: String? = null
    private var mRightText: String? = null
    /**
     * A colour of 0 means "not given", and init then skips the matching setTextColor or background
     * call.
     */
    private var mBgColor: Int = 0
    private var mLeftImgColor: Int = 0
    private var mRightImgColor: Int = 0
    private var mTitleColor: Int = 0
    private var mRightTextColor: Int = 0
    private var mHideBottom: Boolean = false
    private var mHideBack: Boolean = false

    /**
     * 获取属性
     */
    init {
        // recycle sits in finally, so the TypedArray is released even if one of the attribute
        // reads throws.
        val typedArray =
            mContext.obtainStyledAttributes(attrs, R.styleable.HeadLayout)
        try {
            mLeftImg = typedArray.getDrawable(R.styleable.HeadLayout_head_left_img)
            mRightImg = typedArray.getDrawable(R.styleable.HeadLayout_head_right_img)
            mTitle = typedArray.getString(R.styleable.HeadLayout_head_title)
            mRightText = typedArray.getString(R.styleable.HeadLayout_head_right_text)
            mBgColor = typedArray.getInt(R.styleable.HeadLayout_head_bg_color, 0)
            mLeftImgColor =
                typedArray.getColor(R.styleable.HeadLayout_head_leftimg_color, 0)
            mRightImgColor =
                typedArray.getColor(R.styleable.HeadLayout_head_rightimg_color, 0)
            mTitleColor =
                typedArray.getInt(R.styleable.HeadLayout_head_title_color, 0)
            mRightTextColor =
                typedArray.getInt(R.styleable.HeadLayout_head_right_text_color, 0)
            // The bottom strip is hidden by default; XML must set head_hide_bottom to false to
            // show it.
            mHideBottom = typedArray.getBoolean(R.styleable.HeadLayout_head_hide_bottom, true)
            mHideBack = typedArray.getBoolean(R.styleable.HeadLayout_head_hide_left, false)
        } finally {
            typedArray.recycle()
        }
        // Inflating with a null parent drops the root's layout_* attributes, and addView then
        // gives the root FrameLayout's default params.
        val view = View.inflate(mContext, R.layout.layout_head, null)
        ivBack = view.findViewById<ImageView>(R.id.ivBack)
        tvTitle = view.findViewById<TextView>(R.id.tvHeadTitle)
        tvRight = view.findViewById<TextView>(R.id.tvRightTitle)
        ivRight = view.findViewById<ImageView>(R.id.ivRightImg)
        ivBottom = view.findViewById<View>(R.id.ivBottom)
        view.findViewById<View>(R.id.ivBottom).visibility = if (mHideBottom) View.GONE else View.VISIBLE
        ivBack?.visibility =  if (mHideBack) View.GONE else View.VISIBLE
        this.addView(view)
        // Click priority example: if both listeners are set, only onBack runs; if neither is set
        // and mContext is not an Activity, the click does nothing.
        ivBack!!.setOnClickListener {
            if (mOnBackListener != null) {
                mOnBackListener!!.onBack()
            } else if (backListener != null) {
                backListener!!()
            } else {
                if (mContext is Activity)
                (mContext as Activity).finish()
            }
        }
        // headframe is searched in this view's tree after addView, so layout_head must contain
        // that id.
        if (mBgColor != 0) {
            this.findViewById<FrameLayout>(R.id.headframe).setBackgroundColor(mBgColor)
        }
        if (mTitleColor != 0) {
            tvTitle!!.setTextColor(mTitleColor)
        }
        if (mRightTextColor != 0) {
            tvRight!!.setTextColor(mRightTextColor)
        }
        // These setters ignore null or empty values, so views whose attribute is missing keep
        // their visibility from layout_head.
        setTitle(mTitle)
        setLeftImg(mLeftImg)
        setRightTitle(mRightText)
        setRightImg(mRightImg)
        // Runs even when the colour is 0, so the back icon falls back to yun_back when
        // head_left_img is absent.
        setLeftImgColor(mLeftImgColor)
        setRightImgColor(mRightImgColor)
    }

    /**
     * 设置右侧文字
     */
    fun setRightTitle(rightText: String?) {
        // Null or empty text changes nothing; this setter never hides tvRight.
        if (!TextUtils.isEmpty(rightText)) {
            tvRight!!.text = rightText
            tvRight!!.visibility = View.VISIBLE
        }
    }

    fun getRightTitle():String{
        // If tvRight is null, the result is the string "null", not an empty string.
        return tvRight?.text.toString()
    }
    /**
     * 设置右侧文字
     */
    fun setRightTitle(res: Int) {
        // If res is not a string resource, setText throws and the number itself is shown instead,
        // e.g. 42 shows "42".
        try {
            tvRight!!.setText(res)
        } catch (e: Exception) {
            LogUtil.e(e.message ?: "")
            tvRight!!.text = "" + res
        }
        tvRight!!.visibility = View.VISIBLE
    }

    /**
     * 设置文字
     */
    fun setTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle!!.text = title
            tvTitle!!.visibility = View.VISIBLE
        }
    }

    fun getTitle():String{
        return tvTitle?.text.toString()
    }

    /**
     * 颜色文字
     */
    fun setTitleColor(res: Int) {
        // res must be a colour resource id, not a colour value like the ones the XML attributes
        // supply.
        tvTitle?.setTextColor(resources.getColor(res))
    }

    /**
     * 左侧图标
     */
    fun setLeftImg(icon: Drawable?) {
        icon?.let {
            ivBack!!.setImageDrawable(it)
            ivBack.visibility = View.VISIBLE
        }

    }
    val leftImg: ImageView?
        get() = ivBack

    /**
     * 左侧图标
     */
    fun setLeftImg(url: String) {
        if (!TextUtils.isEmpty(url)) {
            // Glide loads asynchronously, so the icon is made visible before the image arrives.
            Glide.with(mContext)
                .load(url).into(ivBack!!)
            ivBack.visibility = View.VISIBLE
        }
    }

    /**
     * 左侧图标
     */
    fun setLeftImg(res: Int) {
        try {
            // This sets the background, not the image, so any existing image drawable still draws
            // on top of it.
            ivBack!!.setBackgroundResource(res)
            ivBack.visibility = View.VISIBLE
        } catch (e: Exception) {
            LogUtil.e(e.message ?: "")
        }

    }

    /**
     * 右侧图标
     */
    fun setRightImg(rightImg: Drawable?) {
        if (rightImg != null) {
            ivRight!!.setImageDrawable(rightImg)
            ivRight!!.visibility = View.VISIBLE
        }
    }

    /**
     * 右侧图标
     */
    fun setRightImg(url: String) {
        if (!TextUtils.isEmpty(url)) {
            // An empty url changes neither the image nor the visibility.
            GlideUtils.setValue(mContext, url, ivRight)
            ivRight!!.visibility = View.VISIBLE
        }
    }

    /**
     * 右侧图标
     */
    fun setRightImg(res: Int) {
        try {
            ivRight!!.setImageResource(res)
            ivRight!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            LogUtil.e(e.message ?: "")
        }

    }

    /**
     * 左侧图标颜色
     */
    @Synchronized
    fun setLeftImgColor(color: Int) {
        // This replaces any image that setLeftImg set earlier with the attribute drawable or
        // yun_back, so calling it after setLeftImg(url) or setLeftImg(Drawable) undoes that image.
        if (mLeftImg != null) {
            ivBack?.setImageDrawable(mLeftImg)
        } else {
            ivBack?.setImageResource(R.drawable.yun_back)
        }
        ivBack?.setColorFilter(color)
    }

    /**
     * 右侧图标颜色
     */
    @Synchronized
    fun setRightImgColor(color: Int) {
        if (mRightImg != null) {
            ivRight?.setImageDrawable(mRightImg)
        } else {
            ivRight?.setImageResource(R.drawable.yun_share)
        }
        ivRight?.setColorFilter(color)
    }

    /**
     * Reads true whenever ivBottom is not VISIBLE, including INVISIBLE or null; the setter only
     * toggles between VISIBLE and GONE, so an INVISIBLE strip stays unchanged.
     */
    var hideBottom: Boolean
        get() = ivBottom?.visibility != View.VISIBLE
        set(hide) {
        if (ivBottom != null) {
            if (ivBottom.visibility == View.VISIBLE && hide) {
                ivBottom.visibility = View.GONE
            }
            if (ivBottom.visibility == View.GONE && !hide) {
                ivBottom.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 设置底部背景色
     */
    fun setBottomBackg() {
        // Sets the strip height from ToolUtils.setdpNum(mContext, 10f), then reassigns the params
        // so the new height is laid out, and finally shows the strip.
        var layoutParams = ivBottom?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = ToolUtils.setdpNum(mContext, 10f)
        }
        ivBottom?.layoutParams = layoutParams
        ivBottom?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.backg))
        hideBottom = false
    }

    interface OnBackClickListener {
        fun onBack()
    }

    /**
     * Takes precedence over the lambda set through the other overload.
     */
    fun setOnBackListener(mOnBackListener: OnBackClickListener) {
        this.mOnBackListener = mOnBackListener
    }

    fun setOnBackListener(mOnBackListener: () -> Unit) {
        // This overload does not clear OnBackClickListener, which still wins.
        this.backListener = mOnBackListener
    }

    /**
     * Replaces any earlier click listener on ivRight and leaves its visibility unchanged.
     */
    fun setOnRightImgClickListener(mRightImgClick: () -> Unit) {
        ivRight?.setOnClickListener {
            mRightImgClick()
        }
    }

    fun setOnRightTitleClickListener(mRightTextClick: () -> Unit) {
        tvRight?.setOnClickListener {
            mRightTextClick()
        }
    }
}
