/*
 * Carries one coupon as it arrives in JSON: its validity range, code, face value, status and name,
 * plus the product fields BuyStatus, ProductSysNo, Price and Quantity. Dates and price stay as
 * strings, so callers parse them themselves, while the face value is a double.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 优惠券
 * 
 * 
 */
public class CouponInfo implements Serializable {

	private static final long serialVersionUID = -4055499908888525477L;

	/** 优惠券有效期开始日期 **/
	@SerializedName("ExpiringFrom")
	private String mExpiringFrom;

	/** 优惠券截止日期 **/
	@SerializedName("ExpiringTo")
	private String mExpiringTo;

	/** 优惠券号码 **/
	@SerializedName("PromotionCode")
	private String mPromotionCode;

	/** 优惠券面值 **/
	@SerializedName("PromotionValue")
	private double mPromotionValue;

	/** 优惠券状态 暂时使用 **/
	@SerializedName("Status")
	private String mStatus;

	/** 优惠券名称 **/
	@SerializedName("Name")
	private String mName;
	
	/** 商品状态 0-可购买 其他值不可购买 **/
	@SerializedName("BuyStatus")
	private int mBuyStatus;
	
	/** 商品编号 **/
	@SerializedName("ProductSysNo")
	private int mProductSysNo;
	
	/** 商品价格 **/
	@SerializedName("Price")
	private String mPrice;
	
	/** 商品数量 **/
	@SerializedName("Quantity")
	private int mQuantity;
	
	/**
	 * Start and end dates are kept as the strings the service sends; no parsing or range check
	 * happens here.
	 */
	public String getExpiringFrom() {
		return mExpiringFrom;
	}

	public void setExpiringFrom(String expiringFrom) {
		this.mExpiringFrom = expiringFrom;
	}

	public String getExpiringTo() {
		return mExpiringTo;
	}

	public void setExpiringTo(String expiringTo) {
		this.mExpiringTo = expiringTo;
	}

	public String getPromotionCode() {
		return mPromotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.mPromotionCode = promotionCode;
	}

	public double getPromotionValue() {
		return mPromotionValue;
	}

	public void setPromotionValue(double promotionValue) {
		this.mPromotionValue = promotionValue;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * The accessors for the product fields keep the m prefix in their names, unlike the coupon
	 * accessors above, so bean-style lookups see properties such as mBuyStatus.
	 */
	public int getmBuyStatus() {
		return mBuyStatus;
	}

	public void setmBuyStatus(int mBuyStatus) {
		this.mBuyStatus = mBuyStatus;
	}

	public int getmProductSysNo() {
		return mProductSysNo;
	}

	public void setmProductSysNo(int mProductSysNo) {
		this.mProductSysNo = mProductSysNo;
	}

	/**
	 * Price is returned as text exactly as received; no number formatting or parsing happens here.
	 */
	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public int getmQuantity() {
		return mQuantity;
	}

	public void setmQuantity(int mQuantity) {
		this.mQuantity = mQuantity;
	}
	
}
