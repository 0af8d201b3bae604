package com.welvonix.hookon.view.gift;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a point in a straight line from the start to the end value.
 */
public class PointEvaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        return new PointF(startValue.x + fraction * (endValue.x - startValue.x),
                startValue.y + fraction * (endValue.y - startValue.y));
    }
}
