/*
 * One product in the browsing history: code, image URL, title, base and current price, and whether
 * it sells by weight. It can be built empty for deserialization or filled in one call by the
 * six-argument constructor.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class HistoryRecord implements Serializable {
	/**
	 * Leaves every field at its default: null strings, zero prices and false.
	 */
	public HistoryRecord() {
	}

	/**
	 * The arguments come in an order unlike the fields; basePrice and currentPrice are adjacent
	 * doubles, so swapping them still compiles.
	 */
	public HistoryRecord(String code, String imageurl, double basePrice, double currentPrice, String title,
			boolean isSellByWeight) {
		mCode = code;
		mImageurl = imageurl;
		mBasePrice = basePrice;
		mCurrentPrice = currentPrice;
		mTitle = title;
		mIsSellByWeight = isSellByWeight;
	}

	/**
	 * The class has no setter for the base price, so only this constructor or deserialization sets
	 * it.
	 */
	public double getBasePrice() {
		return mBasePrice;
	}

	private static final long serialVersionUID = 1L;

	@SerializedName("BasePrice")
	private double mBasePrice;

	@SerializedName("Imageurl")
	private String mImageurl;
	@SerializedName("Title")
	private String mTitle;
	@SerializedName("CurrentPrice")
	private double mCurrentPrice;
	@SerializedName("IsSellByWeight")
	private boolean mIsSellByWeight;
	@SerializedName("Code")
	private String mCode;

	public String getImageurl() {
		return mImageurl;
	}

	public void setImageurl(String value) {
		mImageurl = value;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String value) {
		mTitle = value;
	}

	public double getCurrentPrice() {
		return mCurrentPrice;
	}

	public void setCurrentPrice(double value) {
		mCurrentPrice = value;
	}

	/**
	 * Named getIs rather than is, to match the JSON key IsSellByWeight.
	 */
	public boolean getIsSellByWeight() {
		return mIsSellByWeight;
	}

	public void setIsSellByWeight(boolean value) {
		mIsSellByWeight = value;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String value) {
		mCode = value;
	}
}
