/*
 * Adds a lock flag that both touch steps check first. When it is set, neither step reaches
 * ViewPager, so the page stays put.
 */
package com.mivilor.main.sam.im.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 查看大图的ViewPager：图片缩放时的多点触控不让ViewPager抛出异常
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean locked;

	/** A locked pager keeps its page: it takes no swipe. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When locked, returns false without calling super, so no drag starts.
		return !locked && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (locked) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the gesture with the child view, such as the zooming image.
			return false;
		}
	}
}
