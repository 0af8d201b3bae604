package com.welvonix.library.util.log;

import android.util.Log;

/**
 * Logs under the tag "hookon"; the level is Log's priority (2 verbose … 6 error), anything else is debug.
 */
public class Logger {

    private static final String TAG = "hookon";

    public static void log(int level, String msg) {
        Log.println(level >= Log.VERBOSE && level <= Log.ASSERT ? level : Log.DEBUG, TAG, String.valueOf(msg));
    }

    public static void logI(int level, String msg) {
        Log.i(TAG, level + " " + msg);
    }
}
