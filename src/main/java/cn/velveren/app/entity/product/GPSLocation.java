/*
 * A located point read from JSON: latitude and longitude as doubles, a time as a long, and
 * province, city and district as text. Each accessor stores or returns its value with no range
 * check or conversion.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class GPSLocation implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Latitude")
	private double mLatitude;
	@SerializedName("Longitude")
	private double mLongitude;
	/**
	 * A bare long; this class sets no unit or epoch for it.
	 */
	@SerializedName("Time")
	private long mTime;
	/**
	 * The place names sit next to the coordinates, but nothing here keeps the two consistent with
	 * each other.
	 */
	@SerializedName("Province")
	private String mProvince;
	@SerializedName("City")
	private String mCity;
	@SerializedName("District")
	private String mDistrict;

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

	public long getTime() {
		return mTime;
	}

	public void setTime(long value) {
		mTime = value;
	}

	public String getProvince() {
		return mProvince;
	}

	public void setProvince(String value) {
		mProvince = value;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String value) {
		mCity = value;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public void setDistrict(String value) {
		mDistrict = value;
	}
}
