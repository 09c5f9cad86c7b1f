/*
 * Shows a product's photos in a scrolling column, one ImageView per URL in the ImageData passed
 * with the intent, each bound to its URL through ImageLoader.
 */
package cn.velveren.app.activity.product;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.product.ImageData;

import com.google.android.imageloader.ImageLoader;

/**
 * The product's photos at full size, one under the other (PRODUCT_PHOTO_SPECIFICATION_DATA).
 */
public class ProductPhotoSpecificationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScrollView scroll = new ScrollView(this);
		LinearLayout photos = new LinearLayout(this);
		photos.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(photos);
		setContentView(scroll);
		ImageData data = (ImageData) getIntent().getSerializableExtra("PRODUCT_PHOTO_SPECIFICATION_DATA");
		// With no data or no image list, the scroll view stays empty instead of failing.
		if (data != null && data.getImageList() != null) {
			ImageLoader loader = ImageLoader.get(this);
			for (String url : data.getImageList()) {
				ImageView image = new ImageView(this);
				// Adjusting the view bounds keeps each photo's aspect ratio, so its height follows
				// the column width.
				image.setAdjustViewBounds(true);
				photos.addView(image);
				loader.bind(image, url, null);
			}
		}
	}
}
