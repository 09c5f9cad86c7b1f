/*
 * One comment read from JSON with the screen name, create time and content as strings. The JSON
 * keys start with "m", so fields take an extra "m" and accessors read getm or setm.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class UITSinaSingleCommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("mUserScreenName")
	private String mmUserScreenName;
	/**
	 * The create time is kept as text and never parsed into a date here.
	 */
	@SerializedName("mCreateTime")
	private String mmCreateTime;
	@SerializedName("mContent")
	private String mmContent;

	public String getmUserScreenName() {
		return mmUserScreenName;
	}

	public void setmUserScreenName(String value) {
		mmUserScreenName = value;
	}

	public String getmCreateTime() {
		return mmCreateTime;
	}

	public void setmCreateTime(String value) {
		mmCreateTime = value;
	}

	public String getmContent() {
		return mmContent;
	}

	public void setmContent(String value) {
		mmContent = value;
	}
}
