package com.welvonix.hookon.view.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 礼物动画画布
 * <p>
 * A transparent layer over the room. Each GiftAnim added is drawn every frame until it reports
 * isFinish, then dropped; the view redraws itself while any animation is left.
 */
public class GiftView extends View {

    private final List<GiftAnim> mGiftAnims = new ArrayList<>();
    private Paint mPaint;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    /**
     * Shows the animation, which has already started its animators.
     */
    public void addGiftAnim(GiftAnim giftAnim) {
        mGiftAnims.add(giftAnim);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<GiftAnim> iterator = mGiftAnims.iterator();
        while (iterator.hasNext()) {
            GiftAnim giftAnim = iterator.next();
            // An animation whose animators have not produced a position yet waits a frame.
            if (giftAnim.pointF != null) {
                giftAnim.draw(canvas, mPaint);
            }
            if (giftAnim.isFinish) {
                iterator.remove();
            }
        }
        if (!mGiftAnims.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
