/*
 * A horizontal row of two tappable icon labels, camera then gallery. Each reports a fixed code (1
 * or 2) to the one listener set through setOnHeadIconClickListener. The items are built in code in
 * the constructor, so the view needs no layout file.
 */
package com.welvonix.hookon.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;

/**
 * 选择图片来源：拍照（1）或相册（2）
 */
public class HeadIconSelectorView extends LinearLayout {

    public interface OnHeadIconClickListener {
        /**
         * @param from 1 拍照，2 相册
         */
        void onClick(int from);
    }

    private OnHeadIconClickListener mListener;

    public HeadIconSelectorView(Context context) {
        this(context, null);
    }

    public HeadIconSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 16 dp of padding on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addItem(R.drawable.ic_chat_more_camera, R.string.view_chat_more_camera, 1);
        addItem(R.drawable.ic_chat_more_gallery, R.string.view_chat_more_gallery, 2);
    }

    /**
     * Each item is a TextView with the icon drawn above its text.
     */
    private void addItem(int iconResId, int textResId, final int from) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setTextColor(getResources().getColor(R.color.color_666666));
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
        item.setCompoundDrawablePadding((int) (6 * getResources().getDisplayMetrics().density));
        item.setText(textResId);
        // The listener field is read at click time, so a listener set after construction still
        // receives clicks.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(from);
                }
            }
        });
        // Every item gets a 24 dp right margin, the last one included.
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = margin;
        addView(item, params);
    }

    public void setOnHeadIconClickListener(OnHeadIconClickListener listener) {
        mListener = listener;
    }
}
