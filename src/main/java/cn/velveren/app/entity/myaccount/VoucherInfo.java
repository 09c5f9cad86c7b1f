package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * A voucher as received. The m-prefixed fields map to keys without the prefix, and "PromotionName"
 * ends up in mName.
 */
public class VoucherInfo implements Serializable{

	private static final long serialVersionUID = -3999467617264067906L;
	
	/**
	 * Both expiry bounds stay strings; nothing here parses or orders them.
	 */
	@SerializedName("ExpiringFrom")
	private String mExpiringFrom;
	
	@SerializedName("ExpiringTo")
	private String mExpiringTo;

	@SerializedName("PromotionCode")
	private String mPromotionCode;
	
	/**
	 * Held as a double, so amounts such as 0.1 are not exact. Round before display or summing.
	 */
	@SerializedName("PromotionValue")
	private double mPromotionValue;
	
	/**
	 * The status is free text here, not an enum.
	 */
	@SerializedName("Status")
	private String mStatus;
	
	@SerializedName("PromotionName")
	private String mName;
	
	/**
	 * @return the mExpiringFrom
	 */
	public String getExpiringFrom() {
		return mExpiringFrom;
	}

	/**
	 * @param expiringFrom the mExpiringFrom to set
	 */
	public void setExpiringFrom(String expiringFrom) {
		this.mExpiringFrom = expiringFrom;
	}

	/**
	 * @return the mExpiringTo
	 */
	public String getExpiringTo() {
		return mExpiringTo;
	}

	/**
	 * @param expiringTo the mExpiringTo to set
	 */
	public void setExpiringTo(String expiringTo) {
		this.mExpiringTo = expiringTo;
	}

	/**
	 * @return the mPromotionCode
	 */
	public String getPromotionCode() {
		return mPromotionCode;
	}

	/**
	 * @param promotionCode the mPromotionCode to set
	 */
	public void setPromotionCode(String promotionCode) {
		this.mPromotionCode = promotionCode;
	}

	/**
	 * @return the mPromotionValue
	 */
	public double getPromotionValue() {
		return mPromotionValue;
	}

	/**
	 * @param promotionValue the mPromotionValue to set
	 */
	public void setPromotionValue(double promotionValue) {
		this.mPromotionValue = promotionValue;
	}

	/**
	 * @return the mStatus
	 */
	public String getStatus() {
		return mStatus;
	}

	/**
	 * @param status the mStatus to set
	 */
	public void setStatus(String status) {
		this.mStatus = status;
	}

	/**
	 * @return the mName
	 */
	public String getName() {
		return mName;
	}

	/**
	 * @param name the mName to set
	 */
	public void setName(String name) {
		this.mName = name;
	}


	
	
}
