/*
 * Holds one log line of a tracked shipment: its own record number, an int stored under
 * "OrderTrackingSysNo", and a time and a memo, both kept as strings as received.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class TrackOrderLogKuaidi100 implements Serializable {
	
	private static final long serialVersionUID = -5082273881810248792L;
	
	@SerializedName("SysNo")
	private int mSysNo;
	@SerializedName("OrderTrackingSysNo")
	private int mOrderTrackingSysNo;
	/**
	 * The keys are spelled "ExternaTime" and "ExternaMemo" as written. The annotation value, not
	 * the field name, is what must match the incoming key.
	 */
	@SerializedName("ExternaTime")
	private String mExternaTime;
	@SerializedName("ExternaMemo")
	private String mExternaMemo;
	
	public void setSysNo(int sysNo) {
		mSysNo = sysNo;
	}
	
	public int getSysNo() {
		return mSysNo;
	}
	
	public void setOrderTrackingSysNo(int orderTrackingSysNo) {
		mOrderTrackingSysNo = orderTrackingSysNo;
	}
	
	public int getOrderTrackingSysNo() {
		return mOrderTrackingSysNo;
	}
	
	public void setExternaTime(String externaTime) {
		mExternaTime = externaTime;
	}
	
	public String getExternaTime() {
		return mExternaTime;
	}
	
	public void setExternaMemo(String externaMemo) {
		mExternaMemo = externaMemo;
	}
	
	public String getExternaMemo() {
		return mExternaMemo;
	}
}
