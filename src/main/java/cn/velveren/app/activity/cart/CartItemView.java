/*
 * One cart row that displays a ShoppingItemInfo and keeps the shared Cart singleton in step with
 * the user's edits. The hosting Context must be a CartActivity, since the constructor casts it.
 * Child views are looked up in onFinishInflate, so the row must come from a layout inflating this
 * class before bind runs; bind then tags the row with the item ID used by CartItemViewManager and
 * fills image, price, promotion, quantity, limit, properties, gifts, actions and message. Quantity
 * edits and confirmed deletions write to Cart and ask CartActivity to request the cart service
 * again. As a Checkable, the checked state switches the highlight background and the visibility of
 * the action buttons.
 */
package cn.velveren.app.activity.cart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.myaccount.LoginActivity;
import cn.velveren.app.activity.product.ProductActivity;
import cn.velveren.app.entity.cart.Cart;
import cn.velveren.app.entity.cart.CartItem;
import cn.velveren.app.entity.cart.ShoppingGift;
import cn.velveren.app.entity.cart.ShoppingItemInfo;
import cn.velveren.app.entity.product.PriceInfo;
import cn.velveren.app.entity.product.ProductGroupPropertyInfo;
import cn.velveren.app.framework.widget.BlinkTextView;
import cn.velveren.app.framework.widget.MyMessageBox;
import cn.velveren.app.framework.widget.TextViewMultilineEllipse;
import cn.velveren.app.listener.AddWishListListener;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.ImageUrlUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;

import com.google.android.imageloader.ImageLoader;

import java.util.List;

/**
 * 购物车商品样式.
 */
public class CartItemView extends LinearLayout implements Checkable {

	private Context mContext;

	/**
	 * Same object as mContext, cast once; used for the message box, the delete dialog and cart
	 * refresh calls.
	 */
	private CartActivity mCartActivity;

	private LinearLayout mItemContent;

	/**
	 * 图片.
	 */
	private ImageView mItemImage;

	/**
	 * 商品名称.
	 */
	private TextViewMultilineEllipse mItemTitle;

	/**
	 * 限购数量.
	 */
	private BlinkTextView mItemMaxPerOrder;

	/**
	 * 数量选择框.
	 */
	private EditText mItemSelectQty;

	/**
	 * 商品属性.
	 */
	private TextView mItemProperty;

	/**
	 * 价格.
	 */
	private TextView mItemPrice;

	/**
	 * 赠品及返现等.
	 */
	private TextView mItemPromotion;

	/**
	 * 其它消息.
	 */
	private TextView mItemMessage;

	/**
	 * Actions.
	 */
	private FrameLayout mItemActions;
	private Button mItemActionDetails;
	private Button mItemActionAddWishList;
	private Button mItemActionDelete;

	private ImageLoader mImageLoader;

	/**
	 * Starts false and changes only through setChecked or toggle, which repaint via setItemStyle.
	 */
	private boolean mChecked;

	public CartItemView(Context context) {
		this(context, null);
	}

	public CartItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		// Creating this view in any other kind of Context throws ClassCastException here.
		mCartActivity = (CartActivity) mContext;
		mImageLoader = ImageLoader.get(mContext);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mItemContent = (LinearLayout) findViewById(R.id.cart_item_content);
		mItemImage = (ImageView) findViewById(R.id.cart_item_image);

		mItemTitle = (TextViewMultilineEllipse) findViewById(R.id.cart_item_title);
		mItemTitle.setMaxLines(2);

		mItemProperty = (TextView) findViewById(R.id.cart_item_property);

		mItemMaxPerOrder = (BlinkTextView) findViewById(R.id.cart_item_maxperorder);
		mItemSelectQty = (EditText) findViewById(R.id.cart_item_select_qty);
		mItemPrice = (TextView) findViewById(R.id.cart_item_price);

		mItemPromotion = (TextView) findViewById(R.id.cart_item_promotion);

		mItemMessage = (TextView) findViewById(R.id.cart_item_message);

		mItemActions = (FrameLayout) findViewById(R.id.cart_item_action);
		mItemActionDetails = (Button) findViewById(R.id.cart_item_action_details);
		mItemActionAddWishList = (Button) findViewById(R.id.cart_item_action_addwishlist);
		mItemActionDelete = (Button) findViewById(R.id.cart_item_action_delete);
	}

	/**
	 * 绑定CART Item的相关信息.
	 *
	 * @param cartItemExtention cartItemExtention
	 * @param isSetMaxOrder isSetMaxOrder
	 * @param shoppingItemMessage 商品信息
	 */
	public void bind(CartItemExtention cartItemExtention, boolean isSetMaxOrder, String shoppingItemMessage) {

		// The call order below matters: setItemPrice uses the item info quantity before
		// setItemSelectQty may change the item's max per order, and setItemMaxPerOrder runs after
		// it so the label shows the lowered limit.
		ShoppingItemInfo shoppingItemInfo = cartItemExtention.getShoppingItemInfo();

		// Item ID 为TAG,便于之后操作的查找
		setTag(Integer.valueOf(shoppingItemInfo.getID()));

		// 商品图片
		setItemImage(shoppingItemInfo);

		// 商品标题
		setItemTitle(shoppingItemInfo);

		// 商品价格
		setItemPrice(shoppingItemInfo);

		// 购买数量
		setItemSelectQty(cartItemExtention, shoppingItemInfo, isSetMaxOrder);

		// 限购
		setItemMaxPerOrder(shoppingItemInfo);

		// 商品属性
		setItemProperties(shoppingItemInfo);

		// 赠品列表
		setItemGifts(shoppingItemInfo);

		// 促销信息的显示
		setItemAttachments(shoppingItemInfo);

		// 商品Actions
		setItemActions(shoppingItemInfo);

		// Message 信息
		setItemMessage(shoppingItemMessage);

	}

	private void setItemImage(ShoppingItemInfo shoppingItemInfo) {
		String imageUrl = ImageUrlUtil.getImageUrl(shoppingItemInfo.getImageUrl());

		if (imageUrl != null) {
			ImageLoader.BindResult bindResult = mImageLoader.bind(mItemImage, imageUrl, null);
			if (bindResult != ImageLoader.BindResult.OK) {
				mItemImage.setImageResource(R.drawable.loadingimg_m);
			}
		}
	}

	private void setItemTitle(ShoppingItemInfo shoppingItemInfo) {
		mItemTitle.setText(shoppingItemInfo.getTitle());
	}

	private void setItemProperties(ShoppingItemInfo shoppingItemInfo) {
		ProductGroupPropertyInfo productGroupPropertyInfo = shoppingItemInfo.getGroupPropertyInfo();
		// Builds "name:value" lines for up to two properties, e.g. Color:Red and Size:L give
		// "Color:Red\nSize:L" after the trailing space is trimmed; the group property info must
		// not be null.
		StringBuffer sBuffer = new StringBuffer();

		if (!StringUtil.isEmpty(productGroupPropertyInfo.getPropertyDescription1())) {
			sBuffer.append(productGroupPropertyInfo.getPropertyDescription1() + ":");
			sBuffer.append(productGroupPropertyInfo.getValueDescription1() + "\n");
		}

		if (!StringUtil.isEmpty(productGroupPropertyInfo.getPropertyDescription2())) {
			sBuffer.append(productGroupPropertyInfo.getPropertyDescription2() + ":");
			sBuffer.append(productGroupPropertyInfo.getValueDescription2() + " ");
		}

		// When neither property description is set the buffer is empty and the row hides the view.
		if (sBuffer.toString().length() > 0) {
			mItemProperty.setVisibility(View.VISIBLE);
			mItemProperty.setText(sBuffer.toString().trim());
		} else {
			mItemProperty.setVisibility(View.GONE);
		}
	}

	private void setItemPrice(ShoppingItemInfo shoppingItemInfo) {
		// 价格信息
		PriceInfo priceInfo = shoppingItemInfo.getPrice();
		// Without price info the price view keeps its previous text and visibility.
		if (priceInfo != null) {
			mItemPrice.setVisibility(View.VISIBLE);
			if (!priceInfo.isPointOnly()) {
				// Shows the line total, unit price times the item info quantity, e.g. price 20 and
				// quantity 3 give 60; point-only items show points times quantity instead.
				mItemPrice.setText(StringUtil.priceToString(priceInfo.getCurrentPrice() * shoppingItemInfo.getQuantity()));
			} else {
				String exchangePointString = mContext.getResources().getString(R.string.cart_item_exchange_point);
				mItemPrice.setText(StringUtil.format(exchangePointString, priceInfo.getPointExchange()
						* shoppingItemInfo.getQuantity()));
			}
		}

		// 促销信息
		String promotionString = null;
		// Exactly one promotion text is chosen: rebate with points, points alone, or rebate alone;
		// each amount is per unit times quantity, e.g. rebate 5, points 10, quantity 2 show a
		// rebate of 10 and 20 points.
		if (priceInfo != null && priceInfo.hasCashRebate() && shoppingItemInfo.getPresentPoint() != 0) {
			// 返现金额+赠送积分
			String cashrebateCreditsString = mContext.getResources().getString(R.string.cart_item_cashrebate_credits);
			promotionString = StringUtil.format(cashrebateCreditsString, StringUtil.priceToString(priceInfo.getCashRebate()
					* shoppingItemInfo.getQuantity()), String.valueOf(shoppingItemInfo.getPresentPoint()
					* shoppingItemInfo.getQuantity()));
		} else if (shoppingItemInfo.getPresentPoint() != 0) {
			// 赠送积分
			String presentPointString = mContext.getResources().getString(R.string.cart_item_credits);
			promotionString = StringUtil.format(presentPointString, String.valueOf(shoppingItemInfo.getPresentPoint()
					* shoppingItemInfo.getQuantity()));
		} else if (priceInfo != null && priceInfo.hasCashRebate()) {
			// 返现
			String cashrebateString = mContext.getResources().getString(R.string.cart_item_cashrebate);
			promotionString = StringUtil.format(cashrebateString, StringUtil.priceToString(priceInfo.getCashRebate()
					* shoppingItemInfo.getQuantity()));
		}

		// When no branch matched, promotionString is still null and the view hides.
		if (!StringUtil.isEmpty(promotionString)) {
			mItemPromotion.setVisibility(View.VISIBLE);
			mItemPromotion.setText(promotionString);
		} else {
			mItemPromotion.setVisibility(View.GONE);
		}
	}

	private void setItemSelectQty(CartItemExtention cartItemExtention, ShoppingItemInfo shoppingItemInfo, boolean isSetMaxOrder) {
		// The watcher is attached before setText below, so showing the quantity also fires
		// afterTextChanged unless CartActivity reports it is waiting for a cart request.
		MyTextWatcher textWatcher = new MyTextWatcher(cartItemExtention);
		mItemSelectQty.addTextChangedListener(textWatcher);
		mItemSelectQty.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		// compare buy num to max per order
		CartItem cartItem = Cart.getInstance().get(shoppingItemInfo.getID(), shoppingItemInfo.getGroupPropertyInfos());
		// When Cart holds no entry for this ID and property set, the quantity field text is left
		// untouched.
		if (cartItem != null) {
			// If the item info quantity is below Cart's quantity and isSetMaxOrder is true, the
			// lower value wins: Cart, the selection and the max per order all become it, e.g. Cart
			// 5 and item 3 give 3 for all; the cart changed flag is then cleared.
			if (shoppingItemInfo.getQuantity() < cartItem.getQuantity() && isSetMaxOrder) {
				Cart.getInstance().setQuantity(shoppingItemInfo.getID(), shoppingItemInfo.getQuantity(),
						shoppingItemInfo.getGroupPropertyInfos());
				cartItemExtention.setSelectedQuantity(shoppingItemInfo.getQuantity());
				shoppingItemInfo.setMaxPerOrder(shoppingItemInfo.getQuantity());
				Cart.getInstance().setCartDataChanged(false);
			}
			// 数量
			mItemSelectQty.setText(String.valueOf(cartItemExtention.getSelectedQuantity()));
		}
	}

	private void setItemMaxPerOrder(ShoppingItemInfo shoppingItemInfo) {
		// A limit of 0 or less writes nothing, so the label keeps its inflated or previously bound
		// text.
		if (shoppingItemInfo.getMaxPerOrder() > 0) {
			String maxPerOrderString = mContext.getResources().getString(R.string.cart_item_maxorder);
			mItemMaxPerOrder.setText(StringUtil.format(maxPerOrderString, shoppingItemInfo.getMaxPerOrder()));
		}
	}

	private void setItemGifts(ShoppingItemInfo shoppingItemInfo) {
		// Rebuilt from scratch on each bind so a rebound row never keeps gifts from an earlier
		// item.
		ViewGroup container = (ViewGroup) findViewById(R.id.cart_item_gifts);
		container.removeAllViews();

		List<ShoppingGift> items = shoppingItemInfo.getGiftList();
		if (items != null && items.size() > 0) {
			container.setVisibility(View.VISIBLE);

			for (ShoppingGift shoppingGift : items) {
				TextView textView = new TextView(getContext());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
				textView.setTextColor(getResources().getColor(R.color.black));
				String title = shoppingGift.getTitle();

				// 是否以“赠品”字样开头，若是则把“赠品”字样去掉,目的是防止与设置的“[赠品]” 字样重叠
				if (title.startsWith("赠品")) {
					title = title.replaceFirst("赠品", "");
				}

				// The color span covers only the label prefix's length; the title keeps the black
				// text color.
				SpannableString text = new SpannableString("[赠品]" + title);
				text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cart_gray)), 0, "[赠品]".length(), 0);
				textView.setText(text);

				container.addView(textView);
			}
		} else {
			container.setVisibility(View.GONE);
		}

	}

	private void setItemAttachments(ShoppingItemInfo shoppingItemInfo) {
		// Always cleared and hidden, whatever the item info holds.
		ViewGroup container = (ViewGroup) findViewById(R.id.cart_item_attachments);
		container.removeAllViews();
		container.setVisibility(View.GONE);
	}

	private void setItemActions(ShoppingItemInfo shoppingItemInfo) {
		// One listener serves all three buttons, switching on the clicked view's ID and acting on
		// the item from this bind.
		ActionResponser actionResponser = new ActionResponser(shoppingItemInfo);
		mItemActionDetails.setOnClickListener(actionResponser);
		mItemActionAddWishList.setOnClickListener(actionResponser);
		mItemActionDelete.setOnClickListener(actionResponser);
	}

	private void setItemMessage(final String shoppingItemMessage) {
		if (!StringUtil.isEmpty(shoppingItemMessage)) {
			mItemMessage.setVisibility(View.VISIBLE);
			mItemMessage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The full message text appears only in the message box when the message view
					// is tapped.
					MyMessageBox.show(mCartActivity, shoppingItemMessage);
				}
			});
		} else {
			mItemMessage.setVisibility(View.GONE);
		}
	}

	private void setItemStyle() {
		// A checked row gets the highlight color and shows its actions; an unchecked row returns
		// to white and hides them.
		if (mChecked) {
			mItemContent.setBackgroundColor(getResources().getColor(R.color.cart_lightblue));
			mItemActions.setVisibility(View.VISIBLE);
		} else {
			mItemContent.setBackgroundColor(getResources().getColor(R.color.cart_white));
			mItemActions.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击Action响应类.
	 */
	private class ActionResponser implements OnClickListener {

		/**
		 * Captured at bind time; every action of this listener applies to that item.
		 */
		private ShoppingItemInfo mShoppingItemInfo;

		public ActionResponser(ShoppingItemInfo shoppingItemInfo) {
			mShoppingItemInfo = shoppingItemInfo;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cart_item_action_details:
				gotoItemDetails();
				break;

			case R.id.cart_item_action_addwishlist:
				addToWishList();
				break;

			case R.id.cart_item_action_delete:
				deleteCartItem();
				break;

			default:
				break;
			}
		}

		private void gotoItemDetails() {
			Bundle bundle = new Bundle();
			// The product is identified by its code under the "product_code" key.
			bundle.putString("product_code", mShoppingItemInfo.getCode());
			IntentUtil.redirectToNextActivity(mContext, ProductActivity.class, bundle);
		}

		private void addToWishList() {
			AddWishListListener addWishListListener = new AddWishListListener(mShoppingItemInfo.getID());
			Bundle bundleWishList = new Bundle();
			bundleWishList.putString("product_code", mShoppingItemInfo.getCode());
			bundleWishList.putInt("cart item id which added to wish list", mShoppingItemInfo.getID());
			// The item ID goes both to the listener and into the bundle handed to the login check
			// along with the login Activity class.
			CustomerAccountManager.getInstance().checkLogin((Activity) mContext, LoginActivity.class, addWishListListener, bundleWishList);
		}

		private void deleteCartItem() {
			DialogUtil.getConfirmAlertDialog(mCartActivity, null, mCartActivity.getResources().getString(R.string.cart_item_delete_confirm_tip),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Order: remove from Cart, remove the row by the ID string that
							// matches its tag, then refresh with interval 0 and the loading flag
							// off, unlike quantity edits which use 1500.
							Cart.getInstance().remove(mShoppingItemInfo.getID(), mShoppingItemInfo.getGroupPropertyInfos());
							mCartActivity.removeCartItemView(String.valueOf(mShoppingItemInfo.getID()));

							mCartActivity.setTaskExecuteInterval(0);
							mCartActivity.setIsPageLoading(false);
							mCartActivity.requestCartService();
						}

					}).show();
		}

	}

	private class MyTextWatcher implements TextWatcher {

		private CartItemExtention mCartItemExtention;

		public MyTextWatcher(CartItemExtention cartItemExtention) {
			mCartItemExtention = cartItemExtention;
		}

		@Override
		public void afterTextChanged(Editable itemNumEditable) {

			// Returning here means text set during a pending request, such as the setText in
			// setItemSelectQty, neither writes to Cart nor starts another request.
			if (mCartActivity.isIsWaitingForCartRequest()) {
				return;
			}

			// Empty or non-numeric text keeps the current selected quantity, which is still
			// written to Cart and triggers a refresh.
			int buyEachNum = mCartItemExtention.getSelectedQuantity();
			String number = itemNumEditable.toString().trim();

			if (!StringUtil.isEmpty(number) && StringUtil.isNumber(number)) {
				buyEachNum = Integer.parseInt(number);
				if (buyEachNum > 0) {
					// Clamps only when a positive max exists: max 5 and typed 8 make the text 5
					// and blink the limit label; rewriting the Editable re-enters this method with
					// "5", which passes unchanged.
					if (mCartItemExtention.getShoppingItemInfo().getMaxPerOrder() > 0
							&& buyEachNum > mCartItemExtention.getShoppingItemInfo().getMaxPerOrder()) {
						buyEachNum = mCartItemExtention.getShoppingItemInfo().getMaxPerOrder();
						mItemMaxPerOrder.startBlink();
						itemNumEditable.clear();
						itemNumEditable.append(String.valueOf(buyEachNum));
					}
				} else {
					// When number less and equal 0, set buyEachNum equal 1
					buyEachNum = 1;
					// Typed 0 becomes 1; the rewrite re-enters this method with "1", which is then
					// accepted.
					itemNumEditable.clear();
					itemNumEditable.append(String.valueOf(buyEachNum));
				}
			}

			Cart.getInstance().setQuantity(mCartItemExtention.getShoppingItemInfo().getID(), buyEachNum,
					mCartItemExtention.getShoppingItemInfo().getGroupPropertyInfos());

			// 重新请求CART
			mCartActivity.setTaskExecuteInterval(1500);
			mCartActivity.setIsPageLoading(false);
			mCartActivity.requestCartService();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Repaints only when the state actually changes, so select can set every row without
		// redundant redraws.
		if (mChecked != checked) {
			mChecked = checked;

			setItemStyle();
		}

	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	public EditText getItemSelectQty() {
		return mItemSelectQty;
	}

	/**
	 * Enables or disables the three action buttons and the quantity field together.
	 */
	public void setCartItemActionViewEnable(boolean flag) {
		mItemActionAddWishList.setEnabled(flag);
		mItemActionDelete.setEnabled(flag);
		mItemActionDetails.setEnabled(flag);
		mItemSelectQty.setEnabled(flag);
	}

}
