/*
 * One customer question and its reply read from JSON: customer ID, store name, question content
 * and reply content, all strings. Accessors only store and return them.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class SingleConsults implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("CustomerID")
	private String mCustomerID;
	@SerializedName("StoreName")
	private String mStoreName;
	@SerializedName("Content")
	private String mContent;
	/**
	 * The reply text; it stays null until the JSON or setReplyCont fills it.
	 */
	@SerializedName("ReplyCont")
	private String mReplyCont;

	public String getCustomerID() {
		return mCustomerID;
	}

	public void setCustomerID(String value) {
		mCustomerID = value;
	}

	public String getStoreName() {
		return mStoreName;
	}

	public void setStoreName(String value) {
		mStoreName = value;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String value) {
		mContent = value;
	}

	public String getReplyCont() {
		return mReplyCont;
	}

	public void setReplyCont(String value) {
		mReplyCont = value;
	}
}
