/*
 * Bundles a list of cart items and a promotion code into one serializable object. The
 * SerializedName annotations map its fields to the JSON keys ShoppingItemInfo and PromotionCode.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartItemParams implements Serializable{

	private static final long serialVersionUID = 7216380061230245261L;

	@SerializedName("ShoppingItemInfo")
	private List<CartItem> ShoppingItemInfo;

	@SerializedName("PromotionCode")
	private String PromotionCode;
	
	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public List<CartItem> getShoppingItemInfo() {
		return ShoppingItemInfo;
	}

	public void setShoppingItemInfo(List<CartItem> cartItems) {
		ShoppingItemInfo = cartItems;
	}

	public String getPromotionCode() {
		return PromotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		PromotionCode = promotionCode;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
