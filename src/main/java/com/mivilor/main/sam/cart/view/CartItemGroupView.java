/*
 * Builds the rows of one cart group into mItemsLayout and answers group-wide selection queries.
 * For each item it appends a sliding row, then its extended-warranty rows, its promotion rows and
 * its gift rows, in that order. The check and edit methods walk the children and act only on
 * CartSlideView rows, so promotion and gift rows never count. The listeners are handed to rows
 * when they are created, so they must be set before setItemGroup.
 */
package com.mivilor.main.sam.cart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mivilor.main.core.util.BitmapUtil;
import com.mivilor.main.sam.cart.R;
import com.mivilor.main.sam.cart.view.output.SamCartItem;
import com.mivilor.main.sam.cart.view.output.SamCartItemPromotion;
import com.mivilor.main.sam.cart.view.output.SamExtendedWarrantyItem;
import com.mivilor.main.sam.cart.view.output.SamGroup;
import com.mivilor.main.sam.cart.view.output.SamMyFavoriteProductIdAndPmId;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @title 购物车商品组
 * 
 */
public class CartItemGroupView extends LinearLayout {

	private LinearLayout mItemsLayout;
	private SamGroup mItemGroup;

	private View mPricePromotionsAndGiftsLayout;
	private LinearLayout mPricePromotionsLayout;

	/**
	 * This color is stored and returned by getColorId, and is applied as the background of the
	 * price-promotion layout.
	 */
	private int colorId;
	/**
	 * The group's index, passed to each main item row when the row is created.
	 */
	private int mPosition;

	public CartItemGroupView(Context context) {
		this(context, null);
	}

	public CartItemGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cart_itemgroup_view, this, true);
		// In a layout editor preview the child views are not looked up, so these fields stay null
		// there.
		if (!isInEditMode()) {
			mItemsLayout = (LinearLayout) findViewById(R.id.layout_items);
			mPricePromotionsAndGiftsLayout = findViewById(R.id.layout_pricepromotions_gifts);

			mPricePromotionsLayout = (LinearLayout) findViewById(R.id.layout_pricepromotions);
		}
	}

	/**
	 * 设置组中的商品信息
	 * 
	 * @param itemGroup
	 */
	public void setItemGroup(SamGroup itemGroup, int position) {
		// Rows are appended to mItemsLayout without removing existing children, so calling this
		// twice on the same view duplicates the rows.
		mItemGroup = itemGroup;
		mPosition = position;
		// 设置组中的商品
		addItems(itemGroup.getItems());
	}

	/**
	 * 商品组添加商品信息
	 * @param items
	 */
	private void addItems(List<SamCartItem> items) {
		// Null or empty item lists add nothing. Each item's attached rows follow directly after
		// it, which keeps warranty, promotion and gift rows visually under their product.
		if (items != null && items.size() > 0) {
			int itemSize = items.size();
			int i = 0;
			while (i < itemSize) {
				SamCartItem item = items.get(i);
				addSingleItem(item);
				// 扩展延保
				addExtendedWarranty(item);
				// 商品促销信息
				addPromotionItems(item.getItemPromotions());
				// 商品赠品信息
				addGiftItems(item.getGiftItems());
				i++;
			}
		}
	}

	private void addExtendedWarranty(SamCartItem item) {
		if (item.getExtendedWarrantyItems() != null && item.getExtendedWarrantyItems().size() > 0) {
			int size = item.getExtendedWarrantyItems().size();
			int j = 0;
			while (j < size) {
				// Each warranty gets its own CartSlideView built from the attach layout, so it
				// takes part in the group's check, edit and count walks.
				CartSlideView extendedWarrantySlideView = new CartSlideView(getContext());
				SamExtendedWarrantyItem samExtendedWarrantyItem = item.getExtendedWarrantyItems().get(j);
				View extendedWarrantyView = LayoutInflater.from(getContext()).inflate(R.layout.cart_item_attach_view, null);
				extendedWarrantySlideView.setContentView(extendedWarrantyView);
				extendedWarrantySlideView.setExtendedWarrantyItem(samExtendedWarrantyItem.getSelectedItem());
				extendedWarrantySlideView.setOnCartOperationListener(mOnCartOperationListener);
				extendedWarrantySlideView.setOnSlideListener(mOnSlideListener);
				mItemsLayout.addView(extendedWarrantySlideView);
				j++;
			}
		}
	}

	private void addSingleItem(SamCartItem item) {
		CartSlideView slideView = new CartSlideView(getContext());
		// Inflated with a null parent, so the row's root layout parameters come from its later
		// container.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.cart_item_single_view, null);
		slideView.setPosition(mPosition);
		slideView.setContentView(view);
		slideView.setNoramalItem(item);
		// Both listeners are copied in now, so they must be set on this group before setItemGroup.
		slideView.setOnCartOperationListener(mOnCartOperationListener);
		slideView.setOnSlideListener(mOnSlideListener);
		mItemsLayout.addView(slideView);
	}

	private void addPromotionItems(List<SamCartItemPromotion> itemPromotions) {
		if (itemPromotions != null && itemPromotions.size() > 0) {
			int i = 0;
			while (i < itemPromotions.size()) {
				// Promotion rows reuse the attach layout, with the warranty part hidden and only
				// the promotion section shown. They are plain LinearLayouts, not CartSlideViews.
				LinearLayout promotionView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cart_item_attach_view, null);
				promotionView.findViewById(R.id.cart_item_extendedwarranty).setVisibility(View.GONE);
				promotionView.findViewById(R.id.cat_item_promotion_layout).setVisibility(View.VISIBLE);
				TextView tv = (TextView) promotionView.findViewById(R.id.cat_item_promotion_type);
				// Content types 1 to 4 each set a label, tag background and text color; for
				// example, type 2 gives the purple tag. Any other type keeps the layout's default
				// label.
				if(itemPromotions.get(i).getContentType() == 1) {//满减
					tv.setText("满减");
					tv.setBackgroundResource(R.drawable.product_promotion_tag_bg_red);
					tv.setTextColor(Color.parseColor("#F95E65"));
				} else if(itemPromotions.get(i).getContentType() == 2) {//满折
					tv.setText("满折");
					tv.setBackgroundResource(R.drawable.product_promotion_tag_bg_purple);
					tv.setTextColor(Color.parseColor("#9f94f3"));
				} else if(itemPromotions.get(i).getContentType() == 3) {//满赠
					tv.setText("满赠");
					tv.setBackgroundResource(R.drawable.product_promotion_tag_bg_blue);
					tv.setTextColor(Color.parseColor("#00AEFC"));
				} else if(itemPromotions.get(i).getContentType() == 4) {//换购
					tv.setText("换购");
					tv.setBackgroundResource(R.drawable.product_promotion_tag_bg_blue);
					tv.setTextColor(Color.parseColor("#00AEFC"));
				}
				((TextView) promotionView.findViewById(R.id.cat_item_promotion_desc)).setText(itemPromotions.get(i).getDescription());
				// The picture and count parts of the attach layout are for gifts only, so they are
				// hidden here.
				promotionView.findViewById(R.id.iv_pic).setVisibility(View.GONE);
				promotionView.findViewById(R.id.tv_gift_count).setVisibility(View.GONE);
				mItemsLayout.addView(promotionView);
				i++;
			}
		}
	}

	private void addGiftItems(List<SamCartItem> giftItem) {
		if (giftItem != null && giftItem.size() > 0) {
			int i = 0;
			while (i < giftItem.size()) {
				// Only gift entries whose cart item type is 5 are rendered; any other entry is
				// skipped without a row.
				if(giftItem.get(i).getCartItemType() == 5){
					LinearLayout giftView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.cart_item_attach_view, null);
					giftView.findViewById(R.id.cart_item_extendedwarranty).setVisibility(View.GONE);
					giftView.findViewById(R.id.cat_item_promotion_layout).setVisibility(View.VISIBLE);
					((TextView) giftView.findViewById(R.id.cat_item_promotion_type)).setText("赠品");
					((TextView) giftView.findViewById(R.id.cat_item_promotion_desc)).setText(giftItem.get(i).getProductName());
					ImageView iv = (ImageView) giftView.findViewById(R.id.iv_pic);
					iv.setVisibility(View.VISIBLE);
					BitmapUtil.getInstance().display(iv, giftItem.get(i).getPicUrl(), new ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
							// On a failed load the default product icon is shown, so the slot is
							// not left empty.
							if (view instanceof ImageView) {
								((ImageView) view).setImageResource(R.drawable.home_product_default_icon);
							}
						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {

						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
					TextView tvCount = (TextView) giftView.findViewById(R.id.tv_gift_count);
					// The count is shown with a multiplication-sign prefix, so a count of 2 reads
					// "×2".
					tvCount.setText("×"+ giftItem.get(i).getCount());
					tvCount.setVisibility(View.VISIBLE);
					mItemsLayout.addView(giftView);
				}
				i++;
			}
		}
	}

	public int getColorId() {
		return colorId;
	}

	public void setColorId(int colorId) {
		this.colorId = colorId;
	}

	private void addPricePromotions(List<SamCartItem> pricePromotions) {
		if (pricePromotions == null || pricePromotions.size() == 0) {
			return;
		}
		mPricePromotionsAndGiftsLayout.setVisibility(View.VISIBLE);
		mPricePromotionsLayout.setVisibility(View.VISIBLE);
		mPricePromotionsLayout.setBackgroundColor(colorId);
	}



	/**
	 * 获取商品组的原价
	 * 
	 * @return
	 */
	private BigDecimal getOriginalPrice() {
		BigDecimal orginalOrderPrice = BigDecimal.ZERO;
		List<SamCartItem> items = mItemGroup.getItems();
		if (items != null && items.size() > 0) {
			for (SamCartItem item : items) {
				orginalOrderPrice = orginalOrderPrice.add(BigDecimal.ZERO);
			}
		}
		return orginalOrderPrice;
	}

	/**
	 * 设置整个组是否被选中
	 * 
	 * @param checked
	 */
	public void setChecked(boolean checked) {
		// Non-slide children are skipped, so the check state is pushed only to item and warranty
		// rows.
		int i = 0;
		int itemsCount = mItemsLayout.getChildCount();
		while (i < itemsCount) {
			if(mItemsLayout.getChildAt(i) instanceof CartSlideView){
				CartSlideView view = (CartSlideView) mItemsLayout.getChildAt(i);
				view.setChecked(checked);
			}
			i ++;
		}
	}

	/**
	 * 设置整个组是否被选中
	 *
	 * @param checked
	 */
	public void setEditChecked(boolean checked) {
		int i = 0;
		int itemsCount = mItemsLayout.getChildCount();
		while (i < itemsCount) {
			if(mItemsLayout.getChildAt(i) instanceof CartSlideView){
				CartSlideView view = (CartSlideView) mItemsLayout.getChildAt(i);
				view.setEditChecked(checked);
			}
			i ++;
		}
	}

	/**
	 * 返回这个Group中的所有item的勾选状态
	 * 
	 * @return
	 */
	public Map<String, Boolean> getItemChecks() {
		// A LinkedHashMap keeps the entries in row order. If two rows report the same key, the
		// later row's value replaces the earlier one.
		Map<String, Boolean> itemChecks = new LinkedHashMap<String, Boolean>();
		int i = 0;
		int count = mItemsLayout.getChildCount();
		while (i < count) {
			if(mItemsLayout.getChildAt(i) instanceof CartSlideView){
				CartSlideView view = (CartSlideView) mItemsLayout.getChildAt(i);
				itemChecks.putAll(view.getItemChecks());
			}
			i ++;
		}
		return itemChecks;
	}

	/**
	 * 返回这个Group中的所有item的勾选状态
	 *
	 * @return
	 */
	public Map<String, Boolean> getItemEditChecks() {
		Map<String, Boolean> itemChecks = new LinkedHashMap<String, Boolean>();
		int i = 0;
		int count = mItemsLayout.getChildCount();
		while (i < count) {
			if(mItemsLayout.getChildAt(i) instanceof CartSlideView){
				CartSlideView view = (CartSlideView) mItemsLayout.getChildAt(i);
				itemChecks.putAll(view.getItemEditChecks());
			}
			i ++;
		}
		return itemChecks;
	}

	/**
	 * 返回这个Group中被勾选的item
	 *
	 * @return
	 */
	public List<SamMyFavoriteProductIdAndPmId> getEditChecksItem() {
		// Collects each slide row's checked entries in row order. The result may be empty, but it
		// is never null.
		List<SamMyFavoriteProductIdAndPmId> itemChecks = new ArrayList<>();
		int i = 0;
		int count = mItemsLayout.getChildCount();
		while (i < count) {
			if(mItemsLayout.getChildAt(i) instanceof CartSlideView){
				CartSlideView view = (CartSlideView) mItemsLayout.getChildAt(i);
				itemChecks.addAll(view.getChecksItem());
			}
			i ++;
		}
		return itemChecks;
	}

	/**
	 * 得到这个Group中被勾选的item的数目
	 * 
	 * @return
	 */
	public int getItemCheckedCount() {
		int ret = 0;
		int i = 0;
		int count = mItemsLayout.getChildCount();
		while (i < count) {
			if(mItemsLayout.getChildAt(i) instanceof CartSlideView){
				CartSlideView view = (CartSlideView) mItemsLayout.getChildAt(i);
				// Adds up each slide row's own checked count, so a row can contribute more than
				// one.
				ret += view.getItemCheckedCount();
			}
			i ++;
		}
		return ret;
	}

	public void setEditable(boolean editable) {
		int i = 0;
		int count = mItemsLayout.getChildCount();
		while (i < count) {
			if(mItemsLayout.getChildAt(i) instanceof CartSlideView){
				CartSlideView view = (CartSlideView) mItemsLayout.getChildAt(i);
				// Pushes the editable flag to every slide row that exists now. Rows added later do
				// not receive it from here.
				view.setEditable(editable);
			}
			i ++;
		}
	}


	/**
	 * The rows keep the references they were given at creation, so replacing a listener here does
	 * not update rows that already exist.
	 */
	private OnCartOperationListener mOnCartOperationListener;
	private CartSlideView.OnSlideListener mOnSlideListener;

	public void setOnCartOperationListener(OnCartOperationListener l) {
		mOnCartOperationListener = l;
	}
	public void setOnSlideListener(CartSlideView.OnSlideListener onSlideListener) {
		this.mOnSlideListener = onSlideListener;
	}

}
