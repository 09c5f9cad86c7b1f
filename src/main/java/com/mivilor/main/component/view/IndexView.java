package com.mivilor.main.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A column of letters A-Z (and #) beside a list: touching one tells the listener that letter. */
public class IndexView extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The entries shown, one per row from top to bottom, in array order.
     */
    private static final String[] LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each entry gets an equal share of the height. The text is 80% of a row tall, and its
        // baseline sits 0.8 of the way down its row.
        float each = getHeight() / (float) LETTERS.length;
        paint.setTextSize(each * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, each * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row under the finger, found from its share of the height: a touch a quarter of the
        // way down gives the entry a quarter of the way through the array. Touches above or below
        // the view give an index out of range, which is ignored.
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        // Every down and move event inside the view reports its entry, even when it is the same
        // one again. Lifting the finger reports nothing.
        if (listener != null && i >= 0 && i < LETTERS.length && event.getAction() != MotionEvent.ACTION_UP) {
            listener.onTouchingLetterChanged(LETTERS[i]);
        }
        // Always true, so the view keeps getting the move events of the gesture.
        return true;
    }
}
