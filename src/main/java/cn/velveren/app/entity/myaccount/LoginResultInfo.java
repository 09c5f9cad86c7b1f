/*
 * JSON-mapped result combining a CustomerInfo object, a list of ShoppingItem entries, a numeric
 * LoginStatus and two raw string fields, CellPhoneValidationDataInfo and Data. Each value is only
 * stored and returned. Nothing here checks the status or ties the fields together.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class LoginResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("CustomerInfo")
	private CustomerInfo mCustomerInfo;
	/**
	 * Null until set, and the getter returns the list itself, not a copy.
	 */
	@SerializedName("ShoppingItemList")
	private List<ShoppingItem> mShoppingItemList;
	/**
	 * A primitive int that reads 0 until set.
	 */
	@SerializedName("LoginStatus")
	private int mLoginStatus;
	@SerializedName("CellPhoneValidationDataInfo")
	private String mCellPhoneValidationDataInfo;
	@SerializedName("Data")
	private String mData;

	public CustomerInfo getCustomerInfo() {
		return mCustomerInfo;
	}

	public void setCustomerInfo(CustomerInfo value) {
		mCustomerInfo = value;
	}

	public List<ShoppingItem> getShoppingItemList() {
		return mShoppingItemList;
	}

	public void setShoppingItemList(List<ShoppingItem> value) {
		mShoppingItemList = value;
	}

	public int getLoginStatus() {
		return mLoginStatus;
	}

	public void setLoginStatus(int value) {
		mLoginStatus = value;
	}

	public String getCellPhoneValidationDataInfo() {
		return mCellPhoneValidationDataInfo;
	}

	public void setCellPhoneValidationDataInfo(String value) {
		mCellPhoneValidationDataInfo = value;
	}

	public String getData() {
		return mData;
	}

	public void setData(String value) {
		mData = value;
	}
}
