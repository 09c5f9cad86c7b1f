/*
 * Pairs an integer key with a list of ShoppingItemInfo entries, mapped from the JSON keys Key and
 * Value, so that a group of shopping items travels under one number.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KeyValuePair implements Serializable {

	private static final long serialVersionUID = 8843285585114063699L;

	@SerializedName("Key")
	private int mKey;
	
	@SerializedName("Value")
	private List<ShoppingItemInfo> mValue;
	
	public int getKey() {
		return mKey;
	}
	
	public void setKey(int key) {
		this.mKey = key;
	}
	
	public List<ShoppingItemInfo> getValue() {
		return mValue;
	}
	
	public void setValue(List<ShoppingItemInfo> value) {
		this.mValue = value;
	}
	
}
