/*
 * Looks up a fixed palette of tag background colors once, in the constructor, and returns them by
 * index.
 */
package com.welvonix.hookon.utils;

import android.content.Context;
import android.content.res.Resources;

import com.welvonix.hookon.R;

/**
 * 标签背景颜色工具类
 */
public class TagItemBgUtils {

    private int[] tag_colors;

    public TagItemBgUtils(Context context) {
        Resources r = context.getResources();
        // There are twelve entries and the colors are read once here, so later lookups need no
        // Context.
        tag_colors = new int[]{
                r.getColor(R.color.tag_8ae2e1),
                r.getColor(R.color.tag_47c6f2),
                r.getColor(R.color.tag_f27171),
                r.getColor(R.color.tag_99d381),
                r.getColor(R.color.tag_ffd863),
                r.getColor(R.color.tag_d6cff3),
                r.getColor(R.color.tag_ff9db5),
                r.getColor(R.color.tag_ffb269),
                r.getColor(R.color.tag_ffd863),
                r.getColor(R.color.tag_b49fd9),
                r.getColor(R.color.tag_8ae5c8),
                r.getColor(R.color.tag_97acaa)
        };
    }

    /**
     * There is no bounds check or wrap-around: an index outside 0 to 11 throws
     * ArrayIndexOutOfBoundsException. Cycling over more tags needs the index taken modulo 12.
     */
    public int getTag_colors(int i) {
        return tag_colors[i];
    }
}
