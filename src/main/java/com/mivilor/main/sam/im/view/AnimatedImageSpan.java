/*
 * Puts a given drawable into text. DynamicDrawableSpan sizes it from the drawable's bounds, so
 * those bounds must be set before use.
 */
package com.mivilor.main.sam.im.view;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 文本中的表情图片
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {
	private final Drawable drawable;

	public AnimatedImageSpan(Drawable drawable) {
		this.drawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		return drawable;
	}
}
