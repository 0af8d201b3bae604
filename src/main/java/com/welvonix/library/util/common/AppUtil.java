package com.welvonix.library.util.common;

/**
 * Facts about this build of the app.
 */
public class AppUtil {

    /**
     * The distribution channel this build was made for; sent to the server as "user_from".
     */
    private static final String CHANNEL_CODE = "official";

    public static String getChannelCode() {
        return CHANNEL_CODE;
    }
}
