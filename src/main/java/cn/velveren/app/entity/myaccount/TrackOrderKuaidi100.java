/*
 * Represents one tracked shipment: a record number, an int order number, a tracking number kept as
 * a string, and a list of TrackOrderLogKuaidi100 entries read from the matching JSON key. The
 * accessors only read or write fields, and the log list is held by reference.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TrackOrderKuaidi100 implements Serializable{

    private static final long serialVersionUID = 5741587366415347350L;

    @SerializedName("SysNo")
	private int mSysNo;
	@SerializedName("SONumber")
	private int mSONumber;
	@SerializedName("TrackingNumber")
	private String mTrackingNumber;
	/**
	 * This field is null until set, so code reading getTrackOrderLogKuaidi100List has to check for
	 * null before iterating.
	 */
	@SerializedName("TrackOrderLogKuaidi100List")
	private List<TrackOrderLogKuaidi100> mTrackOrderLogKuaidi100List;
	
	public void setSysNo(int sysNo) {
		mSysNo = sysNo;
	}
	
	public int getSysNo() {
		return mSysNo;
	}
	
	public void setSONumber(int sONumber) {
		mSONumber = sONumber;
	}
	
	public int getSONumber() {
		return mSONumber;
	}
	
	public void setTrackingNumber(String trackingNumber) {
		mTrackingNumber = trackingNumber;
	}
	
	public String getTrackingNumber() {
		return mTrackingNumber;
	}
	
	public void setTrackOrderLogKuaidi100List(List<TrackOrderLogKuaidi100> trackOrderLogKuaidi100List) {
		mTrackOrderLogKuaidi100List = trackOrderLogKuaidi100List;
	}
	
	public List<TrackOrderLogKuaidi100> getTrackOrderLogKuaidi100List() {
		return mTrackOrderLogKuaidi100List;
	}	

}
