/*
 * Serializable pair of a string SysNo and a Title decoded from JSON, with plain getters and
 * setters.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UISubHelpCenterCategory implements Serializable {

	private static final long serialVersionUID = -3998684672235226576L;
	
	/**
	 * Held as a String, so callers compare it as text rather than as a number.
	 */
	@SerializedName("SysNo")
	private String SysNo;
	@SerializedName("Title")
	private String Title;
	
	public String getSysNo() {
		return SysNo;
	}
	public void setSysNo(String sysNo) {
		SysNo = sysNo;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	
}
