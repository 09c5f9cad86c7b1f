/*
 * Draws the image and then, while porterDuffMode is on, a translucent mask over the part not yet
 * done, with the percentage centered. Each setter invalidates, so a new progress redraws at once.
 * Progress is read as a fraction from 0 to 1.
 */
package com.mivilor.main.sam.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天图片：上传、下载时在图片上盖一层半透明遮罩并显示进度百分比
 */
public class PorterDuffView extends ImageView {
	private boolean porterDuffMode;
	private float progress;
	private final Paint maskPaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PorterDuffView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0x88000000);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(28);
	}

	public void setPorterDuffMode(boolean porterDuffMode) {
		this.porterDuffMode = porterDuffMode;
		invalidate();
	}

	public void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (porterDuffMode) {
			// The mask covers from the top down to height*(1-progress). With height 200 and
			// progress 0.25, the top 150 pixels are covered and the text shows 25%.
			float covered = getHeight() * (1 - progress);
			canvas.drawRect(0, 0, getWidth(), covered, maskPaint);
			canvas.drawText((int) (progress * 100) + "%", getWidth() / 2f, getHeight() / 2f, textPaint);
		}
	}
}
