package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class FeedBackCriteria.
 * 
 */
public class FeedBackCriteria implements Serializable {

	/** Serial Version UID	*/
	private static final long serialVersionUID = 2739628356178377948L;
	
	/**
	 * The fields carry an m prefix but map to lower-case keys, so renaming a field in Java leaves
	 * the wire key unchanged.
	 */
	@SerializedName("customerName")
	private String mCustomerName;
	
	@SerializedName("content")
	private String mContent;

	@SerializedName("email")
	private String mEmail;
	
	/**
	 * Stored exactly as given; nothing in this class checks its value.
	 */
	@SerializedName("from")
	private String mFrom;

	/** 
	 * Gets the m mail.
	 * 
	 * @return the m mail
	 */
	public String getEmail() {
		return mEmail;
	}

	/** 
	 * Sets the m mail.
	 * 
	 * @param mmail the m mail
	 */
	public void setmEail(String mmail) {
		// This setter pairs with getEmail even though the two names do not mirror each other.
		mEmail = mmail;
	}

	/** 
	 * Gets the m content.
	 * 
	 * @return the m content
	 */
	public String getContent() {
		return mContent;
	}

	/** 
	 * Sets the m content.
	 * 
	 * @param mcontent the m content
	 */
	public void setContent(String mcontent) {
		this.mContent = mcontent;
	}

	public String getFrom() {
		return mFrom;
	}

	public void setFrom(String mFrom) {
		this.mFrom = mFrom;
	}

	public String getCustomerName() {
		return mCustomerName;
	}

	public void setCustomerName(String mCustomerName) {
		this.mCustomerName = mCustomerName;
	}
}
