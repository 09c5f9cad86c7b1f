/*
 * Holds domestic shipping data for an order: the delivery method name, address, carrier phone,
 * description, tracking number text and a track count. Each is bound to a JSON key, and each
 * accessor stores or returns the string unchanged.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * 类SOChinaPostInfo.java的实现描述：国内物流单号信息
 */
public class SOChinaPostInfo {
	@SerializedName("DisplayName")
	private String mDisplayName;//邮寄方式
	@SerializedName("Address")
	private String mAddress;
	@SerializedName("Phone")
	private String mPhone;//物流公司联系方式
	@SerializedName("Description")
	private String mDescription;//邮寄方式说明
	/**
	 * The tracking number is kept as one string, and nothing here splits or validates it.
	 */
	@SerializedName("TrackNumberString")
	private String mTrackNumberString;//物流编号
	/**
	 * The key trackCount starts with a lower-case letter, unlike the other keys here, and the
	 * count is kept as a String rather than a number.
	 */
	@SerializedName("trackCount")
	private String mTrackCount;
	public String getAddress() {
		return mAddress;
	}

	public void setAddress(String address) {
		this.mAddress = address;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

    public String getTrackCount() {
        return mTrackCount;
    }
    
    public void setTrackCount(String trackCount) {
        mTrackCount = trackCount;
    }
    
    public String getTrackNumberString() {
        return mTrackNumberString;
    }

    public void setTrackNumberString(String trackNumberString) {
        mTrackNumberString = trackNumberString;
    }


}
