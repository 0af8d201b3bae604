/*
 * A blank view whose height is always the system status bar height and whose width follows the
 * layout, used to keep content below the status bar.
 */
package com.welvonix.hookon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 占位的状态栏：宽度随布局，高度为系统状态栏的高度
 */
public class MyStatusBar extends View {

    public MyStatusBar(Context context) {
        this(context, null);
    }

    public MyStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so a layout_height set in XML has no effect.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getStatusBarHeight());
    }

    private int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the framework dimension is missing, the height is 0 and the view takes no space.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }
}
