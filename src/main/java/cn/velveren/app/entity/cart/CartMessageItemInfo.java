/*
 * Wraps one integer mapped from the JSON key ID; CartMessageInfo uses this type for the elements
 * of its data list.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class CartMessageItemInfo implements Serializable {

	private static final long serialVersionUID = 2562563738664823782L;

	@SerializedName("ID")
	private int mID;

	public void setID(int iD) {
		mID = iD;
	}

	public int getID() {
		return mID;
	}
	
}
