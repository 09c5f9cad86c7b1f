/*
 * Shows the image fit and centered. While editable, it also draws a 3-pixel white frame around the
 * largest centered square of the view. setEditable turns the frame on only when a bitmap is given,
 * and clear removes both the image and the frame.
 */
package com.mivilor.main.sam.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪头像：显示图片，在中间画出正方形的裁剪框
 */
public class CropImageView extends ImageView {
	private final Paint framePaint = new Paint();
	private boolean editable;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(3);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void clear() {
		setImageBitmap(null);
		editable = false;
	}

	public void setEditable(Bitmap bitmap, boolean editable) {
		this.editable = editable && bitmap != null;
		invalidate();
	}

	/** 裁剪框：视图中间最大的正方形 */
	public Rect getCropRect() {
		// For a 1080x1920 view, side is 1080, left is 0 and top is 420, giving the rectangle 0,420
		// to 1080,1500.
		int side = Math.min(getWidth(), getHeight());
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (editable) {
			canvas.drawRect(getCropRect(), framePaint);
		}
	}
}
