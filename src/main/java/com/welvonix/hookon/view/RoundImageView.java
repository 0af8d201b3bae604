/*
 * Draws the image normally, then clears everything outside a circle or a rounded rectangle so that
 * only that shape stays visible. onDraw renders into an offscreen layer and lets ImageView paint
 * the drawable there. It then fills the area outside the shape with a CLEAR paint before the layer
 * is composited back. setType and setBorderRadius only store a value and invalidate, so the next
 * onDraw rebuilds the reused mask path.
 */
package com.welvonix.hookon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角图片
 * <p>
 * setType(0) draws a circle (the default), setType(1) a rectangle with corners of
 * setBorderRadius dp (default 10).
 */
public class RoundImageView extends ImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int mType = TYPE_CIRCLE;
    private float mBorderRadius;

    private Paint mMaskPaint;
    private Path mMaskPath = new Path();
    private RectF mRect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 10 dp converted to pixels; at density 2 this is 20 px.
        mBorderRadius = 10 * getResources().getDisplayMetrics().density;
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    public void setBorderRadius(int borderRadius) {
        // The argument is in dp and is stored in pixels, the unit Path.addRoundRect expects.
        mBorderRadius = borderRadius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The layer is needed so that CLEAR erases only the image's own pixels and not whatever
        // the parent drew beneath this view.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);

        // Everything outside the shape is cleared.
        mMaskPath.reset();
        // Only TYPE_ROUND gets corners; any other value falls through to the circle.
        if (mType == TYPE_ROUND) {
            mRect.set(0, 0, width, height);
            mMaskPath.addRoundRect(mRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
        } else {
            // The circle fits the shorter side and is centred: a 200x100 view gives radius 50 at
            // (100, 50).
            mMaskPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        }
        // Inverse winding makes drawPath fill the area outside the shape, which is what gets
        // erased.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restoreToCount(layer);
    }
}
