// Stand-in for Android-PickerView's OptionsPickerView: up to three linked columns of items.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final PickerColumn column1;
    private final PickerColumn column2;
    private final PickerColumn column3;
    private List<?> items1;
    private List<?> items2;
    private List<?> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        column1 = addColumn();
        column2 = addColumn();
        column3 = addColumn();
        column1.setOnSelectListener(index -> setSelectOptions(index, 0, 0));
        column2.setOnSelectListener(index -> setSelectOptions(column1.getSelected(), index, 0));
    }

    /**
     * Each list is either flat (the column shows it as it is) or nested, holding per item of the
     * column before it the list to show: options2Items[options1], options3Items[options1][options2].
     * A null list hides its column.
     */
    public void setPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        // The library's setPicker types the later lists List<List<T>> and List<List<List<T>>>.
        // This stub takes List<T> for all three and finds nesting at run time.
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        column2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        column3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        column1.setItems(texts(items1), option1);
        column2.setItems(texts(level(items2, column1.getSelected())), option2);
        column3.setItems(texts(level(items3, column1.getSelected(), column2.getSelected())), option3);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(column1.getSelected(), column2.getSelected(),
                    column3.getSelected(), submitView);
        }
    }

    /** Walks into a nested list along the selected indexes; a flat list is used as it is. */
    private static List<?> level(List<?> items, int... path) {
        List<?> list = items;
        for (int index : path) {
            if (list == null || list.isEmpty() || !(list.get(0) instanceof List)) {
                break;
            }
            list = index < list.size() ? (List<?>) list.get(index) : null;
        }
        return list;
    }

    private static List<String> texts(List<?> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                        : String.valueOf(item));
            }
        }
        return texts;
    }
}
