package cn.velveren.app.entity;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * A service answer that carries its data with a code and a description.
 */
public class ServiceMessage<T> {
	@SerializedName("Code")
	private int mCode;
	@SerializedName("Description")
	private String mDescription;
	@SerializedName("Data")
	private T mData;

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public T getData() {
		return mData;
	}

	public void setData(T data) {
		mData = data;
	}
}
