/*
 * JSON-mapped province entry: a numeric ProvinceId and a ProvinceName string, read and written
 * through plain accessors.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class AddressProvinceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("ProvinceName")
	private String mProvinceName;

	/**
	 * A primitive int, so it reads 0 until set, and 0 cannot be told apart from an id that was
	 * never filled.
	 */
	@SerializedName("ProvinceId")
	private int mProvinceId;



	public int getProvinceId() {
		return mProvinceId;
	}

	public void setProvinceId(int value) {
		mProvinceId = value;
	}

	public String getProvinceName() {
		return mProvinceName;
	}

	public void setProvinceName(String value) {
		mProvinceName = value;
	}
}
