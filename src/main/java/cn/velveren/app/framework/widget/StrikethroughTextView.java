/*
 * A TextView whose text is always drawn with a line through it.
 */
package cn.velveren.app.framework.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text struck through, for the former price.
 */
public class StrikethroughTextView extends TextView {
	public StrikethroughTextView(Context context) {
		this(context, null);
	}

	public StrikethroughTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The OR keeps the existing paint flags. The one-argument constructor delegates here, so
		// both constructors get the line.
		setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
