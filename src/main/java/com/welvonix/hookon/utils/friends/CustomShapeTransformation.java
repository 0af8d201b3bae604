/*
 * A Glide transformation that masks an image with a drawable resource: the drawable is stretched
 * over a canvas the size of the input, and the input is then drawn with SRC_IN, so only pixels
 * under the drawable's opaque area stay. Output size always equals input size, and outWidth and
 * outHeight are ignored. getId includes the resource id, so Glide caches each shape separately.
 */
package com.welvonix.hookon.utils.friends;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide形状图片：用给定的图（如聊天气泡）做遮罩，图片只留下遮罩的形状，大小不变
 */
public class CustomShapeTransformation extends BitmapTransformation {

    private final Context mContext;
    private final int mShapeRes;

    public CustomShapeTransformation(Context context, int shapeRes) {
        super(context);
        // Only the application context is kept, so a transformation created by an Activity does
        // not hold that Activity.
        mContext = context.getApplicationContext();
        mShapeRes = shapeRes;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // A pooled bitmap of the input's size is reused when one is free, and otherwise a new one
        // is allocated.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Drawable shape = ContextCompat.getDrawable(mContext, mShapeRes);
        shape.setBounds(0, 0, width, height);
        shape.draw(canvas);
        Paint paint = new Paint();
        // SRC_IN keeps the source pixels only where the mask drawn just before has alpha, so the
        // mask must be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public String getId() {
        // Two instances with different shapes get different ids, so their cached results never
        // mix.
        return getClass().getName() + mShapeRes;
    }
}
