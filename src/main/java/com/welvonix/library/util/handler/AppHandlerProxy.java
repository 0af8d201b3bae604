/*
 * Runs a Runnable on the main thread: at once and synchronously when the caller is already on it,
 * otherwise posted to run later.
 */
package com.welvonix.library.util.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, shared by the app.
 */
public class AppHandlerProxy {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }
}
