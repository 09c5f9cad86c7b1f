package cn.velveren.app.activity.myaccount;

import cn.velveren.app.entity.cart.ShoppingItemInfo;

import java.util.List;

/**
 * The answer to a membership card application: a code and description when refused, else the items
 * (the card's fee) to put in the cart.
 */
public class UIRecreateMemberResult {
	private int mCode;
	private String mDescription;
	private List<ShoppingItemInfo> mShoppingItemList;

	public int getmCode() {
		return mCode;
	}

	public void setmCode(int code) {
		mCode = code;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String description) {
		mDescription = description;
	}

	public List<ShoppingItemInfo> getShoppingItemList() {
		return mShoppingItemList;
	}

	public void setShoppingItemList(List<ShoppingItemInfo> list) {
		mShoppingItemList = list;
	}
}
