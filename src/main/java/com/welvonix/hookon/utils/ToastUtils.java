/*
 * Shows toasts through one shared Toast built from the application context. A new message replaces
 * the text and duration of the current toast instead of queuing another one.
 */
package com.welvonix.hookon.utils;

import android.content.Context;
import android.widget.Toast;

import com.welvonix.hookon.core.AppApplication;

public class ToastUtils {

    private static Toast sToast;
    private static Context sContext;

    static {
        // This is set when the class loads, so AppApplication must already exist the first time
        // ToastUtils is used.
        sContext = AppApplication.getInstance();
    }

    public static void showToast(int resId) {
        showToast(sContext.getResources().getString(resId));
    }

    public static void showToast(String text) {
        showToast(text, TIME_SHORT);
    }

    public static void showToast(int resId, int duration) {
        showToast(sContext.getResources().getString(resId), duration);
    }

    public static void showToast(String text, int duration) {
        if (sToast == null) {
            sToast = Toast.makeText(sContext, text, duration);
        } else {
            sToast.setText(text);
            sToast.setDuration(duration);
        }
        sToast.show();
    }

    /**
     * Aliases for Toast.LENGTH_LONG and Toast.LENGTH_SHORT; the overloads without a duration use
     * TIME_SHORT.
     */
    public static final int TIME_LONG = Toast.LENGTH_LONG;
    public static final int TIME_SHORT = Toast.LENGTH_SHORT;
}
