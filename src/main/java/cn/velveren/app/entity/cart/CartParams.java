/*
 * Bundles cart contents as one object: the item list, the chosen gifts as SOGiftMaster entries, a
 * gift list kept as a plain string, a promotion code and an integer merge flag. Each JSON key
 * comes from the annotation and differs from the Java field name. Renaming a field therefore
 * leaves the wire format unchanged, while editing an annotation changes it.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CartParams implements Serializable{

	private static final long serialVersionUID = -7095903371439867165L;

	@SerializedName("ShoppingItemInfo")
	private ArrayList<CartItem> mCartItems;
	
	/**
	 * Each element pairs a promotion number with the SOGiftItem entries picked under it.
	 */
	@SerializedName("SoGiftMasterList")
	private ArrayList<SOGiftMaster> mSelectedGiftList;
	
	@SerializedName("NewGiftList")
	private String mNewGiftList;
	
	@SerializedName("PromotionCode")
	private String PromotionCode;
	
	/**
	 * Kept as an int, so it stays 0 until setMergeCart is called.
	 */
	@SerializedName("MergeCart")
	private int MergeCart;

	public void setCartItems(ArrayList<CartItem> cartItems) {
		mCartItems = cartItems;
	}

	public ArrayList<CartItem> getCartItems() {
		return mCartItems;
	}

	public void setSelectedGiftList(ArrayList<SOGiftMaster> selectedGiftList) {
		mSelectedGiftList = selectedGiftList;
	}

	public ArrayList<SOGiftMaster> getSelectedGiftList() {
		return mSelectedGiftList;
	}

	public void setNewGiftList(String newGiftList) {
		mNewGiftList = newGiftList;
	}

	public String getNewGiftList() {
		return mNewGiftList;
	}

	public String getPromotionCode() {
		return PromotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		PromotionCode = promotionCode;
	}

	public int getMergeCart() {
		return MergeCart;
	}

	public void setMergeCart(int mergeCart) {
		MergeCart = mergeCart;
	}
}
