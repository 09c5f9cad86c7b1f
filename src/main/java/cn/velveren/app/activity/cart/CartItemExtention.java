/*
 * Pairs a ShoppingItemInfo with the quantity chosen for it in the cart, and implements
 * Serializable so it can be put into an Intent or Bundle. The step methods keep the quantity
 * between 1 and the item's max per order, while the constructor and setSelectedQuantity store any
 * value as given.
 */
package cn.velveren.app.activity.cart;

import cn.velveren.app.entity.cart.ShoppingItemInfo;

import java.io.Serializable;

/**
 * 购物车中商品扩展的实体，商品在购物车中的选择状态.
 */
public class CartItemExtention implements Serializable {

	private static final long serialVersionUID = -3306801178746851444L;

	private ShoppingItemInfo mShoppingItemInfo;
	private int mSelectedQuantity;

	/**
	 * 构造方法.
	 * @param shoppingItemInfo .
	 * @param selectedQuantity .
	 */
	public CartItemExtention(ShoppingItemInfo shoppingItemInfo, int selectedQuantity) {
		setShoppingItemInfo(shoppingItemInfo);
		setSelectedQuantity(selectedQuantity);
	}

	/**
	 * 增加选择数量.
	 */
	public void increaseSelectedQuantity() {
		mSelectedQuantity++;
		// Needs a non-null item info; at the limit the value stays put, e.g. max 5: 5 becomes 6,
		// then is clamped back to 5.
		if (mSelectedQuantity > mShoppingItemInfo.getMaxPerOrder()) {
			mSelectedQuantity = mShoppingItemInfo.getMaxPerOrder();
		}
	}

	/**
	 * 减少选择数量.
	 */
	public void decreaseSelectedQuantity() {
		mSelectedQuantity--;
		// The floor is 1, so decreasing from 1 leaves 1, and any value at or below 1 becomes 1.
		if (mSelectedQuantity <= 0) {
			mSelectedQuantity = 1;
		}
	}

	/**
	 * @param shoppingItemInfo The shoppingItemInfo to set.
	 */
	public void setShoppingItemInfo(ShoppingItemInfo shoppingItemInfo) {
		mShoppingItemInfo = shoppingItemInfo;
	}

	/**
	 * @return Returns the shoppingItemInfo.
	 */
	public ShoppingItemInfo getShoppingItemInfo() {
		return mShoppingItemInfo;
	}

	/**
	 * @param selectedQuantity The quantity to set.
	 */
	public void setSelectedQuantity(int selectedQuantity) {
		mSelectedQuantity = selectedQuantity;
	}

	/**
	 * @return Returns the quantity.
	 */
	public int getSelectedQuantity() {
		return mSelectedQuantity;
	}

}
