/*
 * Converts dp to pixels with the display density, rounding half up: 3 dp at density 1.5 gives 5.
 */
package com.welvonix.library.util.screen;

import android.content.Context;

public class ScreenUtil {

    public static int dipTopx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
