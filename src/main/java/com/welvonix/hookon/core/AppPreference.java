/*
 * Reads and writes typed settings in the private shared-preferences file "app_preference". The
 * file is opened through the application instance on each call, so AppApplication.onCreate must
 * have run first. Writes use apply, which updates the in-memory values at once and saves to disk
 * in the background.
 */
package com.welvonix.hookon.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one shared-preferences file.
 */
public class AppPreference {

    private static SharedPreferences getPreferences() {
        return AppApplication.getInstance().getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    public static void setBooleanValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getIntValue(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void setIntValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static String getStringValue(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
