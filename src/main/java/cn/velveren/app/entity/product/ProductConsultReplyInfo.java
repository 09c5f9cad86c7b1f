/*
 * Holds one reply to a product consultation, mapped field by field from JSON keys through
 * SerializedName, with plain accessors and no validation. ProductConsultItemInfo uses this type
 * for its reply lists and for its two single reply fields.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.myaccount.CustomerInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * Like the consultation item, it carries both a CustomerInfo object and a separate customer
 * number, and nothing here keeps the two in step.
 */
public class ProductConsultReplyInfo {
	
	@SerializedName("SysNo")
	private int mSysNo;
	
	@SerializedName("ConsultSysNo")
	private int mConsultSysNo;
	
	@SerializedName("Customer")
	private CustomerInfo mCustomer;
	
	@SerializedName("Content")
	private String mContent;
	
	@SerializedName("Status")
	private String mStatus;
	
	@SerializedName("Type")
	private String mType;
	
	/**
	 * This is a String, not a boolean, so callers compare its text rather than test it directly.
	 */
	@SerializedName("IsTop")
	private String mIsTop;
	
	@SerializedName("InDate")
	private String mInDate;
	
	@SerializedName("CustomerSysNo")
	private int mCustomerSysNo;
	
	/**
	 * Also a String flag, stored exactly as the JSON gives it.
	 */
	@SerializedName("NeedAdditionalText")
	private String mNeedAdditionalText;

	public void setSysNo(int sysNo) {
		this.mSysNo = sysNo;
	}

	public int getSysNo() {
		return mSysNo;
	}

	public void setConsultSysNo(int consultSysNo) {
		this.mConsultSysNo = consultSysNo;
	}

	public int getConsultSysNo() {
		return mConsultSysNo;
	}

	public void setCustomer(CustomerInfo customer) {
		this.mCustomer = customer;
	}

	public CustomerInfo getCustomer() {
		return mCustomer;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public String getContent() {
		return mContent;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setType(String type) {
		this.mType = type;
	}

	public String getType() {
		return mType;
	}

	public void setIsTop(String isTop) {
		this.mIsTop = isTop;
	}

	public String getIsTop() {
		return mIsTop;
	}

	public void setInDate(String inDate) {
		this.mInDate = inDate;
	}

	public String getInDate() {
		return mInDate;
	}

	public void setCustomerSysNo(int customerSysNo) {
		this.mCustomerSysNo = customerSysNo;
	}

	public int getCustomerSysNo() {
		return mCustomerSysNo;
	}

	public void setNeedAdditionalText(String needAdditionalText) {
		this.mNeedAdditionalText = needAdditionalText;
	}

	public String getNeedAdditionalText() {
		return mNeedAdditionalText;
	}
}
