// Stand-in for Android-PickerView's PickerOptions: the settings the builders hand to the picker views.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public int submitColor = 0xFFFFFFFF;
    public int itemVisibleCount = 5;
    public float lineSpacingMultiplier = 1.6f;
    public int contentTextSize = 18;
    public boolean isDialog = true;
    public boolean isAlphaGradient = false;
    /** year, month, day, hour, minute, second */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
