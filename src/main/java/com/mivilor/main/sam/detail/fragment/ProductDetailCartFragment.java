/*
 * Builds the bottom purchase bar of a product detail screen, which has a quantity stepper, a buy
 * button, a cart badge and a tappable cart area. The count lives in buyNum and is bounded by
 * minShoppingNum and maxShoppingNum. Plus and minus clicks change buyNum and write it into a
 * read-only text field, whose watcher then enables or disables the two buttons. setCartStatus and
 * setCartBuyNum reset the bounds from the product's state. Callers read the chosen count through
 * getBuyNum and receive buy taps through an OnCartAddListener registered beforehand.
 */
package com.mivilor.main.sam.detail.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.sam.detail.R;

public class ProductDetailCartFragment extends AbstractFragment
		implements View.OnClickListener {

	private View view = null;
	private TextView cartDescTv;
	private Button mAddNumBtn, mSubNumBtn, mBuyBtn;
	private View cartLine;
	private Context mContext;
	private EditText mQuantityEditText;
	/**
	 * The chosen quantity; every path that changes it also writes it into the text field, and it
	 * restarts at the minimum whenever the bounds are reset.
	 */
	private int buyNum = 1;
	/**
	 * Inclusive bounds checked by the plus and minus clicks and by the watcher; setCartBuyNum
	 * replaces them.
	 */
	private int maxShoppingNum = 999;
	private int minShoppingNum = 1;
	private final int MAX_SHOPPING_NUM = 999;
	private final int MIN_SHOPPING_NUM = 1;
	public LinearLayout cartLayout;
	private TextView cartTips;
	private LinearLayout numEditLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = inflater.getContext();
		view = inflater.inflate(R.layout.fragment_product_detail_cart_layout,
				container, false);
		cartLine = view.findViewById(R.id.product_detail_cart_line);
		// 设置数量的edit 初始化
		numEditLayout = (LinearLayout) view
				.findViewById(R.id.product_detail_cart_num_layout);
		mSubNumBtn = (Button) view
				.findViewById(R.id.product_detail_cart_sub_num_btn);
		mQuantityEditText = (EditText) view
				.findViewById(R.id.product_detail_cart_edit_num_btn);
		mAddNumBtn = (Button) view
				.findViewById(R.id.product_detail_cart_add_num_btn);
		// A null key listener blocks keyboard input, so the count only changes through the two
		// buttons or setText.
		mQuantityEditText.setKeyListener(null);

		mSubNumBtn.setOnClickListener(this);
		mAddNumBtn.setOnClickListener(this);
		mQuantityEditText.addTextChangedListener(mQuantityTextWatcher);
		// The watcher is attached before this call, so the initial setText already runs it: with
		// bounds 1 and 999 and buyNum 1, minus starts disabled and plus enabled.
		setCartBuyNum(1, 999);

		mBuyBtn = (Button) view
				.findViewById(R.id.product_detail_cart_add_cart_btn);
		mBuyBtn.setOnClickListener(this);
		cartDescTv = (TextView) view
				.findViewById(R.id.product_detail_cart_description);
		cartTips = (TextView) view.findViewById(R.id.product_detail_cart_tips);
		// The badge stays hidden until setCartNum receives a positive count.
		cartTips.setVisibility(View.GONE);
		cartLayout = (LinearLayout) view
				.findViewById(R.id.product_detail_cart_layout);
		cartLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initViews() {

	}

	@Override
	public void handleIntent() {

	}

	/**
	 * view is assigned only in onCreateView, so this must be called after it.
	 */
	public void setVisiable(int visiable) {
		view.setVisibility(visiable);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.product_detail_cart_add_cart_btn) {
			onCartAddListener.addCart();
		} else if (v.getId() == R.id.product_detail_cart_layout) {
			// Tapping the cart area opens the cart through a URL-style intent built by
			// getUrlIntent.
			Intent intent = getUrlIntent("sam://cart", "productdetail",
					null);
			startActivity(intent);
		} else if (v.getId() == R.id.product_detail_cart_add_num_btn) {
			// Steps are refused rather than clamped: at buyNum 999 with max 999, the test 1000 <=
			// 999 fails and nothing changes.
			if (buyNum + 1 <= maxShoppingNum) {
				buyNum++;
				mQuantityEditText.setText("" + buyNum);
			}
		} else if (v.getId() == R.id.product_detail_cart_sub_num_btn) {
			if (buyNum - 1 >= minShoppingNum) {
				buyNum--;
				mQuantityEditText.setText("" + buyNum);
			}
		}
	}

	public void setCartText(String key) {
		mBuyBtn.setText(key);
	}

	public void setCartStatus(Boolean set, Boolean isBookStatus, int minNum,
			int maxNum) {
		// When both flags are null, the method returns before touching colours or bounds.
		if (set == null && isBookStatus == null) {
			return;
		}
		/* 只有可购买时为绿色，其他都为灰色 */
		if (set != null && set == true) {
			cartLine
					.setBackgroundColor(getResources().getColor(
							R.color.product_detail_green_6cae38));
		} else {
			cartLine
					.setBackgroundColor(getResources().getColor(
							R.color.product_detail_gray_999999));
		}
		// Booking locks the quantity to exactly 1. setCartBuyNum(1, 1) keeps max at 1 because 1 is
		// not greater than min 1, and the watcher then disables both buttons. Blue also overrides
		// the line colour chosen above.
		if (isBookStatus != null && isBookStatus == true) {
			maxShoppingNum = 1;
			setCartBuyNum(1, 1);
			mBuyBtn.setBackgroundColor(getResources().getColor(
					R.color.product_detail_blue_007ac5));
			cartLine.setBackgroundColor(getResources().getColor(
					R.color.product_detail_blue_007ac5));
		} else {
			mBuyBtn.setBackgroundResource(R.drawable.sam_product_addcart_btn_selector);
			// The button is enabled only when set is TRUE; null counts as not purchasable.
			mBuyBtn.setEnabled(set != null && set);
			// Starts from the default maximum, so the booking lock of 1 does not outlive the
			// booking state.
			maxShoppingNum = 999;
			setCartBuyNum(minNum, maxNum);
		}
		mBuyBtn.setVisibility(View.VISIBLE);
	}

	public void setCartBuyNum(int min, int max) {
		// A non-positive min keeps the previous minimum. max is accepted only if it exceeds the
		// new minimum; otherwise the old maximum stays. With bounds 1..999, (2, 2) gives 2..999
		// and (0, 5) gives 1..5.
		this.minShoppingNum = min > 0 ? min : minShoppingNum;
		this.maxShoppingNum = max > minShoppingNum && max > 0 ? max
				: maxShoppingNum;
		// The count restarts at the minimum, and setText runs the watcher, which refreshes both
		// buttons.
		buyNum = minShoppingNum;
		mQuantityEditText.setText(minShoppingNum + "");
	}

	public void setCartNum(int cartNumber) {
		// cartTips is null until onCreateView runs, so earlier calls are ignored.
		if (this.cartTips == null) {
			return;
		}
		if (cartNumber > 0) {
			// Counts above 99 show as 99+, e.g. 120 shows 99+; zero or negative hides the badge.
			if (cartNumber > 99) {
				cartTips.setText("99+");
				cartTips.setVisibility(View.VISIBLE);
			} else {
				cartTips.setText(String.valueOf(cartNumber));
				cartTips.setVisibility(View.VISIBLE);
			}
		} else {
			cartTips.setText("0");
			cartTips.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the count last set by a button or by setCartBuyNum; the field text is not parsed.
	 */
	public int getBuyNum() {
		return buyNum;
	}

	private TextWatcher mQuantityTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Button states follow buyNum, not the field's digits; the text only matters when it
			// is blank.
			if (!isEmpty(mQuantityEditText) && buyNum > minShoppingNum) {
				mSubNumBtn.setEnabled(true);
			} else {
				mSubNumBtn.setEnabled(false);
			}

			if (!isEmpty(mQuantityEditText) && buyNum < maxShoppingNum) {
				mAddNumBtn.setEnabled(true);
			} else {
				mAddNumBtn.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		// True when the field holds nothing or only whitespace.
		public boolean isEmpty(EditText edit) {
			return edit.getText().toString().trim().equals("")
					&& edit.getText().toString().trim().length() == 0;
		}
	};

	/**
	 * Must be set before the buy button is tapped, because onClick calls it directly.
	 */
	private OnCartAddListener onCartAddListener = null;

	public interface OnCartAddListener {
		public void addCart();
	}

	public void setOnCartAddListener(OnCartAddListener onCartAddListener) {
		this.onCartAddListener = onCartAddListener;
	}
}
