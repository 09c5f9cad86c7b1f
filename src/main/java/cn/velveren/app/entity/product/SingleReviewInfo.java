/*
 * One product review read from JSON: reviewer name, store name, and the good and bad points as
 * strings. Accessors store and return them as given.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class SingleReviewInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("CustomerName")
	private String mCustomerName;
	@SerializedName("StoreName")
	private String mStoreName;
	/**
	 * The JSON key is spelled "Prons", and the field and accessors keep that spelling.
	 */
	@SerializedName("Prons")
	private String mProns;
	@SerializedName("Cons")
	private String mCons;

	public String getCustomerName() {
		return mCustomerName;
	}

	public void setCustomerName(String value) {
		mCustomerName = value;
	}

	public String getStoreName() {
		return mStoreName;
	}

	public void setStoreName(String value) {
		mStoreName = value;
	}

	public String getProns() {
		return mProns;
	}

	public void setProns(String value) {
		mProns = value;
	}

	public String getCons() {
		return mCons;
	}

	public void setCons(String value) {
		mCons = value;
	}
}
