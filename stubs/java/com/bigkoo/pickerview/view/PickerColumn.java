// Stand-in part of Android-PickerView: one picker column as a scrollable list of plain, clickable TextViews.
package com.bigkoo.pickerview.view;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Unlike the library's WheelView, where the item scrolled to the centre line becomes the
 * selection, a row here is selected only when it is tapped. Scrolling just moves the list, and
 * select() then scrolls the chosen row toward the middle.
 */
public class PickerColumn extends ScrollView {
    public interface OnSelectListener {
        void onSelect(int index);
    }

    private final PickerOptions options;
    private final LinearLayout itemsLayout;
    private final int rowHeight;
    private int selected = -1;
    private OnSelectListener listener;

    PickerColumn(PickerOptions options) {
        super(options.context);
        this.options = options;
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                getResources().getDisplayMetrics());
        rowHeight = (int) (textPx * Math.max(1f, options.lineSpacingMultiplier) + textPx * 0.5f);
        itemsLayout = new LinearLayout(options.context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    int columnHeight() {
        return rowHeight * Math.max(1, options.itemVisibleCount);
    }

    void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Shows these texts and selects the given index (clamped), without telling the listener. */
    void setItems(List<String> texts, int index) {
        itemsLayout.removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(texts.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(options.contentTextSize);
            final int position = i;
            item.setOnClickListener(v -> select(position, true));
            itemsLayout.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        }
        select(texts.isEmpty() ? -1 : Math.max(0, Math.min(index, texts.size() - 1)), false);
    }

    void select(int index, boolean notify) {
        selected = index;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            TextView item = (TextView) itemsLayout.getChildAt(i);
            boolean isSelected = i == index;
            item.setSelected(isSelected);
            item.setTextColor(isSelected ? 0xFF333333 : 0xFF999999);
            item.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            item.setBackgroundColor(isSelected ? 0xFFE8EEFD : 0);
            item.setAlpha(options.isAlphaGradient ? Math.max(0.3f, 1f - 0.2f * Math.abs(i - index)) : 1f);
        }
        post(() -> scrollTo(0, Math.max(0, rowHeight * (selected - options.itemVisibleCount / 2))));
        if (notify && listener != null) {
            listener.onSelect(index);
        }
    }

    /** The selected index, or 0 when the column is empty or hidden. */
    int getSelected() {
        return Math.max(selected, 0);
    }
}
