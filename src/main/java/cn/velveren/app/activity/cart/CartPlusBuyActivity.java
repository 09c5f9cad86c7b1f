/*
 * Shows the plus-buy page for a cart. The page has an optional group of items already bought at an
 * add-on price, then one group per add-on promotion listing candidate products with check marks
 * and an add-to-cart button. The cart info and request params arrive as intent extras, and
 * setContentView rebuilds the whole item container from mCartInfo on every call. Tapping a
 * candidate product only records the choice in mSelectGiftItemListMap, keyed by promotion number.
 * The add-to-cart button, or a tap on a selected item, posts a cart query through CartResolver,
 * whose loading, loaded and error callbacks drive the progress dialog and the rebuild. Leaving
 * through the complete button, or through Back after a query has finished, hands the current cart
 * info and params to CartActivity.
 */
package cn.velveren.app.activity.cart;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.cart.CartResolver.OnError;
import cn.velveren.app.activity.cart.CartResolver.OnLoaded;
import cn.velveren.app.activity.cart.CartResolver.OnLoading;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartInfo;
import cn.velveren.app.entity.cart.CartParams;
import cn.velveren.app.entity.cart.GiftItemDefinition;
import cn.velveren.app.entity.cart.GiftPromotionMaster;
import cn.velveren.app.entity.cart.KeyValuePair;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;

import com.google.android.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加价购功能页面
 */
public class CartPlusBuyActivity extends BaseActivity {

	/**
	 * Bundle keys used only by onSaveInstanceState and onRestoreInstanceState; they differ from
	 * the intent extra keys read in init and written in redirectToCartActivity.
	 */
	private static final String CART_PARAMS = "the latest success cart param";
	private static final String CART_INFO = "the latest success cart inf";

	// view
	private View mErrorView;
	/**
	 * The loading, content and error status views; hideAllStatusViews hides all three before one
	 * of them is made visible.
	 */
	private View mLoadingView;

	private View mContentView;

	/**
	 * Rebuilt by setContentView: removeAllViews empties it, then the selected group and one group
	 * per promotion are added.
	 */
	private LinearLayout mCartPlusBuyItemsContainer;

	/**
	 * A new dialog is created by every showLoadingDialog call, and hideLoadingDialog dismisses
	 * only the instance stored here last.
	 */
	private ProgressDialog mLoadingDialog;
	private ImageLoader mImageLoader;
	/**
	 * Built once in init and shared by all rows: child rows fill the width, dividers are 1 dp
	 * high, and action rows are centred horizontally.
	 */
	private LinearLayout.LayoutParams mChildItemLayoutParams;
	private LinearLayout.LayoutParams mDividerLayoutParams;
	private LinearLayout.LayoutParams mActionItemLayoutParams;

	// data
	private CartParams mCartParams;

	/**
	 * Latest cart result: taken from the intent, replaced by each successful query in onLoaded,
	 * and kept across instance state.
	 */
	private CartInfo mCartInfo;

	/**
	 * False until a query finishes and false again while one is loading; it becomes true on
	 * success or error, and onBackPressed passes results back to CartActivity only when it is
	 * true.
	 */
	private boolean mIsCartServiceRequested;
	/**
	 * Picks the loading dialog message. The add-to-cart button sets it, and tapping a selected
	 * item sets it back to false.
	 */
	private boolean mIsTakeGift;

	/**
	 * Candidate products the user has checked, keyed by promotion SysNo. buildCartParams clears it
	 * before each query and resetCartParams replaces it after an error, so choices are not carried
	 * into the page rebuilt from a query.
	 */
	private HashMap<Integer, ArrayList<GiftItemDefinition>> mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();

	// action
	private Handler mQueryCartHandler;
	/**
	 * Posted to mQueryCartHandler by requestCartService; it runs startCartQuery on the looper of
	 * the thread that ran init.
	 */
	private Runnable mQueryCartRunnable;

	/**
	 * Cart items whose PlusBuyQty is above zero. setSelectedPlusBuy and resetCartParams rebuild
	 * it, and the click handler of each selected row reads it.
	 */
	private List<ShoppingItemInfo> mSelectedPlusBuyShoppingList;

	private LayoutInflater mLayoutInflater;

	private CartResolver mCartResolver;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init follows so that its findViewById lookups run after the layout has been put in
		// place.
		super.onCreate(savedInstanceState);
		putContentView(R.layout.cart_plus_buy_layout,
				R.string.cart_plus_buy_title);
		init();

		// The first render uses the cart info from the intent; opening the page makes no query.
		setContentView();
	}

	/**
	 * 初始化view对象
	 */
	private void init() {
		// These extra keys match the ones written by redirectToCartActivity, so the same pair of
		// objects travels between the two activities.
		mCartInfo = (CartInfo) this.getIntent().getSerializableExtra(
				"requested cart info");

		mCartParams = (CartParams) this.getIntent().getSerializableExtra(
				"cart params for cart servcie request");

		mImageLoader = ImageLoader.get(CartPlusBuyActivity.this);

		// 获取页面View
		mLayoutInflater = LayoutInflater.from(CartPlusBuyActivity.this);
		mLoadingView = findViewById(R.id.loading);
		mContentView = findViewById(R.id.content);
		mErrorView = findViewById(R.id.error);

		mCartPlusBuyItemsContainer = (LinearLayout) findViewById(R.id.cart_plus_buy_items);

		// child item layout params
		mChildItemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// divider layout params
		mDividerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				DisplayUtil.getPxByDp(this, 1));

		// action layout params
		mActionItemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mActionItemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

		mCartResolver = new CartResolver(this);
		mCartResolver.setOnLoadingListener(new OnLoading() {
			@Override
			public void onLoading() {
				// Clearing the flag while loading means a Back press during a query does not
				// redirect to CartActivity.
				mIsCartServiceRequested = false;
				showLoadingDialog();
			}
		});

		mCartResolver.setOnLoadedListener(new OnLoaded() {
			@Override
			public void onLoaded(CartInfo result) {
				// A successful query replaces the cart info and rebuilds the page; buildCartParams
				// has already cleared the selection map.
				mIsCartServiceRequested = true;
				hideLoadingDialog();
				mCartInfo = result;
				setContentView();
			}
		});

		mCartResolver.setOnErrorListener(new OnError() {
			@Override
			public void onError(String errorMsg) {
				// On failure mCartInfo is left as it was. resetCartParams recomputes the selected
				// list and drops the choices, the page is rebuilt from the previous result, and
				// then the resolver's message is toasted.
				mIsCartServiceRequested = true;
				hideLoadingDialog();
				resetCartParams();
				setContentView();
				MyToast.show(CartPlusBuyActivity.this, errorMsg);
			}
		});

		mQueryCartHandler = new Handler();
		mQueryCartRunnable = new Runnable() {
			@Override
			public void run() {
				startCartQuery();
			}
		};
	}

	/**
	 * Recomputes mSelectedPlusBuyShoppingList the same way setSelectedPlusBuy does and gives the
	 * selection map a fresh instance; it changes nothing when mCartInfo is null. Example: group
	 * items with PlusBuyQty 0, 2 and 1 give a list of two.
	 */
	private void resetCartParams() {
		if (mCartInfo != null) {
			if (mCartInfo.getGroupItemList() != null
					&& mCartInfo.getGroupItemList().size() > 0) {
				mSelectedPlusBuyShoppingList = new ArrayList<ShoppingItemInfo>();
				for (KeyValuePair item : mCartInfo.getGroupItemList()) {
					for (ShoppingItemInfo shoppingItemInfo : item
							.getValue()) {
						if (shoppingItemInfo.getPlusBuyQty() > 0) {
							mSelectedPlusBuyShoppingList.add(shoppingItemInfo);
						}
					}
				}
			}
			mSelectGiftItemListMap = new HashMap<Integer, ArrayList<GiftItemDefinition>>();
		}
	}

	/**
	 * 重新请求购物车
	 */
	private void startCartQuery() {
		// The params must pick up the cart items before they are handed to the resolver, so the
		// query is built from the current contents of the Cart singleton.
		buildCartParams();
		mCartResolver.setCartParams(mCartParams);
		mCartResolver.startQuery();

	}

	/**
	 * 构建Cart参数
	 */
	private void buildCartParams() {
		// CartItems
		mCartParams.setCartItems(Cart.getInstance().getCartItems());
		// 第二次请求要清空Promotion信息；
		mSelectGiftItemListMap.clear();
	}

	/**
	 * 给界面赋值
	 */
	public void setContentView() {
		// Switches to the content view, then clears and refills the container in order: selected
		// items, then the promotion groups, then the right-side complete button.
		showContentView();
		mCartPlusBuyItemsContainer.removeAllViews();

		// 已选中的赠品
		setSelectedPlusBuy();

		// 可选择的赠品
		setCanSelectedPlusBuy();

		setActionViews();
	}

	private void setActionViews() {
		// The right-side button uses the complete label and returns to the cart page with whatever
		// mCartInfo and mCartParams hold at click time.
		showRightNormalButton(
				getResources().getString(
						R.string.cart_take_gift_action_complete),
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						redirectToCartActivity();
					}
				});
	}

	/**
	 * 跳转到购物车页面
	 */
	private void redirectToCartActivity() {
		Bundle bundle = new Bundle();
		// Same keys that init reads, so CartActivity receives the data under the names this page
		// expects.
		bundle.putSerializable("requested cart info", mCartInfo);
		bundle.putSerializable("cart params for cart servcie request", mCartParams);
		IntentUtil.redirectToMainActivity(CartPlusBuyActivity.this,
				CartActivity.class, bundle, -1);

	}

	/**
	 * 已选中的赠品
	 */
	private void setSelectedPlusBuy() {
		// The selected section is built only when group items exist and at least one of them has
		// PlusBuyQty above zero; otherwise no header is added.
		if (mCartInfo != null && mCartInfo.getGroupItemList() != null
				&& mCartInfo.getGroupItemList().size() > 0) {
			mSelectedPlusBuyShoppingList = new ArrayList<ShoppingItemInfo>();
			for (KeyValuePair item : mCartInfo.getGroupItemList()) {
				for (ShoppingItemInfo shoppingItemInfo : item
						.getValue()) {
					if (shoppingItemInfo.getPlusBuyQty() > 0) {
						mSelectedPlusBuyShoppingList.add(shoppingItemInfo);
					}
				}
			}
			if (mSelectedPlusBuyShoppingList.size() > 0) {
				// The group layout is inflated without a parent, so layout params are supplied
				// when it is added to the container.
				LinearLayout linearLayout = (LinearLayout) mLayoutInflater
						.inflate(R.layout.cart_gift_group_item, null);
				TextView selectedGiftsTitle = (TextView) linearLayout
						.findViewById(R.id.cart_take_gift_group_item_title_textview);
				LinearLayout cartGiftGroupItemLinearLayout = (LinearLayout) linearLayout
						.findViewById(R.id.cart_gift_group_item_linearlayout);

				selectedGiftsTitle
						.setText(R.string.cart_plus_buy_selected);
				selectedGiftsTitle.setTextColor(getResources().getColor(
						R.color.cart_black));

				// group item layout params
				LinearLayout.LayoutParams groupItemLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mCartPlusBuyItemsContainer.addView(linearLayout,
						groupItemLayoutParams);

				// The index check places dividers only between items: three items give item,
				// divider, item, divider, item.
				int index = 0;
				for (ShoppingItemInfo selectedItemInfo : mSelectedPlusBuyShoppingList) {
					cartGiftGroupItemLinearLayout.addView(
							getSelectedGiftItemView(selectedItemInfo),
							mChildItemLayoutParams);
					if (index != mSelectedPlusBuyShoppingList
							.size() - 1) {
						cartGiftGroupItemLinearLayout
								.addView(getDividerView(), mDividerLayoutParams);
					}
					index++;
				}
			}
		}
	}

	/**
	 * 可选择的赠品
	 */
	private void setCanSelectedPlusBuy() {
		// One group per plus-buy promotion, in list order. A promotion without rules still gets
		// its header but no rows and no action button.
		if (mCartInfo != null && mCartInfo.getPlusBuyGiftList() != null
				&& mCartInfo.getPlusBuyGiftList().size() > 0) {
			for (GiftPromotionMaster giftPromotionMaster : mCartInfo
					.getPlusBuyGiftList()) {
				LinearLayout linearLayout = (LinearLayout) mLayoutInflater
						.inflate(R.layout.cart_gift_group_item, null);
				TextView selectedGiftsTitle = (TextView) linearLayout
						.findViewById(R.id.cart_take_gift_group_item_title_textview);
				LinearLayout cartGiftGroupItemLinearLayout = (LinearLayout) linearLayout
						.findViewById(R.id.cart_gift_group_item_linearlayout);

				// The title reads name plus full-width colon plus description, and each part
				// appears only when it is not blank. Example: name A and description B give A：B.
				SpannableStringBuilder style = new SpannableStringBuilder();
				if (giftPromotionMaster.getPromotionName() != null
						&& !"".equals(giftPromotionMaster.getPromotionName()
								.trim())) {
					style.append(giftPromotionMaster.getPromotionName() + "：");
				}

				if (giftPromotionMaster.getPromotionDesc() != null
						&& !"".equals(giftPromotionMaster.getPromotionDesc()
								.trim())) {
					style.append(giftPromotionMaster.getPromotionDesc());
				}
				if (giftPromotionMaster.getPromotionName() != null
						&& !"".equals(giftPromotionMaster.getPromotionName()
								.trim())) {
					// The span length is taken from the same untrimmed name plus colon that was
					// appended, so only that prefix turns black; for name A the span covers
					// positions 0 to 2.
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cart_black)), 0, (giftPromotionMaster.getPromotionName() + "：").length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				selectedGiftsTitle.setText(style);

				// group item layout params
				LinearLayout.LayoutParams groupItemLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mCartPlusBuyItemsContainer.addView(linearLayout,
						groupItemLayoutParams);

				if (giftPromotionMaster.getGiftRulesInfoList() != null
						&& giftPromotionMaster.getGiftRulesInfoList().size() > 0) {
					for (GiftItemDefinition giftItemDefinition : giftPromotionMaster
							.getGiftRulesInfoList()) {
						// Unlike the selected section, every candidate row is followed by a
						// divider, the last one included, and the action row carrying the
						// promotion SysNo comes after them.
						cartGiftGroupItemLinearLayout.addView(
								getCanSelectPlusBuyView(giftPromotionMaster,
										giftItemDefinition),
								mChildItemLayoutParams);
						cartGiftGroupItemLinearLayout
								.addView(getDividerView(), mDividerLayoutParams);
					}
					cartGiftGroupItemLinearLayout
							.addView(getItemActionView(giftPromotionMaster
									.getSysNo()), mActionItemLayoutParams);
				}

			}
		}
	}

	/**
	 * 已选中的赠品
	 * 
	 * @param shoppingGift
	 */
	private View getSelectedGiftItemView(final ShoppingItemInfo shoppingGift) {
		// Row for an item already bought at the add-on price; it is always drawn checked.
		LinearLayout giftItemLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.cart_gift_child_item, null);

		ImageView giftItemImage = (ImageView) giftItemLayout
				.findViewById(R.id.cart_gift_item_image);
		TextView giftItemTitle = (TextView) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_title);
		LinearLayout giftItemPriceLinearLayout = (LinearLayout) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price_linearlayout);
		TextView giftItemPriceLabel = (TextView) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price_label);
		TextView giftItemPrice = (TextView) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price);

		final View giftItemCheck = giftItemLayout
				.findViewById(R.id.cart_take_gift_item_check);

		// 图片
		if (!StringUtil.isEmpty(shoppingGift.getImageUrl())) {
			// Selected rows use the small image URL. Any bind result other than OK leaves the
			// placeholder drawable in place.
			String imageUrl = ImageUrlUtil.getImageUrlSmall(shoppingGift
					.getImageUrl());

			ImageLoader.BindResult result = mImageLoader.bind(giftItemImage,
					imageUrl, null);
			if (result != ImageLoader.BindResult.OK) {
				giftItemImage.setImageResource(R.drawable.loadingimg_m);
			}
		}

		// 名称
		giftItemTitle.setText(shoppingGift.getTitle());

		// 金额
		if (shoppingGift.getPrice() != null) {
			giftItemPriceLinearLayout.setVisibility(View.VISIBLE);
			giftItemPriceLabel.setText(getResources().getString(
					R.string.cart_plus_buy_purchase_price));
			// The text is the sum of CurrentPrice and PlusBuyDiscountAmount, formatted by
			// StringUtil.priceToString; with 50 and -20 it is built from 30.
			giftItemPrice.setText(StringUtil.priceToString(shoppingGift
					.getPrice().getCurrentPrice()
					+ shoppingGift.getPlusBuyDiscountAmount()));
		} else {
			giftItemPriceLinearLayout.setVisibility(View.GONE);
		}

		giftItemCheck.setVisibility(View.VISIBLE);
		giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);
		giftItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query is posted only when some selected item has the same promotion number
				// as this one. mIsTakeGift is cleared first, so showLoadingDialog picks the cancel
				// message resource.
				if (mSelectedPlusBuyShoppingList != null
						&& mSelectedPlusBuyShoppingList.size() > 0) {
					boolean isRequest = false;
					for (ShoppingItemInfo itemInfo : mSelectedPlusBuyShoppingList) {
						if (itemInfo.getPromotionSysNo() == shoppingGift
								.getPromotionSysNo()) {
							isRequest  = true;
						}
					}
					if(isRequest){
						mIsTakeGift = false;
						// 从新向服务器请求数据
						requestCartService();
					}
				}
			}
		});
		return giftItemLayout;
	}

	/**
	 * 可选择的赠品
	 * 
	 * @param giftPromotionMaster
	 * @param giftItemDefinition
	 */
	private View getCanSelectPlusBuyView(
			final GiftPromotionMaster giftPromotionMaster,
			final GiftItemDefinition giftItemDefinition) {
		// Row for one candidate product of a promotion; it starts unchecked and its click only
		// edits the selection map.
		LinearLayout giftItemLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.cart_gift_child_item, null);

		ImageView giftItemImage = (ImageView) giftItemLayout
				.findViewById(R.id.cart_gift_item_image);
		TextView giftItemTitle = (TextView) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_title);
		LinearLayout giftItemPriceLinearLayout = (LinearLayout) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price_linearlayout);
		TextView giftItemPriceLabel = (TextView) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price_label);
		TextView giftItemPrice = (TextView) giftItemLayout
				.findViewById(R.id.cart_take_gift_item_price);

		final View giftItemCheck = giftItemLayout
				.findViewById(R.id.cart_take_gift_item_check);

		giftItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check view's tag holds the state: "1" means checked, and "0" or no tag means
				// unchecked. Checking appends this definition to the promotion's list and creates
				// the list when it is missing or empty; unchecking deletes entries that are equal
				// to it.
				int promotionSysno = giftPromotionMaster.getSysNo();
				ArrayList<GiftItemDefinition> giftItemList = mSelectGiftItemListMap
						.get(promotionSysno);
				if ("1".equals(giftItemCheck.getTag())) {
					giftItemCheck.setTag("0");
					giftItemCheck.setVisibility(View.VISIBLE);
					giftItemCheck.setBackgroundResource(R.drawable.icon_item_select);

					if (giftItemList != null && !giftItemList.isEmpty()) {
						for (int i = 0; i < giftItemList.size(); i++) {
							GiftItemDefinition itemDefinition = giftItemList
									.get(i);
							if (itemDefinition.equals(giftItemDefinition)) {
								giftItemList.remove(i);
							}
						}
						mSelectGiftItemListMap.put(promotionSysno,
								giftItemList);
					}

				} else {
					giftItemCheck.setTag("1");
					giftItemCheck.setVisibility(View.VISIBLE);
					giftItemCheck.setBackgroundResource(R.drawable.icon_item_selected);

					if (giftItemList != null && !giftItemList.isEmpty()) {
						giftItemList.add(giftItemDefinition);
						mSelectGiftItemListMap.put(promotionSysno,
								giftItemList);
					} else {
						ArrayList<GiftItemDefinition> finalGiftItemList = new ArrayList<GiftItemDefinition>();
						finalGiftItemList.add(giftItemDefinition);
						mSelectGiftItemListMap.put(promotionSysno,
								finalGiftItemList);
					}
				}
			}
		});

		// 图片
		if (giftItemDefinition.getProductInfo() != null) {
			if (!StringUtil.isEmpty(giftItemDefinition.getProductInfo()
					.getImageUrl())) {
				String imageUrl = ImageUrlUtil.getImageUrl(giftItemDefinition
						.getProductInfo().getImageUrl());

				ImageLoader.BindResult result = mImageLoader.bind(giftItemImage,
						imageUrl, null);
				if (result != ImageLoader.BindResult.OK) {
					giftItemImage.setImageResource(R.drawable.loadingimg_m);
				}
			}

			// 名称
			giftItemTitle.setText(giftItemDefinition.getProductInfo()
					.getName());

			// 金额
			giftItemPriceLinearLayout.setVisibility(View.GONE);
			if (giftPromotionMaster.getGiftRulesInfoList() != null
					&& giftPromotionMaster.getGiftRulesInfoList().size() > 0) {
				for (GiftItemDefinition itemDefinition : giftPromotionMaster
						.getGiftRulesInfoList()) {
					if (itemDefinition.getProductSysNo() == giftItemDefinition
							.getProductSysNo()) {
						giftItemPriceLinearLayout.setVisibility(View.VISIBLE);
						giftItemPriceLabel
								.setText(getResources()
										.getString(
												R.string.cart_plus_buy_purchase_price));
						giftItemPrice.setText(StringUtil.priceToString(itemDefinition.getPlusBuyPrice()));
					}
				}
			}
		}
		
		// Every candidate row starts with tag "0", which the click handler reads as unchecked.
		giftItemCheck.setVisibility(View.VISIBLE);
		giftItemCheck.setTag("0");
		giftItemCheck.setBackgroundResource(R.drawable.icon_item_select);

		return giftItemLayout;
	}

	/**
	 * 获取Item底部Action布局
	 */
	private View getItemActionView(final int promotionSysno) {
		// Action row for one promotion; the button works from the selection map entry under
		// promotionSysno.
		LinearLayout actionLayout = (LinearLayout) mLayoutInflater.inflate(
				R.layout.cart_gift_item_action, null);
		Button addToCartButton = (Button) actionLayout
				.findViewById(R.id.cart_gift_item_action_addtocart);
		addToCartButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				List<GiftItemDefinition> giftItemList = mSelectGiftItemListMap
						.get(promotionSysno);
				// The query is posted only when this promotion has at least one checked product;
				// mIsTakeGift set to true makes the dialog use the take message. With nothing
				// checked, only a toast is shown.
				if (giftItemList != null && giftItemList.size() > 0) {

					mIsTakeGift = true;
					for (GiftItemDefinition definition : giftItemList) {
					}
					// 从新向服务器请求数据
					requestCartService();

				} else {
					MyToast.show(CartPlusBuyActivity.this, "请选择该活动下的换购商品！");
				}
			}
		});
		return actionLayout;
	}

	/**
	 * Removing pending callbacks before posting keeps at most one queued query, so quick repeated
	 * taps produce a single request. The query runs on a later pass of the message loop, not
	 * inside the click.
	 */
	private void requestCartService() {
		if (mQueryCartHandler != null && mQueryCartRunnable != null) {
			mQueryCartHandler.removeCallbacks(mQueryCartRunnable);
			mQueryCartHandler.post(mQueryCartRunnable);
		}
	}

	/**
	 * 获取分隔线View
	 */
	private View getDividerView() {
		// Plain view with a repeating line drawable; its 1 dp height comes from
		// mDividerLayoutParams.
		View dividerView = new View(this);
		dividerView
				.setBackgroundResource(R.drawable.solid_border_line_repeat_x);
		return dividerView;
	}

	// 设置View界面状态

	/**
	 * 显示内容页
	 */
	private void showContentView() {
		// Hides all status views first so that only the content view is visible.
		hideAllStatusViews();
		mContentView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示错误页
	 */
	@Deprecated
	private void showErrorView() {
		hideAllStatusViews();
		mErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示Loading页
	 */
	@Deprecated
	private void showLoadingView() {
		hideAllStatusViews();
		mLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// After a completed query, CartActivity is opened with the latest data before the default
		// back handling closes this activity.
		if (mIsCartServiceRequested) {
			redirectToCartActivity();
		}
		super.onBackPressed();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the two objects under the keys that onRestoreInstanceState reads back.
		outState.putSerializable(CART_PARAMS, mCartParams);
		outState.putSerializable(CART_INFO, mCartInfo);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The restored objects replace those read from the intent in init, and the page is
		// rebuilt. The selection map and the check marks start empty.
		if (savedInstanceState != null) {
			mCartParams = (CartParams) savedInstanceState
					.getSerializable(CART_PARAMS);
			mCartInfo = (CartInfo) savedInstanceState
					.getSerializable(CART_INFO);
			setContentView();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 隐藏掉所有的View
	 */
	private void hideAllStatusViews() {
		// All three go to GONE, so each show method leaves exactly one of them visible.
		mLoadingView.setVisibility(View.GONE);
		mContentView.setVisibility(View.GONE);
		mErrorView.setVisibility(View.GONE);
	}

	/**
	 * 显示Loading界面
	 */
	private void showLoadingDialog() {
		// Any exception while building or showing the dialog is swallowed, so a failure only means
		// no dialog appears. setCancelable(false) keeps the dialog up until hideLoadingDialog runs
		// from a resolver callback.
		try {
			String message;
			if (mIsTakeGift) {
				message = getResources().getString(
						R.string.cart_take_gift_action_take_message);
			} else {
				message = getResources().getString(
						R.string.cart_take_gift_action_cancel_message);
			}

			mLoadingDialog = DialogUtil.getProgressDialog(
					CartPlusBuyActivity.this, message);
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.show();
		} catch (Exception e) {
			// DO nothing
		}
	}

	/**
	 * 关闭Loading界面
	 */
	private void hideLoadingDialog() {
		try {
			// Dismisses only the last dialog created, and only while it is showing; exceptions are
			// swallowed as in showLoadingDialog.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		} catch (Exception e) {
			// DO nothing
		}
	}

}
