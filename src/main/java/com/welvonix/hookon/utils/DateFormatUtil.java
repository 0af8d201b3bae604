/*
 * Converts between formatted date strings and epoch timestamps in the device's default time zone,
 * returning fallback values instead of throwing on bad input.
 */
package com.welvonix.hookon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    public static String formatDate(long time) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date curDate = new Date(time);
        return sDateFormat.format(curDate);
    }


    /**
     * Returns epoch seconds as text; with UTC as the default zone, "1970-01-01 00:00:01" gives
     * "1". A string that doesn't match the pattern yields null.
     */
    public static String getTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            // 毫秒转为秒
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {
        }
        return re_time;

    }

    public static String timestamp2Date(String str_num) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
        String date;
        // A 13-digit string is read as milliseconds and anything else as seconds. Seconds are
        // multiplied by 1000L so the product is computed as a long and doesn't overflow an int.
        // Input that can't be parsed becomes 0, which is the epoch.
        if (str_num.length() == 13) {
            date = sdf.format(new Date(toLong(str_num)));
        }else {
         date = sdf.format(new Date(toInt(str_num) * 1000L));
        }
        return date;
    }

    public static long toLong(String obj) {
        try {
            return Long.parseLong(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int toInt(String obj) {
        try {
            return Integer.parseInt(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
