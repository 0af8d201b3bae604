/*
 * One row of the "me" page: a horizontal bar with an icon and a name, with padding, height and a
 * default white background set in code before its children are inflated. setItemLayoutView fills
 * the icon and name.
 */
package com.welvonix.hookon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;

/**
 * "我的"页面的一行：图标、名称、右箭头
 */
public class MeItemView extends LinearLayout {

    private ImageView mIconIv;
    private TextView mTitleTv;

    public MeItemView(Context context) {
        this(context, null);
    }

    public MeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes in dp are converted with the screen density: at density 2, 16 dp gives 32 px of
        // side padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // The row is at least 50 dp tall, so 100 px at density 2, but can grow with its content.
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        if (getBackground() == null) {
            // White is set only when no background came from XML, so a background given in a
            // layout wins.
            setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        LayoutInflater.from(context).inflate(R.layout.view_me_item_view, this);
        mIconIv = (ImageView) findViewById(R.id.view_me_item_icon_iv);
        mTitleTv = (TextView) findViewById(R.id.view_me_item_title_tv);
    }

    public void setItemLayoutView(String title, int iconResId) {
        mTitleTv.setText(title);
        mIconIv.setImageResource(iconResId);
    }
}
