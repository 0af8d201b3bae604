/*
 * Adapts Glide to the gallery picker's ImageLoader interface. displayImage loads the given path as
 * a bitmap with a placeholder, full disk caching and a centre crop, then shows the result in the
 * GalleryImageView through a custom target. Loading only starts when the call arrives on the main
 * thread, and any exception raised while building the request is printed and swallowed.
 */
package com.welvonix.hookon.utils.gilde;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.util.Util;
import com.welvonix.hookon.R;
import com.yancy.gallerypick.inter.ImageLoader;
import com.yancy.gallerypick.widget.GalleryImageView;

/**
 * Glide的适配器
 */

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(final Activity activity,
                             final Context context,
                             final String path,
                             final GalleryImageView galleryImageView,
                             int width,
                             int height) {
        try {
            // Off the main thread no request is made and the view keeps whatever image it already
            // shows.
            if (Util.isOnMainThread()) { // 如果在主线程
                Glide.with(context)
                        .load(path)
                        .asBitmap()
                        .placeholder(R.mipmap.ic_default_user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(new BitmapImageViewTarget(galleryImageView) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // FIT_XY makes the centre-cropped bitmap fill the whole view,
                                // stretching it if its size differs from the view's.
                                galleryImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                galleryImageView.setImageBitmap(resource);
                            }


                        });
            }
        } catch (Exception e) {
            // The error is only logged, so the picker's caller carries on as if the load had been
            // requested.
            e.printStackTrace();
        }
    }
    @Override
    public void clearMemoryCache() {

    }
}
