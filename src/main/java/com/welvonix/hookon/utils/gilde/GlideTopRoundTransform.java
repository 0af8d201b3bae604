/*
 * A Glide transformation that center-crops the image to the requested size and rounds only its two
 * top corners. It draws a fully rounded rectangle, then draws a plain rectangle over the lower
 * part with the same shader, which squares off the bottom corners. Radius is converted from dp
 * with the system density in the constructor.
 */
package com.welvonix.hookon.utils.gilde;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide顶部圆角图片：居中裁剪到目标尺寸，只有上边两个角按dp圆角
 */
public class GlideTopRoundTransform extends BitmapTransformation {

    private final int mDp;
    private final float mRadius;

    public GlideTopRoundTransform(Context context, int dp) {
        super(context);
        mDp = dp;
        mRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // 整体画圆角，再把下半部分补成直角
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), mRadius, mRadius, paint);
        // With a height of 100 and a radius of 12, this fills y 12 to 100, so only the rounded top
        // band stays; min stops the rectangle starting below the bitmap when the radius exceeds
        // the height.
        canvas.drawRect(new RectF(0f, Math.min(mRadius, height), width, height), paint);
        return result;
    }

    @Override
    public String getId() {
        // Ids differ by dp only, so a top-rounded and a fully rounded image of equal dp still
        // cache apart through the class name.
        return getClass().getName() + mDp;
    }
}
