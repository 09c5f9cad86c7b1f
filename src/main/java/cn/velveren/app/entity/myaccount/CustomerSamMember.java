/*
 * Pairs an error message, a ServiceMessage carrying a String and bound to the JSON key ErrorMsg,
 * with a list of ShoppingItem entries bound to ShoppingItemList. getMessage and setMessage read
 * and write the ErrorMsg field.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.ServiceMessage;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerSamMember implements Serializable {

	private static final long serialVersionUID = -2396143292074077523L;

	@SerializedName("ErrorMsg")
	private ServiceMessage<String> ErrorMsg;
	
		@SerializedName("ShoppingItemList")
		private List<ShoppingItem> ShoppingItemList;

	/**
	 * @return the message
	 */
	public ServiceMessage<String> getMessage() {
		return ErrorMsg;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(ServiceMessage<String> message) {
		this.ErrorMsg = message;
	}


	/**
	 * @return the shoppingItemList
	 */
	public List<ShoppingItem> getShoppingItemList() {
		return ShoppingItemList;
	}

	/**
	 * @param shoppingItemList the shoppingItemList to set
	 */
	public void setShoppingItemList(List<ShoppingItem> shoppingItemList) {
		// The field name starts with a capital, so it differs from the parameter and needs no this
		// qualifier.
		ShoppingItemList = shoppingItemList;
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
