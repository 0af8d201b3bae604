/*
 * Inflates a layout resource with no parent and returns its root view, so the root's own XML
 * layout parameters are not applied.
 */
package com.welvonix.hookon.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 资源工具
 */
public class ResourcesUtils {

    /**
     * 加载布局，得到其根View（不挂到父容器上）
     */
    public static View findViewById(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
