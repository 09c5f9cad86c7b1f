/*
 * Holds a product's prices as read from JSON: basic price, current price, cash rebate, point type,
 * and a weight-unit string. Like PackageItemInfo, it derives the point-only and rebate checks, a
 * final price and a point amount, with the current price serving as the unit price.
 * PriceInfoHelper reads it to build display text.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class PriceInfo implements Serializable {

	private static final long serialVersionUID = -8147824312326952600L;
	
	/**
	 * Same values as in PackageItemInfo; PriceInfoHelper compares getPointType against
	 * POINT_TYPE_POINT_PAY_ONLY.
	 */
	public static final int POINT_TYPE_MONEY_PAY_ONLY = 0;
	public static final int POINT_TYPE_MONEY_BOTH_SUPPORTED = 1;
	public static final int POINT_TYPE_POINT_PAY_ONLY = 2;
	@SerializedName("BasicPrice")
	private double mBasicPrice;
	@SerializedName("CurrentPrice")
	private double mCurrentPrice;
	@SerializedName("PointType")
	private int mPointType;
	@SerializedName("CashRebate")
	private double mCashRebate;
	/**
	 * Kept as a raw String; nothing in this class reads it or changes a price because of it.
	 */
	@SerializedName("SweightUnitForWeightorEA")
	private String sweightUnitForWeightorEA;

	public double getBasicPrice() {
		return mBasicPrice;
	}

	public void setBasicPrice(double mBasicPrice) {
		this.mBasicPrice = mBasicPrice;
	}

	public double getCurrentPrice() {
		return mCurrentPrice;
	}

	public void setCurrentPrice(double mCurrentPrice) {
		this.mCurrentPrice = mCurrentPrice;
	}

	public double getCashRebate() {
		return mCashRebate;
	}

	public void setCashRebate(double mCashRebate) {
		this.mCashRebate = mCashRebate;
	}

	public int getPointType() {
		return mPointType;
	}

	public void setPointType(int mPointType) {
		this.mPointType = mPointType;
	}

	public boolean isPointOnly(){
		return mPointType == POINT_TYPE_POINT_PAY_ONLY;
	}
	
	/**
	 * A point-only price never reports a rebate, whatever mCashRebate holds; a rebate of 0 or
	 * below also gives false.
	 */
	public boolean hasCashRebate(){
		return mPointType != POINT_TYPE_POINT_PAY_ONLY && mCashRebate > 0;
	}
	
	/**
	 * Current price plus rebate: 12.5 and 2.0 give 14.5; the basic price plays no part.
	 */
	public double getFinalPrice(){
		return mCurrentPrice + mCashRebate;
	}
	
	/**
	 * The exact decimal product is truncated toward zero: 19.9 × 100 gives 1990, and 2.5 × 1.5 gives 3.
	 */
	public int getPointExchange(){
		return BigDecimal.valueOf(mCurrentPrice).multiply(BigDecimal.valueOf(mCashRebate)).intValue();
	}

	public String getSweightUnitForWeightorEA() {
		return sweightUnitForWeightorEA;
	}

	public void setSweightUnitForWeightorEA(String sweightUnitForWeightorEA) {
		this.sweightUnitForWeightorEA = sweightUnitForWeightorEA;
	}
	
}
