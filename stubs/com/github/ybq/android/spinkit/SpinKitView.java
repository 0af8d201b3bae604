/*
 * Stand-in for SpinKit (not served by any registry): an indeterminate ProgressBar that shows a
 * Sprite given to setIndeterminateDrawable.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
