/*
 * Adds startBlink, which makes the text flash by animating its own opacity.
 */
package cn.velveren.app.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A text that can blink a few times to draw the eye.
 */
public class BlinkTextView extends TextView {
	public BlinkTextView(Context context) {
		super(context);
	}

	public BlinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startBlink() {
		AlphaAnimation blink = new AlphaAnimation(1f, 0f);
		blink.setDuration(300);
		blink.setRepeatMode(Animation.REVERSE);
		// A repeat count of 5 gives six passes of 300 ms, alternating fade-out and fade-in in
		// REVERSE mode, about 1.8 s in all, and it ends fully visible.
		blink.setRepeatCount(5);
		startAnimation(blink);
	}
}
