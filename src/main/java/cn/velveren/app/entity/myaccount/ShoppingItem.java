/*
 * Pairs a product ID with a quantity, both ints read from the JSON keys "ID" and "Quantity".
 * Neither setter checks the range, so a zero or negative quantity is stored as given.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingItem implements Serializable {
	private static final long serialVersionUID = 284372116196976816L;
	@SerializedName("ID")
	private int mID;
	@SerializedName("Quantity")
	private int mQuantity;
	
	public int getID() {
		return mID;
	}
	public void setID(int iD) {
		mID = iD;
	}
	public void setQuantity(int quantity) {
		mQuantity = quantity;
	}
	public int getQuantity() {
		return mQuantity;
	}
	
	
	
}
