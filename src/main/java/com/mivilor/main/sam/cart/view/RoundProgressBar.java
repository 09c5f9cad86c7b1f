/*
 * Draws a circular progress indicator: a light gray full ring, with an arc in the progress colour
 * over it that starts at the top and sweeps clockwise. Both setters store their value and call
 * invalidate, so onDraw repaints from the current state.
 */
package com.mivilor.main.sam.cart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0 to 100). */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int cricleProgressColor = Color.rgb(255, 102, 0);

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps the value to 0..100, so 150 becomes 100 and -5 becomes 0 and the arc never passes
        // a full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        cricleProgressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side but at least 2 px, so a 200x100 view gets 10.
        // The oval is inset by the stroke so the line stays inside the view.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(cricleProgressColor);
        // The arc starts at -90 degrees, which is twelve o'clock; progress 25 sweeps 90 degrees.
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
    }
}
