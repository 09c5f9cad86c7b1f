/*
 * Holds one coin-purse record: a date, an operation type, a summary and amounts, all kept as
 * strings from the JSON.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UICoinPurseRecordInfo implements Serializable {
	private static final long serialVersionUID = -8913668294684977524L;
	@SerializedName("OperateDate")
	private String mOperateDate;
	@SerializedName("OperateType")
	private String mOperateType;
	@SerializedName("Summary")
	private String mSummary;
	/**
	 * Increases and decreases sit in separate fields, and both can be set on one record. Neither
	 * is parsed or checked here, so a null or empty amount is passed on unchanged.
	 */
	@SerializedName("IncreaseAmount")
	private String mIncreaseAmount;
	@SerializedName("DecreaseAmount")
	private String mDecreaseAmount;

	/**
	 * Accessor names keep the fields' m prefix, so name-based tooling sees properties such as
	 * mDecreaseAmount.
	 */
	public String getmDecreaseAmount() {
		return mDecreaseAmount;
	}

	public void setmDecreaseAmount(String mDecreaseAmount) {
		this.mDecreaseAmount = mDecreaseAmount;
	}

	public String getmIncreaseAmount() {
		return mIncreaseAmount;
	}

	public void setmIncreaseAmount(String mIncreaseAmount) {
		this.mIncreaseAmount = mIncreaseAmount;
	}

	public String getmOperateDate() {
		return mOperateDate;
	}

	public void setmOperateDate(String mOperateDate) {
		this.mOperateDate = mOperateDate;
	}

	public String getmOperateType() {
		return mOperateType;
	}

	public void setmOperateType(String mOperateType) {
		this.mOperateType = mOperateType;
	}

	public String getmSummary() {
		return mSummary;
	}

	public void setmSummary(String mSummary) {
		this.mSummary = mSummary;
	}

}
