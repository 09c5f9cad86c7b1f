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
	private int mLatitude;
	@SerializedName("Longitude")
	private int mLongitude;
	@SerializedName("Time")
	private String mTime;
	@SerializedName("Province")
	private String mProvince;
	@SerializedName("City")
	private String mCity;
	@SerializedName("District")
	private String mDistrict;

	public int getLatitude() {
		return mLatitude;
	}

	public void setLatitude(int value) {
		mLatitude = value;
	}

	public int getLongitude() {
		return mLongitude;
	}

	public void setLongitude(int value) {
		mLongitude = value;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String value) {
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
