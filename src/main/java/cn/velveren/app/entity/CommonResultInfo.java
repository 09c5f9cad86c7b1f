package cn.velveren.app.entity;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * The common answer of an update request: Status 1 is success, anything else a failure told by
 * Code and Description.
 */
public class CommonResultInfo {
	@SerializedName("Status")
	private int mStatus;
	@SerializedName("Code")
	private int mCode;
	@SerializedName("Description")
	private String mDescription;
	@SerializedName("ErrorMessage")
	private String mErrorMessage;

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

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

	public String getErrorMessage() {
		return mErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		mErrorMessage = errorMessage;
	}
}
