/*
 * Supplies the mask for MaskedImage: createMask paints an opaque oval that fills the view bounds,
 * so the image is clipped to a circle in a square view and to an ellipse otherwise.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImageView extends MaskedImage {

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        int w = this.getWidth();
        int h = this.getHeight();

        // Pixels outside the oval stay fully transparent, and the DST_IN mode in MaskedImage turns
        // them into cut-away areas.
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        return mask;
    }

}
