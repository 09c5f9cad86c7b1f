/*
 * Describes one product inside a bundle: id, code, title, quantity, unit price, image URL, cash
 * rebate, and a point type that says whether it is paid with money, points or either. Besides the
 * accessors, it derives four values from the price, rebate and point type: whether the item is
 * point-only, whether a rebate applies, a final price, and a point amount.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class PackageItemInfo implements Serializable {
	private static final long serialVersionUID = 5132617698680308700L;

	/**
	 * Values for mPointType; they match the constants in PriceInfo, so both types are tested the
	 * same way.
	 */
	public static final int POINT_TYPE_MONEY_PAY_ONLY = 0;
	public static final int POINT_TYPE_MONEY_BOTH_SUPPORTED = 1;
	public static final int POINT_TYPE_POINT_PAY_ONLY = 2;
	
	@SerializedName("ID")
	private int mID;

	@SerializedName("Code")
	private String mCode;

	@SerializedName("ProductTitle")
	private String mProductTitle;

	@SerializedName("Quantity")
	private int mQuantity;

	@SerializedName("Price")
	private double mPrice;
	
	@SerializedName("ImageUrl")
	private String mImageUrl;
	
	@SerializedName("CashRebate")
	private float mCashRebate;
	
	@SerializedName("PointType")
	private int mPointType;

	public float getCashRebate() {
		return mCashRebate;
	}
	public void setCashRebate(float mCashRebate) {
		this.mCashRebate = mCashRebate;
	}
	public int getPointType() {
		return mPointType;
	}
	public void setPointType(int mPointType) {
		this.mPointType = mPointType;
	}
	public int getID() {
		return mID;
	}

	public void setID(int mID) {
		this.mID = mID;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String mCode) {
		this.mCode = mCode;
	}

	public String getProductTitle() {
		return mProductTitle;
	}

	public void setProductTitle(String mProductTitle) {
		this.mProductTitle = mProductTitle;
	}

	public double getPrice() {
		return mPrice;
	}

	public void setPrice(double mPrice) {
		this.mPrice = mPrice;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public void setQuantity(int mQuantity) {
		this.mQuantity = mQuantity;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public boolean isPointOnly(){
		return mPointType == POINT_TYPE_POINT_PAY_ONLY;
	}
	
	/**
	 * A rebate counts only when the item is not point-only and the rebate is above zero; a
	 * point-only item with a rebate of 5 still gives false.
	 */
	public boolean hasCashRebate(){
		return mPointType != POINT_TYPE_POINT_PAY_ONLY && mCashRebate > 0;
	}
	
	/**
	 * The rebate is added to the price, not subtracted: a price of 99.0 with a rebate of 1.0 gives
	 * 100.0.
	 */
	public double getFinalPrice(){
		return mPrice + mCashRebate;
	}
	
	/**
	 * The exact decimal product is truncated toward zero: 19.9 × 100 gives 1990, and 2.5 × 1.5 gives 3.
	 */
	public int getPointExchange(){
		// The float rebate is widened to double before BigDecimal.valueOf reads its digits, so
		// 0.1f enters as 0.10000000149011612 rather than 0.1. intValue keeps only the low 32 bits
		// of a product too large for an int.
		return BigDecimal.valueOf(mPrice).multiply(BigDecimal.valueOf(mCashRebate)).intValue();
	}
}
