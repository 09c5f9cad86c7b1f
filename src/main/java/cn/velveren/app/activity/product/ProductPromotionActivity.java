/*
 * Shows the gift promotions attached to a product, read from the "product_detail_info"
 * serializable extra, as a vertical list of collapsible sections. init gets the inflater and image
 * loader, reads the intent, finds the container and then builds the rows, so the list must be read
 * before setContentView builds anything. Each promotion becomes a numbered header over a body
 * whose layout is picked by its type code "M", "S" or "F", and tapping a header shows or hides
 * that body. Gift and sale rule lists become product rows with thumbnails, and the "M" body's
 * button adds every sale-rule product to the shared Cart.
 */
package cn.velveren.app.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.product.GiftPromotionMaster;
import cn.velveren.app.entity.product.GiftRulesInfo;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.SaleRulesInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;

import com.google.android.imageloader.ImageLoader;

import java.util.List;

public class ProductPromotionActivity extends BaseActivity {
	private LayoutInflater mLayoutInflater;
	private ImageLoader mImageLoader;
	private LinearLayout mContainerLinearLayout;
	/**
	 * Stays null when the intent has no detail info, in which case no sections are built.
	 */
	private List<GiftPromotionMaster> mGiftPromotionMasterList;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_promotion_layout,
				R.string.product_promotion_title);
		// init runs after putContentView because findView looks up the container inside that
		// layout.
		init();
	}

	private void init() {
		// A single inflater is kept and reused for every section, body and product row built
		// below.
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.get(this);
		// Order matters: the promotion list must be loaded and the container found before
		// setContentView fills it.
		getIntentData();
		findView();
		setContentView();
	}

	private void findView() {
		mContainerLinearLayout = (LinearLayout) findViewById(R.id.product_promotion_container_linearlayout);
	}

	private void getIntentData() {
		ProductDetailsInfo detailsInfo = (ProductDetailsInfo) getIntent()
				.getSerializableExtra("product_detail_info");
		if (detailsInfo != null) {
			mGiftPromotionMasterList = detailsInfo
					.getGiftPromotionMasterList();
		}
	}

	private void setContentView() {
		// Clearing first keeps a repeated call from stacking a second copy of every section.
		mContainerLinearLayout.removeAllViews();
		if (mGiftPromotionMasterList != null
				&& mGiftPromotionMasterList.size() > 0) {
			// The shown number is index + 1, so the first section reads "1", and only the section
			// at index 0 starts expanded.
			int index = 0;
			for (final GiftPromotionMaster item : mGiftPromotionMasterList) {
				LinearLayout linearLayout = (LinearLayout) mLayoutInflater
						.inflate(R.layout.product_promotion_item_layout, null);
				final LinearLayout itemTitleLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.product_promotion_title_linearlayout);
				TextView itemNumTextView = (TextView) linearLayout.findViewById(R.id.product_promotion_item_num_textview);
				TextView itemTitleTextView = (TextView) linearLayout.findViewById(R.id.product_promotion_item_title_textview);
				final LinearLayout itemContainerLinearLayout = (LinearLayout) linearLayout.findViewById(R.id.product_promotion_item_container_linearlayout);
				itemNumTextView.setText(String.valueOf(index+1));
				itemTitleTextView.setText(item.getPromotionName());
				// For an unknown type this returns null; the header is still added, but its body
				// stays empty.
				LinearLayout itemCelLinearLayout = getItemCellView(item);
				if (itemCelLinearLayout != null) {
					itemContainerLinearLayout.addView(itemCelLinearLayout);
				}
				if(index==0){
					// The tag holds the open state: "1" means the body is visible and "0" means it
					// is hidden; the click handler below reads and flips it.
					itemTitleLinearLayout.setTag("1");
					itemContainerLinearLayout.setVisibility(View.VISIBLE);
				}else{
					itemTitleLinearLayout.setTag("0");
					itemContainerLinearLayout.setVisibility(View.GONE);
				}
				index++;
				itemTitleLinearLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// v is this same header, so the tag read here is the one set above; any
						// tag other than "0" or "1" leaves the body as it is.
						String tag = v.getTag().toString();
						if("0".equals(tag)){
							itemTitleLinearLayout.setTag("1");
							itemContainerLinearLayout.setVisibility(View.VISIBLE);
						}else if("1".equals(tag)){
							itemTitleLinearLayout.setTag("0");
							itemContainerLinearLayout.setVisibility(View.GONE);
						}
					}
				});
				mContainerLinearLayout.addView(linearLayout);
			}
		}
	}

	/**
	 * Picks the body layout by type: "M" gets gift rules, description, sale-rule products and a
	 * buy button; "S" gets gift rules and a description shown only when non-empty; "F" gets gift
	 * rules and an unconditional description. Any other type, including null, returns null and
	 * nothing is inflated.
	 */
	private LinearLayout getItemCellView(GiftPromotionMaster giftPromotionMaster) {
		LinearLayout itemCelLinearLayout = null;
		if("M".equals(giftPromotionMaster.getType())){
			itemCelLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_promotion_item_cell_m_layout, null);
			setItemCellMView(giftPromotionMaster,itemCelLinearLayout);
		}else if("S".equals(giftPromotionMaster.getType())){
			itemCelLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_promotion_item_cell_s_layout, null);
			setItemCellSView(giftPromotionMaster,itemCelLinearLayout);
		}else if("F".equals(giftPromotionMaster.getType())){
			itemCelLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.product_promotion_item_cell_f_layout, null);
			setItemCellFView(giftPromotionMaster,itemCelLinearLayout);
		}
		return itemCelLinearLayout;
	}

	private void setItemCellMView(GiftPromotionMaster giftPromotionMaster,LinearLayout itemCelLinearLayout) {
		LinearLayout cellGiftRulesInfoLinearLayout = (LinearLayout) itemCelLinearLayout.findViewById(R.id.item_cell_giftrulesinfo_linearlayout);
		TextView cellSaleRulesInfoDescTextView = (TextView) itemCelLinearLayout.findViewById(R.id.item_cell_salerulesinfo_desc_textview);
		LinearLayout cellSaleRulesInfoProductLinearLayout = (LinearLayout) itemCelLinearLayout.findViewById(R.id.item_cell_salerules_product_linearlayout);
		Button cellSaleRulesInfoBuyButton = (Button) itemCelLinearLayout.findViewById(R.id.item_cell_salerules_buy_button);
		setGiftRulesView(giftPromotionMaster.getGiftRulesInfoList(),cellGiftRulesInfoLinearLayout);
		cellSaleRulesInfoDescTextView.setText(giftPromotionMaster.getPromotionDesc());
		setSaleRulesView(giftPromotionMaster.getSaleRulesInfoList(),cellSaleRulesInfoProductLinearLayout);
		setAddCartView(giftPromotionMaster.getSaleRulesInfoList(),cellSaleRulesInfoBuyButton);
	}

	private void setItemCellSView(GiftPromotionMaster giftPromotionMaster,LinearLayout itemCelLinearLayout) {
		LinearLayout cellGiftRulesInfoLinearLayout = (LinearLayout) itemCelLinearLayout.findViewById(R.id.item_cell_giftrulesinfo_linearlayout);
		TextView cellGiftRulesInfoDescTextView = (TextView) itemCelLinearLayout.findViewById(R.id.item_cell_giftrulesinfo_desc_textview);
		setGiftRulesView(giftPromotionMaster.getGiftRulesInfoList(),cellGiftRulesInfoLinearLayout);
		// A null or empty description hides the text view so no blank gap appears under the gift
		// rows.
		if(giftPromotionMaster.getPromotionDesc()==null||"".equals(giftPromotionMaster.getPromotionDesc())){
			cellGiftRulesInfoDescTextView.setVisibility(View.GONE);
		}else{
			cellGiftRulesInfoDescTextView.setVisibility(View.VISIBLE);
			cellGiftRulesInfoDescTextView.setText(giftPromotionMaster.getPromotionDesc());
		}
	}
	
	private void setItemCellFView(GiftPromotionMaster giftPromotionMaster,LinearLayout itemCelLinearLayout) {
		LinearLayout cellGiftRulesInfoLinearLayout = (LinearLayout) itemCelLinearLayout.findViewById(R.id.item_cell_giftrulesinfo_linearlayout);
		TextView cellGiftRulesInfoDescTextView = (TextView) itemCelLinearLayout.findViewById(R.id.item_cell_giftrulesinfo_desc_textview);
		setGiftRulesView(giftPromotionMaster.getGiftRulesInfoList(),cellGiftRulesInfoLinearLayout);
		// Unlike the "S" body, the description is set even when null or empty and the view keeps
		// its layout visibility.
		cellGiftRulesInfoDescTextView.setText(giftPromotionMaster.getPromotionDesc());
	}

	/**
	 * A null or empty list hides the whole gift area. Otherwise each rule adds a row with image,
	 * bracketed count and title, and the divider is hidden on the last row only: with three gifts,
	 * only the first two show a line.
	 */
	private void setGiftRulesView(List<GiftRulesInfo> giftRulesInfoList, LinearLayout cellGiftRulesInfoLinearLayout) {
		if(giftRulesInfoList!=null&&giftRulesInfoList.size()>0){
			cellGiftRulesInfoLinearLayout.setVisibility(View.VISIBLE);
			int index=0;
			for(GiftRulesInfo giftRulesInfo:giftRulesInfoList){
				LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.item_cell_giftrulesinfo_product_layout, null);
				ImageView imageView = (ImageView) linearLayout.findViewById(R.id.item_cell_giftrulesinfo_product_imageview);
				TextView cellGiftNumTextView = (TextView) linearLayout.findViewById(R.id.item_cell_giftrulesinfo_product_num_textview);
				TextView cellGiftTitleTextView = (TextView) linearLayout.findViewById(R.id.item_cell_giftrulesinfo_product_title_textview);
				View cellGiftLineView = linearLayout.findViewById(R.id.item_cell_giftrulesinfo_product_line_view);
				// A rule without product info still adds a row, left with the layout's default
				// content.
				if(giftRulesInfo.getProductInfo()!=null){
					setImageView(imageView, giftRulesInfo.getProductInfo().getImageUrl());
					// The count is wrapped in brackets, so a count of 2 shows as "[2]".
					cellGiftNumTextView.setText("["+String.valueOf(giftRulesInfo.getCount())+"]");
					cellGiftTitleTextView.setText(giftRulesInfo.getProductInfo().getTitle());
				}
				if(index==giftRulesInfoList.size()-1){
					cellGiftLineView.setVisibility(View.GONE);
				}else{
					cellGiftLineView.setVisibility(View.VISIBLE);
				}
				index++;
				cellGiftRulesInfoLinearLayout.addView(linearLayout);
			}
		}else{
			cellGiftRulesInfoLinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Unlike the gift list, a null or empty sale list does not hide its container; nothing is
	 * added to it.
	 */
	private void setSaleRulesView(List<SaleRulesInfo> saleRulesInfoList, LinearLayout cellSaleRulesInfoProductLinearLayout) {
		if(saleRulesInfoList!=null&&saleRulesInfoList.size()>0){
			for(final SaleRulesInfo saleRulesInfo:saleRulesInfoList){
				LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.item_cell_salerulesinfo_product_layout, null);
				ImageView imageView = (ImageView) linearLayout.findViewById(R.id.item_cell_salerulesinfo_product_imageview);
				TextView cellSaleNumTextView = (TextView) linearLayout.findViewById(R.id.item_cell_salerulesinfo_product_num_textview);
				TextView cellSaleTitleTextView = (TextView) linearLayout.findViewById(R.id.item_cell_salerulesinfo_product_title_textview);
				TextView cellSalePriceTextView = (TextView) linearLayout.findViewById(R.id.item_cell_salerulesinfo_product_price_textview);
				if(saleRulesInfo.getProductInfo()!=null){
					setImageView(imageView, saleRulesInfo.getProductInfo().getImageUrl());
					cellSaleNumTextView.setText("["+String.valueOf(saleRulesInfo.getBuyCount())+"]");
					cellSaleTitleTextView.setText(saleRulesInfo.getProductInfo().getName());
					if(saleRulesInfo.getProductInfo().getPrice()!=null){
						// The shown price is current price plus cash rebate, e.g. 90 and 10 give
						// priceToString(100); with no price object the text keeps its layout
						// default.
						cellSalePriceTextView.setText(StringUtil.priceToString(saleRulesInfo.getProductInfo().getPrice().getCurrentPrice()+saleRulesInfo.getProductInfo().getPrice().getCashRebate()));
					}
					// Only rows with product info are clickable; a tap opens ProductActivity with
					// the product code under "product_code".
					linearLayout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("product_code", saleRulesInfo.getProductInfo().getCode());
							IntentUtil.redirectToNextActivity(ProductPromotionActivity.this, ProductActivity.class, bundle);
						}
					});
				}
				cellSaleRulesInfoProductLinearLayout.addView(linearLayout);
			}
		}
	}
	
	
	
	/**
	 * The button is enabled only for a non-empty list; otherwise it is disabled and any earlier
	 * listener is removed.
	 */
	private void setAddCartView(final List<SaleRulesInfo> saleRulesInfoList, Button cellSaleRulesInfoBuyButton) {
		if(saleRulesInfoList!=null&&saleRulesInfoList.size()>0){
			cellSaleRulesInfoBuyButton.setEnabled(true);
			cellSaleRulesInfoBuyButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					boolean isAdd = false;
					// Each click adds every sale rule that has product info, using its product ID
					// and buy count; rules without product info are skipped.
					for(SaleRulesInfo saleRulesInfo:saleRulesInfoList){
						if(saleRulesInfo.getProductInfo()!=null){
							isAdd = true;
							Cart.getInstance().add(saleRulesInfo.getProductInfo().getID(), saleRulesInfo.getBuyCount());
						}
					}
					// The success toast appears only if at least one product was added, so a list
					// with no product info gives no feedback.
					if(isAdd){
						MyToast.show(ProductPromotionActivity.this, ProductPromotionActivity.this.getString(R.string.product_detail_addtocart_success));
					}
				}
			});
		}else{
			cellSaleRulesInfoBuyButton.setEnabled(false);
			cellSaleRulesInfoBuyButton.setOnClickListener(null);
		}
	}

	/**
	 * A null image view does nothing. A null or empty url gets the placeholder directly; otherwise
	 * the url is passed through ImageUrlUtil with 80 and bound, and any result other than OK also
	 * sets the placeholder.
	 */
	private void setImageView(ImageView imageView, String url) {
		if (imageView != null) {
			if (url == null || "".equals(url)) {
				imageView.setImageResource(R.drawable.loadingimg_s);
			} else {
				String imageUrl = ImageUrlUtil.getImageUrl(url, 80);
				ImageLoader.BindResult bindResult = mImageLoader.bind(imageView, imageUrl, null);
				if (bindResult != ImageLoader.BindResult.OK) {
					imageView.setImageResource(R.drawable.loadingimg_s);
				}
			}
		}
	}

}
