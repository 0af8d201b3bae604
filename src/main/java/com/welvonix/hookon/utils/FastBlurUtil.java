/*
 * toBlur copies the pixels out, blurs the rows into temp and then the columns back into pixels,
 * and wraps the result in a new ARGB_8888 bitmap. blurPass keeps running per-channel sums over a
 * window of 2·radius+1 pixels, clipped at the line ends. Each step adds one pixel and drops one,
 * so the cost per pixel does not grow with the radius.
 */
package com.welvonix.hookon.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊
 */
public class FastBlurUtil {

    /**
     * 返回模糊后的新图（原图不变）：半径为radius像素的横向、纵向两遍均值模糊
     */
    public static Bitmap toBlur(Bitmap originBitmap, int radius) {
        int w = originBitmap.getWidth();
        int h = originBitmap.getHeight();
        int[] pixels = new int[w * h];
        originBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        blurPass(pixels, temp, w, h, radius, 1, w);
        // The column pass swaps the roles: each column has h pixels spaced w apart, and columns
        // start 1 apart.
        blurPass(temp, pixels, h, w, radius, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * 沿一个方向做滑动均值：每条线len个像素，共lines条；step为线内相邻像素的下标差，lineStep为相邻两条线起点的下标差
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0, count = 0;
            for (int i = -radius; i <= radius; i++) {
                // The first window is clipped at the start. With radius 2, pixel 0 averages pixels
                // 0 to 2 (count 3).
                if (i >= 0 && i < len) {
                    int p = in[start + i * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < len; i++) {
                // Each channel is divided by the current count and truncated: values 1 and 2
                // average to 1. With radius 0 the count stays 1, so the output equals the input.
                out[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                // After pixel i is written, the window moves to i+1-radius..i+1+radius, so pixel
                // i-radius leaves and pixel i+radius+1 enters.
                int leave = i - radius;
                if (leave >= 0) {
                    int p = in[start + leave * step];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                int enter = i + radius + 1;
                if (enter < len) {
                    int p = in[start + enter * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
            }
        }
    }
}
