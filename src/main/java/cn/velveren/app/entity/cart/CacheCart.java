/*
 * Serializable snapshot of a cart tied to one store id, holding a list of CartItem entries under
 * the JSON keys SamsStoreId and CartItemDatas. The getter and setter pass the same list reference,
 * so changes made to a returned list show up in the snapshot.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CacheCart implements Serializable {

	private static final long serialVersionUID = 3340315711373844089L;

	@SerializedName("SamsStoreId")
	private int SamsStoreId;

	@SerializedName("CartItemDatas")
	private ArrayList<CartItem> CartItemDatas;

	public int getSamsStoreId() {
		return SamsStoreId;
	}

	public void setSamsStoreId(int samsStoreId) {
		SamsStoreId = samsStoreId;
	}

	public ArrayList<CartItem> getCartItemDatas() {
		return CartItemDatas;
	}

	public void setCartItemDatas(ArrayList<CartItem> cartItemData) {
		CartItemDatas = cartItemData;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
