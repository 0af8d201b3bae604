/*
 * A row view that inflates a title and a content text into itself and exposes a setter for each.
 * It must be created with an Activity context, because initialisation casts the context to
 * Activity.
 */
package com.welvonix.hookon.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 自定义view
 */
public class MateConditionItemView extends AutoRelativeLayout {

    TextView mTitleTv;

    TextView mContentTv;

    private Activity mActivity;

    public MateConditionItemView(Context context) {
        this(context, null);
    }

    public MateConditionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MateConditionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so initView runs exactly once per instance.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as the root, the layout's children join this view directly, and the returned
        // view is this, so both lookups search this view.
        View view = inflater.inflate(R.layout.layout_mate_condition_item, this);
        mTitleTv = (TextView)view.findViewById(R.id.mate_title_tv);
        mContentTv = (TextView)view.findViewById(R.id.mate_content_tv);
        // Throws ClassCastException if the view is inflated or built with a non-Activity context.
        mActivity=(Activity) context;
    }

    public void setItemTitleText(String titleText) {
        mTitleTv.setText(titleText);
    }

    public void setItemContentText(String contentText) {
        mContentTv.setText(contentText);
    }
}
