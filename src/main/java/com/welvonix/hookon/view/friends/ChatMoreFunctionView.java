/*
 * The chat "more" panel: a white FrameLayout holding a single HeadIconSelectorView, whose click
 * listener it passes straight through.
 */
package com.welvonix.hookon.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welvonix.hookon.R;

/**
 * 聊天"更多"面板，目前只有发送图片（拍照、相册）
 */
public class ChatMoreFunctionView extends FrameLayout {

    private HeadIconSelectorView mSelectorView;

    public ChatMoreFunctionView(Context context) {
        this(context, null);
    }

    public ChatMoreFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in XML is kept; white is only the fallback.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        mSelectorView = new HeadIconSelectorView(context);
        // The selector spans the width and is as tall as its items.
        addView(mSelectorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener listener) {
        mSelectorView.setOnHeadIconClickListener(listener);
    }
}
