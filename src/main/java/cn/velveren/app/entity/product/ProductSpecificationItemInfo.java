/*
 * One product specification row read from JSON. It mixes location fields (city and town names,
 * city ID), a key and value pair, and product fields (image URL, title, promotion title, price,
 * code, a sell-by-weight flag). Every accessor stores or returns its field as is.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class ProductSpecificationItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("CityName")
	private String mCityName;
	@SerializedName("TownName")
	private String mTownName;
	/**
	 * Key and value are both strings, unlike the int key of SpinnerData.
	 */
	@SerializedName("Key")
	private String mKey;
	@SerializedName("Value")
	private String mValue;
	/**
	 * The city ID is kept as a string, not a number.
	 */
	@SerializedName("CityId")
	private String mCityId;
	@SerializedName("ImageUrl")
	private String mImageUrl;
	@SerializedName("Title")
	private String mTitle;
	@SerializedName("PromotionTitle")
	private String mPromotionTitle;
	/**
	 * The only boolean here; its getter follows the is-prefix form, isSellbyWeightorEA.
	 */
	@SerializedName("SellbyWeightorEA")
	private boolean mSellbyWeightorEA;
	/**
	 * The price is text, so any arithmetic on it needs parsing first.
	 */
	@SerializedName("Price")
	private String mPrice;
	/**
	 * The JSON key is "iD" with a lowercase i, which gives the field miD and the accessors getiD
	 * and setiD.
	 */
	@SerializedName("iD")
	private String miD;
	@SerializedName("Code")
	private String mCode;

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String value) {
		mCityName = value;
	}

	public String getTownName() {
		return mTownName;
	}

	public void setTownName(String value) {
		mTownName = value;
	}

	public String getKey() {
		return mKey;
	}

	public void setKey(String value) {
		mKey = value;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String value) {
		mCityId = value;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String value) {
		mImageUrl = value;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String value) {
		mTitle = value;
	}

	public String getPromotionTitle() {
		return mPromotionTitle;
	}

	public void setPromotionTitle(String value) {
		mPromotionTitle = value;
	}

	public boolean isSellbyWeightorEA() {
		return mSellbyWeightorEA;
	}

	public void setSellbyWeightorEA(boolean value) {
		mSellbyWeightorEA = value;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String value) {
		mPrice = value;
	}

	public String getiD() {
		return miD;
	}

	public void setiD(String value) {
		miD = value;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String value) {
		mCode = value;
	}
}
