/*
 * Stand-in for SpinKit (not served by any registry): an endlessly animated Drawable. Subclasses
 * draw one frame for an animation fraction in [0, 1); start() runs a 1.2 s repeating loop.
 */
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Each frame is drawn from the fraction that the animator's update listener stores before it calls
 * invalidateSelf(); until start() runs, every frame is drawn at fraction 0.
 */
public abstract class Sprite extends Drawable implements Animatable {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mFraction;

    protected Sprite() {
        mPaint.setColor(0xFFFFFFFF);
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    protected abstract void draw(Canvas canvas, float fraction);

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mFraction);
    }

    @Override
    public void start() {
        mAnimator.start();
    }

    @Override
    public void stop() {
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
