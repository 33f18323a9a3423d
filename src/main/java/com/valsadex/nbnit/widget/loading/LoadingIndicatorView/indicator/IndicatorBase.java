package com.valsadex.nbnit.widget.loading.LoadingIndicatorView.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws an indicator into the view it is bound to. The style art is missing, so every style
 * draws the same placeholder: one filled circle in the middle of the view.
 */
public abstract class IndicatorBase {

    /**
     * Must be set before draw or start; both use it without a check.
     */
    private View target;

    public void setTarget(View target) {
        this.target = target;
    }

    public void draw(Canvas canvas, Paint paint) {
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        // The radius is half the shorter side, so the circle fits: a 200 by 100 view draws at
        // (100, 50) with radius 50.
        canvas.drawCircle(x, y, Math.min(x, y), paint);
    }

    /**
     * The placeholder does not move; starting only redraws the view.
     */
    public void start() {
        target.postInvalidate();
    }
}
