package com.welvonix.hookon.core;

import com.welvonix.hookon.R;

/**
 * Where the servers are. Every base URL hangs off the setting "server_url", which defaults to the
 * resource R.string.server_url and can be changed with AppPreference.
 */
public class AppConfig {

    /**
     * Sent as "cv" in the socket login.
     */
    public static final int CLIENT_VERSION = 1;

    public static final String KEY_SERVER_URL = "server_url";

    private static String getServerUrl() {
        return AppPreference.getStringValue(KEY_SERVER_URL, AppApplication.getInstance().getString(R.string.server_url));
    }

    public static String getClientApiUrl() {
        return getServerUrl() + "client/";
    }

    public static String getUserApiUrl() {
        return getServerUrl() + "user/";
    }

    public static String getPayApiUrl() {
        return getServerUrl() + "pay/";
    }

    public static String getBbsUrl() {
        return getServerUrl() + "bbs/";
    }

    public static String getFileApiUrl() {
        return getServerUrl() + "file/";
    }

    /**
     * A sound file's URL is this plus its name.
     */
    public static String getSoundUrl() {
        return getServerUrl() + "sound/";
    }
}
