/*
 * Serializable cart line holding a product id, quantity, cart type and chosen group properties,
 * each mapped to a JSON key, plus a local row key. Cart fills every field from its SQLite table in
 * refresh and matches items by id and by property value sysnos.
 */
package cn.velveren.app.entity.cart;

import cn.velveren.app.activity.product.GroupPropertiesInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class CartItem implements Serializable {

	private static final long serialVersionUID = 2671661683096667662L;

	@SerializedName("CartType")
	private int CartType;

	@SerializedName("ID")
	private int mID;

	@SerializedName("Quantity")
	private int mQuantity;

	@SerializedName("GroupPropertyInfo")
	private GroupPropertiesInfo GroupPropertyInfo;

	/**
	 * Row key from the local table's primaryid column; it has no SerializedName, and Cart uses it
	 * to update or delete the row.
	 */
	private int Primary;

	public int getPrimary() {
		return Primary;
	}

	public void setPrimary(int primary) {
		Primary = primary;
	}

	public int getID() {
		return mID;
	}

	public void setID(int id) {
		this.mID = id;
	}

	public void setQuantity(int quantity) {
		this.mQuantity = quantity;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public GroupPropertiesInfo getGroupPropertyInfo() {
		return GroupPropertyInfo;
	}

	public void setGroupPropertyInfo(GroupPropertiesInfo groupPropertyInfo) {
		GroupPropertyInfo = groupPropertyInfo;
	}

	public int getCartType() {
		return CartType;
	}

	public void setCartType(int cartType) {
		CartType = cartType;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
