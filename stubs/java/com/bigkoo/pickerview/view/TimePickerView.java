// Stand-in for Android-PickerView's TimePickerView: year/month/day/hour/minute/second columns within a range.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final PickerColumn[] columns = new PickerColumn[FIELDS.length];
    private final int[] firstValues = new int[FIELDS.length];
    private final Calendar startDate;
    private final Calendar endDate;
    private final Calendar current = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        startDate = options.startDate != null ? options.startDate : yearStart(1900);
        // With no endDate set, the range ends at 1 January 2101 00:00:00. The year column
        // therefore lists 2101, and in that year only that first instant can be picked. The
        // library's default range ends with the year 2100.
        endDate = options.endDate != null ? options.endDate : yearStart(2101);
        for (int k = 0; k < FIELDS.length; k++) {
            final int field = k;
            columns[k] = addColumn();
            columns[k].setVisibility(k < options.type.length && options.type[k] ? View.VISIBLE : View.GONE);
            columns[k].setOnSelectListener(index -> {
                setField(field, firstValues[field] + index);
                refresh(field + 1);
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    /** Selects this date, moved into the range when it lies outside. */
    public void setDate(Calendar date) {
        current.setTimeInMillis(date.getTimeInMillis());
        current.set(Calendar.MILLISECOND, 0);
        refresh(0);
    }

    /** Sets one field without letting a too-large day spill into the next month. */
    private void setField(int k, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(FIELDS[k], value);
        current.set(Calendar.DAY_OF_MONTH, k == 2 ? value : Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Rebuilds the columns from index k on, each limited by the range given the fields before it. */
    private void refresh(int from) {
        for (int k = from; k < FIELDS.length; k++) {
            int low = k == 0 ? startDate.get(Calendar.YEAR) : current.getActualMinimum(FIELDS[k]);
            int high = k == 0 ? endDate.get(Calendar.YEAR) : current.getActualMaximum(FIELDS[k]);
            if (samePrefix(startDate, k)) {
                low = Math.max(low, startDate.get(FIELDS[k]));
            }
            if (samePrefix(endDate, k)) {
                high = Math.min(high, endDate.get(FIELDS[k]));
            }
            setField(k, Math.max(low, Math.min(high, current.get(FIELDS[k]))));
            firstValues[k] = low;
            List<String> texts = new ArrayList<>();
            for (int value = low; value <= high; value++) {
                texts.add((k == 1 ? value + 1 : value) + UNITS[k]);
            }
            columns[k].setItems(texts, current.get(FIELDS[k]) - low);
        }
    }

    private boolean samePrefix(Calendar bound, int k) {
        for (int i = 0; i < k; i++) {
            if (current.get(FIELDS[i]) != bound.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(current.getTime(), submitView);
        }
    }
}
