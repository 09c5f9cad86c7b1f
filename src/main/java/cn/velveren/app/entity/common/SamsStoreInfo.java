package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * 门店信息
 *
 */
public class SamsStoreInfo implements Serializable {
	
	/**
	 * Fixed serialVersionUID, so stored or passed instances still deserialize after fields change.
	 * Changing it makes older serialized copies unreadable.
	 */
	private static final long serialVersionUID = -9064573278400194076L;

	/**
	 * The JSON key in the annotation, not the field name, must match the response. A field can be
	 * renamed freely, but its key cannot.
	 */
	@SerializedName("ID")
	private int mID;
	
	@SerializedName("Name")
	private String mName;
	
	/**
	 * Coordinates are primitives, so unless set they stay at Java's default 0.0, which looks the
	 * same as a real zero coordinate.
	 */
	@SerializedName("Longitude")
	private double mLongitude;
	
	@SerializedName("Latitude")
	private double mLatitude;

	@SerializedName("HeaderTip")
	private String mHeaderTip;
	
	@SerializedName("ShortName")
	private String mShortName;

	@SerializedName("CityName")
	private String mCityName;
	
	
	/**
	 * @param id the id to set
	 */
	public void setID(int id) {
		this.mID = id;
	}


	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.mName = name;
	}


	/**
	 * @return the id
	 */
	public int getID() {
		return mID;
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return mName;
	}


	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return mLongitude;
	}


	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.mLongitude = longitude;
	}


	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return mLatitude;
	}


	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.mLatitude = latitude;
	}


	/**
	 * @return the headerTip
	 */
	public String getHeaderTip() {
		return mHeaderTip;
	}


	/**
	 * @param headerTip the headerTip to set
	 */
	public void setHeaderTip(String headerTip) {
		this.mHeaderTip = headerTip;
	}


	/**
	 * @return the shortName
	 */
	public String getShortName() {
		return mShortName;
	}


	/**
	 * @param shortName the shortName to set
	 */
	public void setShortName(String shortName) {
		this.mShortName = shortName;
	}


	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return mCityName;
	}


	/**
	 * @param cityName the cityName to set
	 */
	public void setCityName(String cityName) {
		this.mCityName = cityName;
	}

}
