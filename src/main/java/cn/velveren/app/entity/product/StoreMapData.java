/*
 * A store's map point read from JSON: latitude and longitude as doubles with a city name, short
 * name and city address. Accessors only store and return the values.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class StoreMapData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The coordinates are unchecked doubles and default to 0.0 when the JSON leaves them out.
	 */
	@SerializedName("Latitude")
	private double mLatitude;
	@SerializedName("Longitude")
	private double mLongitude;
	@SerializedName("CityName")
	private String mCityName;
	@SerializedName("ShortName")
	private String mShortName;
	@SerializedName("CityAddress")
	private String mCityAddress;

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(double value) {
		mLatitude = value;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(double value) {
		mLongitude = value;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String value) {
		mCityName = value;
	}

	public String getShortName() {
		return mShortName;
	}

	public void setShortName(String value) {
		mShortName = value;
	}

	public String getCityAddress() {
		return mCityAddress;
	}

	public void setCityAddress(String value) {
		mCityAddress = value;
	}
}
