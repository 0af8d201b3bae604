/*
 * Stand-in for Android-PickerView 3.x (not served by any registry): a dialog with NumberPicker
 * columns for the year (1900-2100), month, day, hour, minute and second flags given to setType, each
 * followed by its setLabel text (in setContentSize sp) on the setBackgroundId colour, starting at the
 * current time. OK calls onTimeSelect(date, okButton). isCenterLabel, setDividerColor and
 * setDecorView are accepted and change nothing here.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Builder mBuilder;

    TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        final NumberPicker[] columns = new NumberPicker[FIELDS.length];
        LinearLayout row = new LinearLayout(mBuilder.context);
        row.setGravity(Gravity.CENTER);
        // This colour fills the row behind the columns; in the library, setBackgroundId instead
        // colours the dimmed mask outside the picker.
        row.setBackgroundColor(mBuilder.backgroundId);
        for (int i = 0; i < FIELDS.length; i++) {
            columns[i] = new NumberPicker(mBuilder.context);
            columns[i].setMinValue(MIN[i]);
            columns[i].setMaxValue(MAX[i]);
            // Calendar months run 0-11; the column shows 1-12.
            columns[i].setValue(calendar.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            columns[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            TextView label = new TextView(mBuilder.context);
            label.setText(mBuilder.labels[i]);
            // contentSize sizes only the label text here, and the numbers keep NumberPicker's own
            // size; the library's setContentSize sets the text size of the wheel items.
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.contentSize);
            if (mBuilder.type[i]) {
                row.addView(columns[i]);
                row.addView(label);
            }
        }
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar first = Calendar.getInstance();
                first.set(columns[0].getValue(), columns[1].getValue() - 1, 1);
                columns[2].setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        columns[0].setOnValueChangedListener(monthLength);
        columns[1].setOnValueChangedListener(monthLength);
        monthLength.onValueChange(columns[1], 0, columns[1].getValue());
        new AlertDialog.Builder(mBuilder.context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(Calendar.MILLISECOND, 0);
                        for (int i = 0; i < FIELDS.length; i++) {
                            calendar.set(FIELDS[i], columns[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                        }
                        mBuilder.listener.onTimeSelect(calendar.getTime(), ((AlertDialog) dialog).getButton(which));
                    }
                })
                .show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private int contentSize = 18;
        private int backgroundId = 0xFFFFFFFF;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        /**
         * The library adds its picker to this ViewGroup; here the argument is ignored and the
         * dialog opens in its own window.
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
