package com.mivilor.main.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view whose height follows its width by a set ratio (1 makes it square). */
public class RectImageView extends ImageView {
    private float widthToHeight;

    public RectImageView(Context context) {
        super(context);
    }

    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The width divided by the height; 0 leaves the height as laid out. */
    public void setWidthToHeight(float widthToHeight) {
        this.widthToHeight = widthToHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (widthToHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() / widthToHeight));
        }
    }
}
