/*
 * Static helpers that load a URL into an ImageView through Glide, bound to the application
 * instance, showing emptyImg while loading and erroImg on failure. The second overload also
 * applies a shape transform chosen by tag: circle, all corners rounded, or only the top corners
 * rounded.
 */
package com.welvonix.hookon.utils.gilde;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welvonix.hookon.core.AppApplication;

/**
 * gilde管理器
 */
public class PhotoGlideManager {

    /**
     * 简单加载
     *
     * @param url
     * @param iv
     */
    public static void glideLoader(Context context, String url, int erroImg, int emptyImg, ImageView iv) {

        // The context argument is not used; the request is tied to the application instance, so it
        // follows the application's lifecycle rather than the caller's.
        Glide.with(AppApplication.getInstance())
                .load(url)
                .placeholder(emptyImg)
                .error(erroImg)
                .into(iv);

    }

    /**
     * @param url      资源路径
     * @param erroImg  错误图片
     * @param emptyImg 占位图片
     * @param iv       owner
     * @param tag      0  圆形  1 四个周角圆形   2 顶部周角圆形
     */
    public static void glideLoader(Context context, String url, int erroImg, int emptyImg, ImageView iv, int tag) {
        // Only tags 0, 1 and 2 start a load; any other value, e.g. 3, returns without touching iv.
        if (0 == tag) {
            Glide.with(AppApplication.getInstance())
                    .load(url)
                    .placeholder(emptyImg)
                    .error(erroImg)
                    .transform(new GlideCircleTransform(AppApplication.getInstance()))
                    .into(iv);

        } else if (1 == tag) {
            // Tags 1 and 2 both pass 10 as the second argument to their rounding transforms.
            Glide.with(AppApplication.getInstance())
                    .load(url)
                    .placeholder(emptyImg)
                    .error(erroImg)
                    .transform(new GlideRoundTransform(AppApplication.getInstance(), 10))
                    .into(iv);
        } else if (2 == tag) {
            Glide.with(AppApplication.getInstance())
                    .load(url)
                    .placeholder(emptyImg)
                    .error(erroImg)
                    .transform(new GlideTopRoundTransform(AppApplication.getInstance(), 10))
                    .into(iv);
        }
    }

}
