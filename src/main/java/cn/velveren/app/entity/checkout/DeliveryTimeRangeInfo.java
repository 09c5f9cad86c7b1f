/*
 * Describes one delivery slot bound from JSON: its key, date, range type, and AM and PM display
 * texts, each read and replaced by plain accessors.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryTimeRangeInfo implements Serializable {

    private static final long serialVersionUID = -1476859973554303293L;
	
	/**
	 * The key and date share JSON names and types with the matching fields of CheckOutRequestInfo.
	 */
	@SerializedName("TimeRangeKey")
	private int mTimeRangeKey;

	@SerializedName("DeliveryDate")
	private String mDeliveryDate;

	/**
	 * Bound from the DeliveryTimeRangeType key but stored in mDeliveryTimeRange, and held as text
	 * rather than as a number.
	 */
	@SerializedName("DeliveryTimeRangeType")
	private String mDeliveryTimeRange;
	
	/**
	 * Display strings only; nothing here parses them into times.
	 */
	@SerializedName("AMShowTime")
	private String AMShowTime;
	
	@SerializedName("PMShowTime")
	private String PMShowTime;

	public void setTimeRangeKey(int timeRangeKey) {
		this.mTimeRangeKey = timeRangeKey;
	}

	public int getTimeRangeKey() {
		return mTimeRangeKey;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.mDeliveryDate = deliveryDate;
	}

	public String getDeliveryDate() {
		return mDeliveryDate;
	}

	public void setDeliveryTimeRange(String deliveryTimeRange) {
		this.mDeliveryTimeRange = deliveryTimeRange;
	}

	public String getAMShowTime() {
		return AMShowTime;
	}

	public void setAMShowTime(String aMShowTime) {
		AMShowTime = aMShowTime;
	}

	public String getPMShowTime() {
		return PMShowTime;
	}

	public void setPMShowTime(String pMShowTime) {
		PMShowTime = pMShowTime;
	}

	public String getDeliveryTimeRange() {
		return mDeliveryTimeRange;
	}

}
