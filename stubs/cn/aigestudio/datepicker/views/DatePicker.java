/*
 * Stand-in for aigestudio DatePicker (not served by any registry): a month grid (title with previous
 * and next month buttons, a week-day row, then the days) starting at the current month or setDate's.
 * In SINGLE mode a tap on a day calls onDatePicked with the date as "yyyy-M-d" (e.g. "1990-3-5").
 */
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.aigestudio.datepicker.cons.DPMode;

public class DatePicker extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView mTitle;
    private final LinearLayout mDays;
    private int mYear;
    private int mMonth;
    private DPMode mMode;
    private OnDatePickedListener mListener;

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        TextView previous = cell("<");
        mTitle = cell("");
        TextView next = cell(">");
        header.addView(previous);
        header.addView(mTitle);
        header.addView(next);
        ((LayoutParams) mTitle.getLayoutParams()).weight = 5;
        // The month changes only through these arrow cells; the library's grid also turns the
        // month when swiped.
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
            }
        });
        addView(header);
        LinearLayout week = new LinearLayout(context);
        // The week-day labels here are always Chinese, whatever the locale, while the library
        // picks its labels by the device language.
        for (String day : WEEK_DAYS) {
            week.addView(cell(day));
        }
        addView(week);
        mDays = new LinearLayout(context);
        mDays.setOrientation(VERTICAL);
        addView(mDays);
        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    /** Shows the month (1-12) of the year. */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        mTitle.setText(year + "年" + month + "月");
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int length = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDays.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < blanks + length || i % 7 != 0; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                mDays.addView(row);
            }
            final int day = i - blanks + 1;
            if (day < 1 || day > length) {
                row.addView(cell(""));
                continue;
            }
            // Day cells show only the number; the library can also draw festival and
            // lunar-calendar text under each day.
            TextView cell = cell(String.valueOf(day));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMode == DPMode.SINGLE && mListener != null) {
                        mListener.onDatePicked(mYear + "-" + mMonth + "-" + day);
                    }
                }
            });
            row.addView(cell);
        }
    }

    public void setMode(DPMode mode) {
        mMode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mListener = listener;
    }

    /** An equal-width, centred cell of a row. */
    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }
}
