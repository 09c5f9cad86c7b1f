/*
 * A scale gesture detector sees each touch first and turns pinches into a zoom factor, which is
 * applied as the view's own scale.
 */
package com.mivilor.main.component.view.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image view that the user zooms with two fingers, between its fitted size and four times that. */
public class PhotoView extends ImageView {
    private final ScaleGestureDetector detector;
    /**
     * The zoom so far; 1 is the fitted size.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Each gesture step multiplies the zoom, and the result is clamped to 1..4.
                // Example: a zoom of 3 and a factor of 1.5 give 4.5, which becomes 4. The whole
                // view is scaled around its pivot, which by default is its centre.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The image view's own touch handling runs only when the detector does not take the event.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
