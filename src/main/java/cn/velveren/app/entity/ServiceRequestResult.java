/*
 * Holds a service call's result code and description, mapped from the JSON keys Code and
 * Description, plus an untyped payload.
 */
package cn.velveren.app.entity;

import com.neweggcn.lib.json.annotations.SerializedName;

public class ServiceRequestResult {

	@SerializedName("Code")
	private String mCode;

	@SerializedName("Description")
	private String mDescription;

	/**
	 * Has no JSON key; carries an arbitrary payload that the caller sets through setObj.
	 */
	private Object mObj;

	public void setCode(String code) {
		mCode = code;
	}

	public String getCode() {
		return mCode;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setObj(Object obj) {
		this.mObj = obj;
	}

	public Object getObj() {
		return mObj;
	}
}
