/*
 * Recentres the first compound drawable so the icon and the text sit together as one centred
 * group, by moving the drawable's bounds after the normal measure pass. It acts only when gravity
 * centres at least one axis, and it handles only the first non-null drawable. Left and right icons
 * shift horizontally; top and bottom icons shift vertically.
 */
package com.aliyun.vodplayerview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 类说明：文本icon居中
 */

public class CenterTextView extends AppCompatTextView {
    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable[] drawables = getCompoundDrawables();
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int hlGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (null == drawables) {
            return;
        }

        // Returns only when neither axis is centred, so centring on either axis is enough to
        // continue.
        if (gravity != Gravity.CENTER_VERTICAL && hlGravity != Gravity.CENTER_HORIZONTAL) {
            return;
        }
        //只支持一个，多个的没有测试
        int index = 0;
        Drawable drawable = null;
        // index ends as the slot of the first non-null drawable, in left, top, right, bottom
        // order, and selects the case below.
        for (Drawable itemDrawable : drawables) {
            if (null != itemDrawable) {
                drawable = itemDrawable;
                break;
            }
            index++;
        }

        if (null == drawable) {
            return;
        }

        float drawableW = drawable.getIntrinsicWidth();
        float drawableH = drawable.getIntrinsicHeight();
        Paint mPaint = getPaint();

        Rect rect =new Rect();
        // textH comes from tight glyph bounds, while textW is the advance width from measureText.
        getPaint().getTextBounds(getText().toString(),0,getText().toString().length(),rect);
        float textH = rect.height();
        float textW = mPaint.measureText(getText().toString());


        // The group is centred within this space inside the padding.
        float textContentW = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float textContentH = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        int drawablePadding = getCompoundDrawablePadding();

        float sumWidth = 0;
        float sumHeight = 0;

        switch (index) {
            case 0:
                sumWidth = textW + drawableW + drawablePadding;

                // The cast binds before the division, so a 151 px gap halves to 75. Example:
                // content 300, text 100, icon 40 and padding 10 give a sum of 150 and an offset of
                // 75, which moves the icon right by 75.
                int translateX1 = (int) (textContentW - sumWidth) / 2;
                drawable.setBounds(translateX1, 0, (int)(translateX1 + drawableW), (int)drawableH);
                break;
            case 1:
                sumHeight = textH + drawableH + drawablePadding;

                // A top icon moves down by half the spare height; the bottom case below uses the
                // negated offset.
                int translateY2 = (int) (textContentH - sumHeight) / 2;
                drawable.setBounds(0, translateY2, (int)drawableW, (int)(drawableH + translateY2));
                break;
            case 2:
                sumWidth = textW + drawableW + drawablePadding;

                // A right icon moves left by the same half gap, so it closes in on the text from
                // the other side.
                int translateX3 = -((int) (textContentW - sumWidth) / 2);
                drawable.setBounds(translateX3, 0, (int)(drawableW + translateX3), (int)drawableH);
                break;
            case 3:
                sumHeight = textH + drawableH + drawablePadding;

                int translateY4 = -((int) (textContentH - sumHeight) / 2);
                drawable.setBounds(0, translateY4, (int)drawableW, (int)(drawableH + translateY4));
                break;
            default:
                break;
        }



    }

}
