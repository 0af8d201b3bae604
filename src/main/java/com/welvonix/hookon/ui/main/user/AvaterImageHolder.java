/*
 * createView makes the single ImageView, and UpdateUI loads the given image address into it
 * through Glide. The default user picture shows until the load finishes, and the downloaded image
 * is kept in Glide's disk cache.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welvonix.hookon.R;

/**
 * 个人详情相册的一页：按图片地址加载一张居中裁剪的图片
 */
public class AvaterImageHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // centerCrop crops the image during the load itself, matching the view's CENTER_CROP scale
        // type.
        Glide.with(context).load(data).placeholder(R.mipmap.ic_default_user).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
    }
}
