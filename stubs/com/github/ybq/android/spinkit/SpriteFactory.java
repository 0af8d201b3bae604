/*
 * Stand-in for SpinKit (not served by any registry): makes the Sprite of a Style. WAVE is five
 * bars whose heights rise and fall one after another.
 */
package com.github.ybq.android.spinkit;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {

    public static Sprite create(Style style) {
        switch (style) {
            case WAVE:
            default:
                return new Wave();
        }
    }

    private static class Wave extends Sprite {
        @Override
        protected void draw(Canvas canvas, float fraction) {
            Rect bounds = getBounds();
            float barWidth = bounds.width() / 9f;
            for (int i = 0; i < 5; i++) {
                // Each bar lags the previous by a tenth of the loop; it peaks half way through its phase.
                float phase = (fraction - i * 0.1f + 1f) % 1f;
                float scale = 0.4f + 0.6f * (1f - Math.abs(2f * phase - 1f));
                float half = bounds.height() * scale / 2f;
                float left = bounds.left + barWidth * 2 * i;
                canvas.drawRect(left, bounds.exactCenterY() - half, left + barWidth, bounds.exactCenterY() + half, mPaint);
            }
        }
    }
}
