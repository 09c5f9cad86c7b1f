/*
 * Decodes the stream into a still bitmap drawable and sets its bounds to the bitmap's own size,
 * which DynamicDrawableSpan reads to measure and place it.
 */
package com.mivilor.main.sam.im.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/**
 * 聊天中的表情：显示gif的第一帧
 */
public class AnimatedGifDrawable extends BitmapDrawable {
	private final UpdateListener listener;

	public AnimatedGifDrawable(InputStream source, UpdateListener listener) {
		super(decode(source));
		this.listener = listener;
		setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
	}

	private static Bitmap decode(InputStream source) {
		Bitmap bitmap = BitmapFactory.decodeStream(source);
		// A stream that does not decode yields a 1x1 bitmap, so the drawable still has a bitmap
		// and a size.
		return bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	}

	public interface UpdateListener {
		void update();
	}
}
