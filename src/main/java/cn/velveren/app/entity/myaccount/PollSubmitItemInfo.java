/*
 * JSON-mapped name and value pair of strings, each read and written through a plain accessor with
 * no checks, so either may be null or empty.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class PollSubmitItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Name")
	private String mName;
	@SerializedName("Value")
	private String mValue;

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}
}
