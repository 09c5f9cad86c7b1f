/*
 * Describes one extra-points record as bound from JSON: bill id, record number, company and
 * language codes, creation time text, status flag, granting store code, type text, point amount,
 * related order number and owning customer number. The point amount and order number arrive as
 * strings, while the ids are ints. Every field is public and also has an m-prefixed getter and
 * setter, so code may use either path.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 额外积分记录
 * 
 */
public class CustomerScoreLog implements Serializable{
	
	/**
	 * Fixes the serialized form; changing it stops earlier serialized records from deserializing.
	 */
	private static final long serialVersionUID = 1579568586085387129L;
	
	/** 业务单据编号、方便在crm中作为servicebillid */  
	@SerializedName("CrmServerBillID")
	public int mCrmServerBillID;
	/** 所属编号 */  
	@SerializedName("SysNo")
	public int mSysNo;
    /** 所属公司代码 *	*/
	@SerializedName("CompanyCode")
    public String mCompanyCode;
    /** 所属语言代码 */  
	@SerializedName("LanguageCode")
    public String mLanguageCode;
    /** 积分规则创建时间 */  
	@SerializedName("CreateDateText")
    public String mCreateDateText;
    /** 停止积分标记 */  
	@SerializedName("Status")
    public int mStatus;
    /** 赠送积分的实体店代码 */  
	@SerializedName("StoreCompanyCode")
    public String mStoreCompanyCode;
    /** 获得积分的细分类型名称 */  
	@SerializedName("TypeText")
    public String mTypeText;
    /** 获得积分 */  
	@SerializedName("ValidScore")
    public String mValidScore;
    /** 相关订单编号 */  
	@SerializedName("OrderSysNo")
    public String mOrderSysNo;
    /** 所属客户 */  
	@SerializedName("CustomerSysNo")
    public int mCustomerSysNo;
    
	public String getmCompanyCode() {
		return mCompanyCode;
	}
	public void setmCompanyCode(String mCompanyCode) {
		this.mCompanyCode = mCompanyCode;
	}
	public String getmCreateDateText() {
		return mCreateDateText;
	}
	public void setmCreateDateText(String mCreateDateText) {
		this.mCreateDateText = mCreateDateText;
	}
	public int getmCrmServerBillID() {
		return mCrmServerBillID;
	}
	public void setmCrmServerBillID(int mCrmServerBillID) {
		this.mCrmServerBillID = mCrmServerBillID;
	}
	public int getmCustomerSysNo() {
		return mCustomerSysNo;
	}
	public void setmCustomerSysNo(int mCustomerSysNo) {
		this.mCustomerSysNo = mCustomerSysNo;
	}
	public String getmLanguageCode() {
		return mLanguageCode;
	}
	public void setmLanguageCode(String mLanguageCode) {
		this.mLanguageCode = mLanguageCode;
	}
	/**
	 * The related order number is text, unlike the int customer and record numbers.
	 */
	public String getmOrderSysNo() {
		return mOrderSysNo;
	}
	public void setmOrderSysNo(String mOrderSysNo) {
		this.mOrderSysNo = mOrderSysNo;
	}
	/**
	 * The status int is passed through without any check on its value.
	 */
	public int getmStatus() {
		return mStatus;
	}
	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}
	public String getmStoreCompanyCode() {
		return mStoreCompanyCode;
	}
	public void setmStoreCompanyCode(String mStoreCompanyCode) {
		this.mStoreCompanyCode = mStoreCompanyCode;
	}
	public int getmSysNo() {
		return mSysNo;
	}
	public void setmSysNo(int mSysNo) {
		this.mSysNo = mSysNo;
	}
	public String getmTypeText() {
		return mTypeText;
	}
	public void setmTypeText(String mTypeText) {
		this.mTypeText = mTypeText;
	}
	/**
	 * Returns the points as text; callers that need a number must parse it, and Integer.parseInt
	 * throws on a non-numeric value.
	 */
	public String getmValidScore() {
		return mValidScore;
	}
	public void setmValidScore(String mValidScore) {
		this.mValidScore = mValidScore;
	}
}
