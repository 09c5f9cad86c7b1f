package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city and town pair. Each id travels with its name, but the setters change each one alone, so
 * nothing here keeps an id and its name in step.
 */
public class AddressCityInfo implements Serializable{
	@SerializedName("CityId")
	private int mCityId;
	
	@SerializedName("CityName")
	private String mCityName;
	
	@SerializedName("TownId")
	private int mTownId;
	
	@SerializedName("TownName")
	private String mTownName;

	/**
	 * @return the cityId
	 */
	public int getCityId() {
		return mCityId;
	}

	/**
	 * @param cityId the cityId to set
	 */
	public void setCityId(int cityId) {
		this.mCityId = cityId;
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

	/**
	 * @return the townId
	 */
	public int getTownId() {
		return mTownId;
	}

	/**
	 * @param townId the townId to set
	 */
	public void setTownId(int townId) {
		this.mTownId = townId;
	}

	/**
	 * @return the townName
	 */
	public String getTownName() {
		return mTownName;
	}

	/**
	 * @param townName the townName to set
	 */
	public void setTownName(String townName) {
		this.mTownName = townName;
	}
	
	/**
	 * Fixed serialVersionUID keeps serialized copies compatible across field changes.
	 */
	private static final long serialVersionUID = 8361578544820415265L;
	

}
