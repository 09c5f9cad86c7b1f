/*
 * Holds a list of ShoppingItemInfo entries from the cart package, bound to the JSON key
 * ShoppingItemList, the same key CustomerSamMember fills with ShoppingItem entries.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.cart.ShoppingItemInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerSamMemberProduct implements Serializable {
    @SerializedName("ShoppingItemList")
    private List<ShoppingItemInfo> ShoppingItemList;

	/**
	 * @return the shoppingItemList
	 */
	public List<ShoppingItemInfo> getShoppingItemList() {
		return ShoppingItemList;
	}

	/**
	 * @param shoppingItemList the shoppingItemList to set
	 */
	public void setShoppingItemList(List<ShoppingItemInfo> shoppingItemList) {
		// Stores the caller's list reference unchanged.
		ShoppingItemList = shoppingItemList;
	}
    
    private static final long serialVersionUID = 1281196777249886653L;

	

}
