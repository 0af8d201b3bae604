/*
 * Base for gift animations: subclasses update the shared position, rotation, scale and end flags
 * from their own animators, and draw paints the current frame from those values using the shared
 * matrix.
 */
package com.welvonix.hookon.view.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

public abstract class GiftAnim {
    // 位置
    protected PointF pointF;
    // 转动角度
    protected float rotateValue;
    // 缩放大小
    protected float scaleValue;
    // 是否结束
    public boolean isFinish = false;
    // 是否到达终点
    protected boolean isToEnd = false;

    // 矩阵 (控制动画效果的)
    protected Matrix matrix;

    public GiftAnim(Context context,PointF startPointF,PointF endPoint,GiftView target){

        matrix = new Matrix();
    }

    /**
     * 抽象方法（子类必须要实现）
     */
    public abstract void draw(Canvas canvas,Paint paint);


}
