/*
 * A row view that inflates a title layout into itself and lets callers set the title text. It must
 * be created with an Activity context, because initialisation casts the context to Activity.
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
public class IndustryEditItemView extends AutoRelativeLayout {

    TextView mTitleTv;

    private Activity mActivity;

    public IndustryEditItemView(Context context) {
        this(context, null);
    }

    public IndustryEditItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public IndustryEditItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so initView runs exactly once per instance.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this view and
        // returns this, so the lookup below searches this view.
        View view = inflater.inflate(R.layout.layout_personal_industry_item, this);
        mTitleTv = (TextView)view.findViewById(R.id.personal_title_tv);
        // A non-Activity context, such as the application context, makes this cast throw
        // ClassCastException.
        mActivity=(Activity) context;
    }

    public void setItemTitleText(String titleText) {
        mTitleTv.setText(titleText);
    }

}
