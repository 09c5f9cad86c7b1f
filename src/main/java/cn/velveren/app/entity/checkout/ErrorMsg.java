/*
 * JSON-mapped pair of a numeric Code and a text Description, each filled from the name in its
 * annotation and read back through plain getters and setters.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class ErrorMsg implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Code")
	private int mCode;

	@SerializedName("Description")
	private String mDescription;

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String value) {
		mDescription = value;
	}

	public int getCode() {
		return mCode;
	}

	public void setCode(int value) {
		mCode = value;
	}
}
