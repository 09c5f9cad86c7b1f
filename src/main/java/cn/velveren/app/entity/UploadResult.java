/*
 * Serializable holder for an upload response: the info, file and length values mapped from JSON,
 * plus a local path that is set separately. The constants list the known outcome strings of an
 * upload as plain text.
 */
package cn.velveren.app.entity;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UploadResult implements Serializable {

	private static final long serialVersionUID = 5904579940955323410L;

	/**
	 * Outcome codes as raw strings; any comparison matches the exact text, so a literal such as
	 * UnknowAction must stay as written.
	 */
	public static final String UPLOAD_RESULT_OK = "OK";
	public static final String UPLOAD_RESULT_NOFILE = "NoFile";
	public static final String UPLOAD_RESULT_INVALID_REFERER = "InvalidReferer";
	public static final String UPLOAD_RESULT_INVALID_FILE_TYPE = "InvalidFileType";
	public static final String UPLOAD_RESULT_UNKNOWN_ACTION = "UnknowAction";
	public static final String UPLOAD_RESULT_LIMITED_SIZE = "LimitedSize";
	public static final String UPLOAD_RESULT_UNKNOWN_FILE_KEY = "UnknowFileKey";
	public static final String UPLOAD_RESULT_MAX_UPLOAD_LIMITED = "MaxUploadLimited";
	public static final String UPLOAD_RESULT_SERVER_ERROR = "ServerError";
	public static final String UPLOAD_RESULT_REQUEST_LIMITED = "RequestLimited";
	public static final String UPLOAD_RESULT_UNKNOWN_ERROR = "UnknowError";

	@SerializedName("info")
	private String mInfo;

	@SerializedName("file")
	private String mFile;

	/**
	 * Kept as a String exactly as mapped; parse it before doing any arithmetic.
	 */
	@SerializedName("length")
	private String mLength;
	/**
	 * Unlike the other three fields it has no SerializedName key; it is filled only through
	 * setLocalPath.
	 */
	private String mlocalPath;

	public void setInfo(String info) {
		this.mInfo = info;
	}

	public String getInfo() {
		return mInfo;
	}

	public void setFile(String file) {
		this.mFile = file;
	}

	public String getFile() {
		return mFile;
	}

	public void setLength(String length) {
		this.mLength = length;
	}

	public String getLength() {
		return mLength;
	}

	public String getLocalPath() {
		return mlocalPath;
	}

	public void setLocalPath(String path) {
		this.mlocalPath = path;
	}
}
