/*
 * A title bar for the login screens, inflated into this layout, with a back arrow, a title and an
 * optional right text. The back arrow finishes the hosting screen when the view's context is an
 * Activity. Title, right text and its click listener are set by the screen.
 */
package com.welvonix.hookon.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;

/**
 * 登录页面的标题栏：返回箭头（结束当前页面）、标题、右侧文字
 */
public class HeaderLayoutView extends RelativeLayout {

    private TextView mTitleTv;
    private TextView mRightTv;

    public HeaderLayoutView(Context context) {
        this(context, null);
    }

    public HeaderLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated straight into this view, so its children become this layout's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_header_layout_view, this);
        mTitleTv = (TextView) findViewById(R.id.view_header_title_tv);
        mRightTv = (TextView) findViewById(R.id.view_header_right_tv);
        findViewById(R.id.view_header_back_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the view is built with a context that is not an Activity, such as a wrapped
                // one, tapping the arrow does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    /**
     * The right text stays hidden until it is given one.
     */
    public void setRightTitle(String title) {
        mRightTv.setText(title);
        mRightTv.setVisibility(VISIBLE);
    }

    public void setRightTvOnClickListener(OnClickListener listener) {
        // The listener can be set before the text, but taps only arrive once setRightTitle has
        // made the text visible.
        mRightTv.setOnClickListener(listener);
    }
}
