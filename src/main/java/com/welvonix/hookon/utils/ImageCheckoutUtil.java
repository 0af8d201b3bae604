/*
 * getLocalBitmap decodes a file at full size. getImageSize gives width × height × bytes per pixel:
 * a 100x100 ARGB_8888 image is 40000.
 */
package com.welvonix.hookon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片检查：读取本地图片、计算图片大小
 */
public class ImageCheckoutUtil {

    /**
     * 解码本地图片，解码不了时为null
     */
    public static Bitmap getLocalBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 图片占用的字节数
     */
    public static int getImageSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
