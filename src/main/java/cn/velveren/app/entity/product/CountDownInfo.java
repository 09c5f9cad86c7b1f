/*
 * Extends ProductInfo with two countdown values, LeftSecond and StockPercent, mapped from JSON,
 * and inherits every other field from the parent.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

public class CountDownInfo extends ProductInfo{
	private static final long serialVersionUID = -581095190758196656L;

	/**
	 * A plain int snapshot from the response that nothing here decrements, so any live countdown
	 * has to be worked out by the caller.
	 */
	@SerializedName("LeftSecond")
	private int mLeftSecond;
	@SerializedName("StockPercent")
	private int mStockPercent;

	public int getLeftSecond() {
		return mLeftSecond;
	}

	public void setLeftSecond(int leftSecond) {
		this.mLeftSecond = leftSecond;
	}

	public void setStockPercent(int mStockPercent) {
		this.mStockPercent = mStockPercent;
	}

	public int getStockPercent() {
		return mStockPercent;
	}
}
