package cn.velveren.app.ui.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image of the product gallery, also used off screen to load the neighbouring images early.
 */
public class GalleryImageView extends ImageView {
	public GalleryImageView(Context context) {
		super(context);
	}

	public GalleryImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
