/*
 * Produces the 32-character lowercase hex MD5 digest of a password string, or an empty string if
 * the MD5 algorithm is unavailable.
 */
package com.welvonix.hookon.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getPwd(String pwd) {
        String md5 = "";
        try {
            //获取加密对象
            MessageDigest digest = MessageDigest.getInstance("md5");
            //加密,返回byte数组
            byte[] bs = digest.digest(pwd.getBytes());

            //0-255-intValue     16-toHexString(intValue)
            for (byte b : bs) {
                // Masking turns the signed byte into 0 to 255, so -1 becomes 255 ("ff"). Values
                // below 16 get a leading zero so every byte takes two digits, so 10 gives "0a".
                int temp = b & 0x000000ff;
                if(temp < 0x10 && temp >= 0){
                    md5 += "0" + Integer.toHexString(temp);
                }else{
                    md5 += Integer.toHexString(temp);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
