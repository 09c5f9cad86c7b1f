/*
 * Describes one review with its score, reply count, product and order details, status and a list
 * of ProductReviewScoreInfo entries. Each field is bound to the JSON key in its annotation, and
 * the accessors copy values in and out directly. Numeric fields default to 0 and object fields to
 * null when a key is missing, so a 0 cannot be told apart from an absent value.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.product.ProductReviewScoreInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyReviewInfo implements Serializable
{
	/** serialVersionUID 	*/
	private static final long serialVersionUID = -4129564957103919357L;

	/**
	 * Score is a float, so a value such as 4.5 keeps its fraction; it is not range-checked here.
	 */
	@SerializedName("ReviewScore")
	private float mReviewScore;
	@SerializedName("ReplyCount")
	private int mReplyCount;
	/**
	 * Price is a double, a binary floating-point type, so a value such as 19.9 is stored
	 * approximately; round it when formatting.
	 */
	@SerializedName("CurrentPrice")
	private double mCurrentPrice;
	@SerializedName("CustomerSysNo")
	private int mCustomerSysNo;
	/**
	 * Dates arrive as text, and so does OrderDate; parsing and any format checks are left to
	 * callers.
	 */
	@SerializedName("InDate")
	private String mInDate;
	@SerializedName("MostUseful")
	private int mMostUseful;
	@SerializedName("ObtainPoint")
	private int mObtainPoint;
	@SerializedName("OrderDate")
	private String mOrderDate;
	@SerializedName("ProductCode")
	private String mProductCode;
	@SerializedName("ProductImage")
	private String mProductImage;
	@SerializedName("ProductName")
	private String mProductName;
	@SerializedName("ProductSysNo")
	private int mProductSysNo;
	@SerializedName("ProductTitle")
	private String mProductTitle;
	@SerializedName("PromotionTitle")
	private String mPromotionTitle;
	@SerializedName("ReviewTitle")
	private String mReviewTitle;
	/**
	 * The key uses the casing SOSysno, and getSOSysno and setSOSysno follow it.
	 */
	@SerializedName("SOSysno")
	private int mSOSysno;
	@SerializedName("Status")
	private String mStatus;
	/**
	 * SysNo, ProductSysNo and CustomerSysNo are separate int identifiers; missing keys leave them
	 * at 0.
	 */
	@SerializedName("SysNo")
	private int mSysNo;

	/**
	 * The list reference is stored and returned as is, with no copy, so changes made through the
	 * getter affect this object.
	 */
	@SerializedName("ProductScoreInfo")
	private List<ProductReviewScoreInfo> mProductScoreInfo;
	
	public int getCustomerSysNo() {
		return mCustomerSysNo;
	}

	public void setCustomerSysNo(int customerSysNo) {
		this.mCustomerSysNo = customerSysNo;
	}

	public String getInDate() {
		return mInDate;
	}

	public void setInDate(String inDate) {
		this.mInDate = inDate;
	}

	public int getMostUseful() {
		return mMostUseful;
	}

	public void setMostUseful(int mostUseful) {
		this.mMostUseful = mostUseful;
	}

	public int getObtainPoint() {
		return mObtainPoint;
	}

	public void setObtainPoint(int obtainPoint) {
		this.mObtainPoint = obtainPoint;
	}

	public String getOrderDate() {
		return mOrderDate;
	}

	public void setOrderDate(String orderDate) {
		this.mOrderDate = orderDate;
	}

	public String getProductCode() {
		return mProductCode;
	}

	public void setProductCode(String productCode) {
		this.mProductCode = productCode;
	}

	public String getProductImage() {
		return mProductImage;
	}

	public void setProductImage(String productImage) {
		this.mProductImage = productImage;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String productName) {
		this.mProductName = productName;
	}

	public int getProductSysNo() {
		return mProductSysNo;
	}

	public void setProductSysNo(int productSysNo) {
		this.mProductSysNo = productSysNo;
	}

	public String getProductTitle() {
		return mProductTitle;
	}

	public void setProductTitle(String productTitle) {
		this.mProductTitle = productTitle;
	}

	public String getPromotionTitle() {
		return mPromotionTitle;
	}

	public void setPromotionTitle(String promotionTitle) {
		this.mPromotionTitle = promotionTitle;
	}

	public String getReviewTitle() {
		return mReviewTitle;
	}

	public void setReviewTitle(String reviewTitle) {
		this.mReviewTitle = reviewTitle;
	}

	public int getSOSysno() {
		return mSOSysno;
	}

	public void setSOSysno(int sOSysno) {
		this.mSOSysno = sOSysno;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public int getSysNo() {
		return mSysNo;
	}

	public void setSysNo(int sysNo) {
		this.mSysNo = sysNo;
	}

	public float getReviewScore() {
		return mReviewScore;
	}

	/**
	 * The parameter shares the field's name, so this. is required; without it the assignment would
	 * set the parameter to itself. setReplyCount and setCurrentPrice rely on the same pattern.
	 */
	public void setReviewScore(float mReviewScore) {
		this.mReviewScore = mReviewScore;
	}

	public int getReplyCount() {
		return mReplyCount;
	}

	public void setReplyCount(int mReplyCount) {
		this.mReplyCount = mReplyCount;
	}

	public double getCurrentPrice() {
		return mCurrentPrice;
	}

	public void setCurrentPrice(double mCurrentPrice) {
		this.mCurrentPrice = mCurrentPrice;
	}

    public List<ProductReviewScoreInfo> getProductScoreInfo()
    {
        return mProductScoreInfo;
    }

    public void setProductScoreInfo(List<ProductReviewScoreInfo> productScoreInfo)
    {
        this.mProductScoreInfo = productScoreInfo;
    }
	
}
