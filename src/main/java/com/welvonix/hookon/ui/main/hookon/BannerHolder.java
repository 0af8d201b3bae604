/*
 * createView builds the one ImageView that UpdateUI later fills, so it must run first. FIT_XY
 * stretches the image to the view's bounds without keeping its aspect ratio.
 */
package com.welvonix.hookon.ui.main.hookon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvonix.hookon.core.entity.BannerInfo;

/**
 * 首页Banner的一页：一张铺满的图片
 */
public class BannerHolder implements Holder<BannerInfo> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerInfo data) {
        // Glide loads the banner's URL into the view, and DiskCacheStrategy.ALL keeps the image on
        // disk, so scrolling back to a page need not download it again.
        Glide.with(context).load(data.getBanner_url()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
