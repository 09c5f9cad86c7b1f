/*
 * Draws the ImageView's drawable clipped to a shape that subclasses supply through createMask.
 * onDraw paints the drawable into an offscreen layer and then draws the cached mask bitmap over it
 * with DST_IN. That mode keeps drawable pixels only where the mask is opaque, and restoring the
 * layer composites the result onto the view. The mask is rebuilt only when it is missing, recycled
 * or a different size from the view.
 */
package com.mivilor.main.sam.myclub.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * an image with mask.
 */
public abstract class MaskedImage extends ImageView {

    private static final Xfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Bitmap maskBitmap;
    private Paint maskPaint;

    public abstract Bitmap createMask();

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable != null){
            int saveCount = canvas.getSaveCount();
            try {
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(maskXfermode);
                }

                // The separate layer limits DST_IN to the drawable's own pixels. Applied straight
                // to the view canvas, it would also cut away whatever was already drawn beneath
                // the view.
                int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // The drawable is stretched to the full view size without the ImageView scale
                // type, because super.onDraw is never called.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas);

                // The mask is built once and reused until it is recycled or the view size
                // changes.
                if (maskBitmap == null || maskBitmap.isRecycled()
                        || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
                    maskBitmap = createMask();
                }

                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                canvas.restoreToCount(sc);

            } catch (Exception e) {
                // saveCount was read before saveLayer, so restoring to it also discards the layer
                // when drawing fails partway.
                canvas.restoreToCount(saveCount);
                Log.e("MaskedImage", "Failed to draw masked image. View ID = " + getId(), e);
            }
        }
    }


}
