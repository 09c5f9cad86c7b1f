/*
 * A key and value pair read from JSON "Key" and "Value": the key is held as an int and the value
 * as a string, with plain getters and setters that check nothing.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class SpinnerData implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Key")
	private int mKey;
	@SerializedName("Value")
	private String mValue;

	public int getKey() {
		return mKey;
	}

	public void setKey(int value) {
		mKey = value;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}
}
