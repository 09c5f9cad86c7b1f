package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * 积分流水
 * 
 * 
 */
public class ConsumePointInfo {
	
	/**
	 * Unlike most entities here, this class is not Serializable, so it cannot go through Java
	 * serialization as is.
	 */
	@SerializedName("ConsumeType")
	private String mConsumeType;

	
	@SerializedName("Point")
	private int mPoint;
	
	@SerializedName("Memo")
	private String mMemo;
	
	/**
	 * Kept as the raw response string and never parsed here. Comparing or sorting by date requires
	 * parsing first.
	 */
	@SerializedName("CreateDate")
	private String mCreateDate;

	
	/**
	 * @return the consumeType
	 */
	public String getConsumeType() {
		return mConsumeType;
	}

	/**
	 * @param consumeType
	 *            the consumeType to set
	 */
	public void setConsumeType(String consumeType) {
		this.mConsumeType = consumeType;
	}



	/**
	 * @return the point
	 */
	public int getPoint() {
		return mPoint;
	}

	/**
	 * @param point
	 *            the point to set
	 */
	public void setPoint(int point) {
		this.mPoint = point;
	}


	/**
	 * @return the memo
	 */
	public String getMemo() {
		return mMemo;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.mMemo = memo;
	}

	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return mCreateDate;
	}

	/**
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.mCreateDate = createDate;
	}
}
