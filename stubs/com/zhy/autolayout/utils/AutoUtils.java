/*
 * Stand-in for AutoLayout (com.zhy.autolayout, not served by any registry): autoSize leaves the view
 * as laid out (no scaling to the design screen).
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
