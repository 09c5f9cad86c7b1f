/*
 * JSON-mapped result holding a numeric LoginStatus and three string fields,
 * CellPhoneValidationDataInfo, CustomerInfo and Data, each exposed through a plain getter and
 * setter.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class CellPhoneValidationResultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int that reads 0 until set.
	 */
	@SerializedName("LoginStatus")
	private int mLoginStatus;
	/**
	 * Kept as a raw String rather than a parsed object, so callers that need its contents must
	 * parse it themselves.
	 */
	@SerializedName("CellPhoneValidationDataInfo")
	private String mCellPhoneValidationDataInfo;
	@SerializedName("CustomerInfo")
	private String mCustomerInfo;
	@SerializedName("Data")
	private String mData;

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

	public String getCustomerInfo() {
		return mCustomerInfo;
	}

	public void setCustomerInfo(String value) {
		mCustomerInfo = value;
	}

	public String getData() {
		return mData;
	}

	public void setData(String value) {
		mData = value;
	}
}
