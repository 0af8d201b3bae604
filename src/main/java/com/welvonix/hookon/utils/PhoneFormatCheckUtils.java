/*
 * Pattern.matches compiles the pattern on each call and needs the whole string to match; a null
 * phone throws NullPointerException.
 */
package com.welvonix.hookon.utils;

import java.util.regex.Pattern;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {

    /**
     * 大陆手机号：11位数字，以1开头，第二位为3-9
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
