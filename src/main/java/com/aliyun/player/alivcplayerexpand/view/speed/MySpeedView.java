/*
 * Builds and shows a speed picker panel on the right of the screen and reports the chosen speed
 * string to a listener. setSpeed fills the vertical container with one clickable row per item and
 * gives the row equal to the current speed a different background. showAtTop then sizes the root
 * panel, positions it and makes it visible, so setSpeed must run first or the panel opens empty.
 * Tapping a row, or a touch that reaches this view while it is open, hides the panel; a row tap
 * then calls OnSpeedClickListener with that row's text.
 */
package com.aliyun.player.alivcplayerexpand.view.speed;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aliyun.player.alivcplayerexpand.R;
import com.aliyun.player.alivcplayerexpand.theme.ITheme;
import com.aliyun.player.alivcplayerexpand.theme.Theme;
import com.jallerex.yunlibrary.base.BaseApplication;

import java.util.List;

/**
 * 倍速选择
 */

public class MySpeedView extends RelativeLayout implements ITheme {
    /**
     * Vertical container that setSpeed clears and refills with one row per speed.
     */
    private LinearLayout mListView;

    private List<String> mSpeedItems;
    private OnSpeedClickListener mOnSpeedClickListener;
    private BaseAdapter mAdapter;
    /**
     * Colour resource for the current speed's text in SpeedAdapter rows; setTheme changes it, and
     * it defaults to blue.
     */
    private int themeColorResId = R.color.alivc_blue;
    /**
     * Compared with equals against each item, so a null value matches no row.
     */
    private String currentSpeed;
    private RelativeLayout mRlRoot;


    public MySpeedView(Context context) {
        super(context);
        init();
    }

    public MySpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MySpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the inflated layout to this view; it must contain quality_view and rl_root,
        // because the lookups below cast them without checks.
        LayoutInflater.from(getContext()).inflate(R.layout.alivc_view_quality, this, true);
        mListView = (LinearLayout) findViewById(R.id.quality_view);
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);

        // Every constructor ends here, so the panel stays hidden until showAtTop is called.
        this.hide();

    }


    @Override
    public void setTheme(Theme theme) {
        // Any theme other than the four listed, including null, falls back to blue.
        if(theme == Theme.Blue) {
            themeColorResId = R.color.alivc_blue;
        } else if(theme == Theme.Green) {
            themeColorResId = R.color.alivc_green;
        } else if(theme == Theme.Orange) {
            themeColorResId = R.color.alivc_orange;
        } else if(theme == Theme.Red) {
            themeColorResId = R.color.alivc_red;
        } else {
            themeColorResId = R.color.alivc_blue;
        }

        // Redraws adapter rows so the new colour shows; with no adapter, only the field changes.
        if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public interface OnSpeedClickListener {
        void onSpeedClick(String speed);
    }

    public void setOnSpeedClickListener(OnSpeedClickListener l) {
        this.mOnSpeedClickListener = l;
    }

    /**
     * Adapter form of the rows: getCount returns 0 when no list is set, and getView inflates a new
     * row on every call without reusing convertView. It colours the current speed with the theme
     * colour and the other rows light white.
     */
    private class SpeedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(mSpeedItems != null) {
                return mSpeedItems.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return mSpeedItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ratetype_item, null);
            if(mSpeedItems != null) {
                String speed = mSpeedItems.get(position);
                textView.setText(speed);
                if(speed.equals(currentSpeed)) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), themeColorResId));
                } else {
                    textView.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.alivc_common_font_white_light));
                }
            }
            return textView;
        }
    }

    /**
     * Replaces the list and the current value, then rebuilds every row; removeAllViews keeps
     * repeated calls from stacking old rows, and a null list leaves the panel empty.
     */
    public void setSpeed(List<String> items, String current) {
        this.mSpeedItems = items;
        this.currentSpeed = current;
        mListView.removeAllViews();
        if(mSpeedItems != null) {
            for (String speed : mSpeedItems) {
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ratetype_item, null, false);
                view.setText(speed);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides before notifying, so the listener sees the panel already closed.
                        // Each row's listener captures its own speed string and is skipped if no
                        // listener is set or the list was later set to null.
                        hide();
                        if(mOnSpeedClickListener != null && mSpeedItems != null) {
                            mOnSpeedClickListener.onSpeedClick(speed);
                        }

                    }
                });
                // Example: items 0.5x, 1.0x and 1.5x with current 1.0x give only the middle row
                // the menu_bg_s background.
                if(speed.equals(current)) {
                    view.setBackgroundResource(R.drawable.menu_bg_s);
                } else {
                    view.setBackgroundResource(R.drawable.menu_bg);
                }
                mListView.addView(view);
            }
        }
    }
    /**
     * Rounds to the nearest pixel: 230 dp at density 2.75 is 632.5, plus 0.5 gives 633. It reads
     * the application-wide context, so it needs no view instance.
     */
    public static int dp2px(int dp) {
        DisplayMetrics dm = BaseApplication.context.getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    public static int getScreenHeight() {

        DisplayMetrics displayMetrics = BaseApplication.context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
    public static int getScreenWidth() {
        DisplayMetrics displayMetrics = BaseApplication.context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }
    /**
     * 在屏幕右侧显示倍速列表
     * @param view
     */
    public void showAtTop(View view){
       // 设置位置
        RelativeLayout.LayoutParams layoutParams=( RelativeLayout.LayoutParams) mRlRoot.getLayoutParams();
        // The left margin puts the panel's right edge on the screen's right edge: at density 3 on
        // a 2340 px wide screen, the width is 690 and the margin is 1650.
        layoutParams.width=dp2px(230);
        layoutParams.height=getScreenWidth();
        layoutParams.leftMargin=getScreenWidth()-dp2px(230);
        mRlRoot.setLayoutParams(layoutParams);
        mRlRoot.setVisibility(VISIBLE);
    }
    public void hide() {
        // Does nothing while the root has not been found or is already hidden.
        if(mRlRoot != null && mRlRoot.getVisibility() == VISIBLE) {
            mRlRoot.setVisibility(GONE);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the panel is open, a touch that no row takes closes it and is consumed. Row taps
        // go to the rows' own click listeners instead.
        if (mRlRoot.getVisibility() == VISIBLE){
            //隐藏
            hide();
            return true;
        }else {
            return super.onTouchEvent(event);
        }

    }
}
