/*
 * Turns a past moment in epoch milliseconds into a short Chinese age label, and switches to a
 * yyyy-MM-dd date once the moment is 30 days or more in the past.
 */
package com.welvonix.hookon.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 */
public class TimeUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long MONTH = 30 * DAY;

    /**
     * 给定时刻距现在多久：刚刚、N分钟前、N小时前、N天前；30天以上为日期 yyyy-MM-dd
     */
    public static String cmpLastMillisDesc(long millis) {
        // Later moments give a negative diff, which reads as just now; 90 minutes ago gives
        // 5,400,000 ms, under DAY, so 5,400,000 / HOUR = 1 hour.
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < MONTH) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }
}
