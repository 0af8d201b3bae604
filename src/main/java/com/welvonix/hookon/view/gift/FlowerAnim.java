/*
 * Animates a gift bitmap across a GiftView in two chained phases. First it moves from a start
 * point to the target's centre while turning once and growing. Then it moves from the centre to an
 * end point while shrinking. The animators only write the fields inherited from GiftAnim (pointF,
 * rotateValue, scaleValue). Each draw call reads those fields to build the matrix for the current
 * frame. When the second phase ends, isToEnd is set, and 400 ms later isFinish is set, after which
 * draw no longer paints the bitmap.
 */
package com.welvonix.hookon.view.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.welvonix.hookon.core.AppApplication;

/**
 * Describe:玫瑰花动画
 */

public class FlowerAnim extends GiftAnim{

    /**
     * Decoded once in the constructor from the given resource id; its width and height give both
     * the pivot and the centring offset used in draw.
     */
    Bitmap giftBitmap;

    public FlowerAnim(Context context, PointF startPointF, PointF endPoint, GiftView target,int resId) {
        super(context, startPointF, endPoint, target);
        giftBitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        // The centre point is taken from the target's width and height at this moment, so it stays
        // fixed for the whole animation.
        init(startPointF, endPoint, target);
    }

    /**
     * Starts the first set immediately and starts the second set only from the first set's end
     * listener, so the phases run back to back: 1000 ms to the centre, then 700 ms to the end
     * point.
     */
    private void init(final PointF startPointF, PointF endPoint, final GiftView target){
        // 位置动画：起点 -> 中心
        ValueAnimator valueAnimator1 = ValueAnimator.ofObject(new PointEvaluator(),
                startPointF, new PointF(target.getWidth() / 2,target.getHeight() / 2));
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        // 旋转的角度
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0,360);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotateValue = (float) animation.getAnimatedValue();
            }
        });

        // 缩放大小
        ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(0.4F, 1);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (Float) animation.getAnimatedValue();
            }
        });

        AnimatorSet animatorSet1 = new AnimatorSet();
        // All three animators share the 1000 ms duration, so one full turn from 0 to 360 degrees
        // and the scale from 0.4 to 1 happen exactly during the move.
        animatorSet1.play(valueAnimator1).with(valueAnimator2).with(valueAnimator3);
        animatorSet1.setDuration(1000);
        animatorSet1.start();

        // 过后的动画：中心 -> 终点
        ValueAnimator valueAnimator21 = ValueAnimator.ofObject(new PointEvaluator(),
                new PointF(target.getWidth() / 2,target.getHeight() / 2),endPoint);
        valueAnimator21.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pointF = (PointF) animation.getAnimatedValue();
            }
        });

        // 缩放大小
        ValueAnimator valueAnimator31 = ValueAnimator.ofFloat(1, 0.4F);
        valueAnimator31.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleValue = (Float) animation.getAnimatedValue();
            }
        });

        final AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(valueAnimator21).with(valueAnimator31);
        // No rotation animator here: rotateValue keeps its last value of 360 from phase one, which
        // looks the same as no rotation.
        animatorSet2.setDuration(700);

        // 连接起来
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animatorSet2.start();
            }
        });

        // 监听动画结束
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 已到达终点
                isToEnd = true;
                // 延迟后标记结束
                AppApplication.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFinish = true;
                    }
                },400);
            }
        });
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // A null canvas also goes to the else branch and marks the animation finished.
        if(canvas != null && !isFinish){
            // 设置旋转度
            matrix.setRotate(rotateValue,giftBitmap.getWidth() / 2,giftBitmap.getHeight() / 2);
            matrix.postScale(scaleValue,scaleValue,giftBitmap.getWidth() / 2,giftBitmap.getHeight() / 2);
            // 将位图放在位置上 x,y坐标
            matrix.postTranslate(pointF.x - giftBitmap.getWidth()/2,pointF.y - giftBitmap.getHeight()/2);

            canvas.drawBitmap(giftBitmap,matrix,paint);
        }else{
            isFinish = true;
        }
    }

}
