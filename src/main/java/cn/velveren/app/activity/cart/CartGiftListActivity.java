/*
 * Shows the gifts attached to a cart as a vertical list of rows. onCreate reads the CartInfo
 * passed in the launching Intent under CART_GIFT_LIET_CARTINFO_KEY, gets the image loader and
 * inflater, then calls the private setContentView, which clears the container and adds one row per
 * gift built by getGiftView. Each row's picture goes through setImageUrl, which falls back to a
 * placeholder drawable when the loader does not bind at once. Every row except the last shows a
 * divider line.
 */
package cn.velveren.app.activity.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.util.ImageUrlUtil;

import com.google.android.imageloader.ImageLoader;

/**
 * 购物车赠品列表.
 * 
 */
public class CartGiftListActivity extends BaseActivity {

	/**
	 * Intent extra key; the sender must put a Serializable CartInfo under it, otherwise the list
	 * stays empty.
	 */
	public static final String CART_GIFT_LIET_CARTINFO_KEY = "CART_GIFT_LIET_CARTINFO";

	private CartInfo mCartInfo;

	private LayoutInflater mLayoutInflater;

	private LinearLayout mCartGiftItemsLinearLayout;

	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.cart_gift_list_layout, R.string.cart_product_get_gift_label);

		// A missing extra gives null, which setContentView treats the same as having no gifts.
		mCartInfo = (CartInfo) getIntent().getSerializableExtra(CART_GIFT_LIET_CARTINFO_KEY);

		mImageLoader = ImageLoader.get(this);

		mLayoutInflater = LayoutInflater.from(this);

		mCartGiftItemsLinearLayout = (LinearLayout) findViewById(R.id.cart_gift_items_linearlayout);

		// This is the private no-argument overload, not the Activity method; it must run after the
		// container and inflater are assigned because it uses both.
		setContentView();
	}

	/**
	 * 设置VIEWS.
	 */
	private void setContentView() {

		// Clearing first lets this run again without doubling the rows.
		mCartGiftItemsLinearLayout.removeAllViews();

		if (mCartInfo != null && mCartInfo.getNeweggGiftList() != null && mCartInfo.getNeweggGiftList().size() > 0) {
			int index = 0;
			for (ShoppingGift shoppingGift : mCartInfo.getNeweggGiftList()) {
				// Only the last gift gets isLine false: with three gifts, indexes 0 and 1 show a
				// divider and index 2 hides it; a single gift gets no divider.
				if (index == mCartInfo.getNeweggGiftList().size() - 1) {
					mCartGiftItemsLinearLayout.addView(getGiftView(shoppingGift, false));
				} else {
					mCartGiftItemsLinearLayout.addView(getGiftView(shoppingGift, true));
				}
				index++;
			} // for
		}

	}

	/**
	 * 获得赠品VIEW.
	 * 
	 * @param shoppingGift
	 * @param isLine
	 * @return View
	 */
	private View getGiftView(ShoppingGift shoppingGift, boolean isLine) {

		// With a null parent the root layout params from the XML are not applied; addView gives
		// the row the container's default params.
		View viewLayout = mLayoutInflater.inflate(R.layout.cart_gift_item_layout, null);

		ImageView imageView = (ImageView) viewLayout.findViewById(R.id.cart_gift_product_img_imageview);

		TextView titleTextView = (TextView) viewLayout.findViewById(R.id.cart_gift_product_title_textview);

		TextView numTextView = (TextView) viewLayout.findViewById(R.id.cart_gift_product_num_textview);

		View lineView = viewLayout.findViewById(R.id.cart_gift_product_line_view);

		setImageUrl(imageView, shoppingGift.getImageUrl());

		titleTextView.setText(shoppingGift.getTitle());

		numTextView.setText(getResources().getString(R.string.cart_vendor_product_num,
				String.valueOf(shoppingGift.getQuantity())));

		if (isLine) {
			lineView.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the last row reserves no space for its divider.
			lineView.setVisibility(View.GONE);
		}

		return viewLayout;

	}

	/**
	 * 设置商品图片.
	 * 
	 * @param imageview
	 * @param imageSource
	 */
	private void setImageUrl(ImageView imageview, String imageSource) {
		String imageUrl = ImageUrlUtil.getImageUrl(imageSource);
		// When ImageUrlUtil returns null the image view is left as inflated.
		if (imageUrl != null) {
			ImageLoader.BindResult bindResult = mImageLoader.bind(imageview, imageUrl, null);
			// Any result other than OK shows the placeholder drawable.
			if (bindResult != ImageLoader.BindResult.OK) {
				imageview.setImageResource(R.drawable.loadingimg_m);
			}
		}
	}

}
