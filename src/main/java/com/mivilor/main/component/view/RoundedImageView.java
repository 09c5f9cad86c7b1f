/*
 * Cuts the image view's drawing to a rounded rectangle the size of the view, with a corner radius
 * that grows with the view.
 */
package com.mivilor.main.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view that shows its image with rounded corners. */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is an eighth of the shorter side; 160x80 gives 10. The path is rebuilt
        // on each draw and set as the clip before super.onDraw draws the image.
        float r = Math.min(getWidth(), getHeight()) / 8f;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), r, r, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
