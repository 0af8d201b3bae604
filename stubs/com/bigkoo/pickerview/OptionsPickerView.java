/*
 * Stand-in for Android-PickerView 3.x (not served by any registry): a dialog with one NumberPicker
 * column over the list given to setPicker (text from IPickerViewData.getPickerViewText() or
 * toString()). OK calls onOptionsSelect(index, 0, 0, okButton); the column keeps its position
 * between shows.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private List<T> mItems;
    private int mSelected;

    OptionsPickerView(Builder builder) {
        mContext = builder.context;
        mListener = builder.listener;
    }

    public void setPicker(List<T> items) {
        mItems = items;
        mSelected = 0;
    }

    public void show() {
        String[] texts = new String[mItems.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = mItems.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        final NumberPicker column = new NumberPicker(mContext);
        column.setDisplayedValues(texts);
        column.setMinValue(0);
        column.setMaxValue(texts.length - 1);
        column.setValue(mSelected);
        column.setWrapSelectorWheel(false);
        column.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Shown here as an AlertDialog, whereas the library by default adds its picker as a panel
        // to the activity's decor view rather than opening a dialog.
        new AlertDialog.Builder(mContext)
                .setView(column)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelected = column.getValue();
                        mListener.onOptionsSelect(mSelected, 0, 0, ((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
