/*
 * JSON-mapped payment settings: partner and seller ids, a callback URL, a key string, a display
 * name and a list of supported payment ids. Each value comes from the JSON name in its annotation
 * and is exposed through plain getters and setters, with no checks.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class PaySec implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("PartnerID")
	private String mPartnerID;
	@SerializedName("SellerID")
	private String mSellerID;
	@SerializedName("CallBackUrl")
	private String mCallBackUrl;
	@SerializedName("AsrPrivateKey")
	private String mAsrPrivateKey;
	@SerializedName("Payname")
	private String mPayname;
	/**
	 * Holds Integer objects, so entries may be null, and the list itself stays null until set.
	 */
	@SerializedName("SupportPayIDs")
	private List<Integer> mSupportPayIDs;

	public String getPartnerID() {
		return mPartnerID;
	}

	public void setPartnerID(String value) {
		mPartnerID = value;
	}

	public String getSellerID() {
		return mSellerID;
	}

	public void setSellerID(String value) {
		mSellerID = value;
	}

	public String getCallBackUrl() {
		return mCallBackUrl;
	}

	public void setCallBackUrl(String value) {
		mCallBackUrl = value;
	}

	public String getAsrPrivateKey() {
		return mAsrPrivateKey;
	}

	public void setAsrPrivateKey(String value) {
		mAsrPrivateKey = value;
	}

	public String getPayname() {
		return mPayname;
	}

	public void setPayname(String value) {
		mPayname = value;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up here.
	 */
	public List<Integer> getSupportPayIDs() {
		return mSupportPayIDs;
	}

	public void setSupportPayIDs(List<Integer> value) {
		mSupportPayIDs = value;
	}
}
