/*
 * Holds a store's point figures (available, current-period, total and yearly) along with the store
 * name, all kept as strings exactly as the JSON gives them. Accessor names keep the field's m
 * prefix, as in getmTotalPoint, so bean-style property lookups see names like mTotalPoint.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class StorePoint implements Serializable{

	private static final long serialVersionUID = -6792489226632859646L;

	/**
	 * Points are strings, not numbers, so any sum or comparison needs parsing first. A null or
	 * non-numeric value therefore surfaces at that parsing step rather than here.
	 */
	@SerializedName("AvailablePoint")
	private String mAvailablePoint;
	@SerializedName("CurrentPeriodPoint")
	private String mCurrentPeriodPoint;
	@SerializedName("StoreName")
	private String mStoreName;
	@SerializedName("TotalPoint")
	private String mTotalPoint;
	@SerializedName("YearPoint")
	private String mYearPoint;
	
	public String getmAvailablePoint() {
		return mAvailablePoint;
	}
	public void setmAvailablePoint(String mAvailablePoint) {
		this.mAvailablePoint = mAvailablePoint;
	}
	public String getmCurrentPeriodPoint() {
		return mCurrentPeriodPoint;
	}
	public void setmCurrentPeriodPoint(String mCurrentPeriodPoint) {
		this.mCurrentPeriodPoint = mCurrentPeriodPoint;
	}
	public String getmStoreName() {
		return mStoreName;
	}
	public void setmStoreName(String mStoreName) {
		this.mStoreName = mStoreName;
	}
	public String getmTotalPoint() {
		return mTotalPoint;
	}
	public void setmTotalPoint(String mTotalPoint) {
		this.mTotalPoint = mTotalPoint;
	}
	public String getmYearPoint() {
		return mYearPoint;
	}
	public void setmYearPoint(String mYearPoint) {
		this.mYearPoint = mYearPoint;
	}
	
	
}
