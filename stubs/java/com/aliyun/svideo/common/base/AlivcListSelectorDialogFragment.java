// Stand-in for the Aliyun demo's AlivcListSelectorDialogFragment (AlivcCommon): a dialog that lets the user pick one text of a list.
package com.aliyun.svideo.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class AlivcListSelectorDialogFragment extends DialogFragment {
    private FragmentManager fragmentManager;
    private int gravity;
    private boolean cancelableOutside;
    private View.OnClickListener cancelClickListener;
    private int itemColor;
    private int unItemColor;
    private List<String> data = new ArrayList<>();
    private int dialogAnimationRes;
    private OnListDialogItemSelectedListener onListItemSelectedListener;
    private String position;
    private LinearLayout itemsLayout;

    public interface OnListDialogItemSelectedListener {
        void onItemSelected(String position);
    }

    /** Shows the dialog and returns it. */
    public AlivcListSelectorDialogFragment show() {
        show(fragmentManager, "AlivcListSelectorDialogFragment");
        return this;
    }

    /** Marks the item with this text as the chosen one. */
    public void setPosition(String position) {
        this.position = position;
        refreshItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        itemsLayout = new LinearLayout(getContext());
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(itemsLayout);
        TextView cancel = newItem("取消");
        cancel.setOnClickListener(v -> {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(v);
            }
            dismiss();
        });
        root.addView(cancel);
        refreshItems();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.setCanceledOnTouchOutside(cancelableOutside);
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            window.setWindowAnimations(dialogAnimationRes);
        }
    }

    private void refreshItems() {
        if (itemsLayout == null) {
            return;
        }
        itemsLayout.removeAllViews();
        for (String item : data) {
            TextView view = newItem(item);
            view.setTextColor(item.equals(position) ? itemColor : unItemColor);
            view.setOnClickListener(v -> {
                position = item;
                if (onListItemSelectedListener != null) {
                    onListItemSelectedListener.onItemSelected(item);
                }
                dismiss();
            });
            itemsLayout.addView(view);
        }
    }

    private TextView newItem(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public static class Builder {
        private final AlivcListSelectorDialogFragment fragment = new AlivcListSelectorDialogFragment();

        public Builder(FragmentManager fragmentManager) {
            fragment.fragmentManager = fragmentManager;
        }

        public Builder setGravity(int gravity) {
            fragment.gravity = gravity;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            fragment.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setCancelClickListener(View.OnClickListener listener) {
            fragment.cancelClickListener = listener;
            return this;
        }

        public Builder setItemColor(int color) {
            fragment.itemColor = color;
            return this;
        }

        public Builder setUnItemColor(int color) {
            fragment.unItemColor = color;
            return this;
        }

        public Builder setNewData(List<String> data) {
            fragment.data = data == null ? new ArrayList<>() : data;
            return this;
        }

        public Builder setDialogAnimationRes(int res) {
            fragment.dialogAnimationRes = res;
            return this;
        }

        public Builder setOnListItemSelectedListener(OnListDialogItemSelectedListener listener) {
            fragment.onListItemSelectedListener = listener;
            return this;
        }

        public AlivcListSelectorDialogFragment create() {
            return fragment;
        }
    }
}
