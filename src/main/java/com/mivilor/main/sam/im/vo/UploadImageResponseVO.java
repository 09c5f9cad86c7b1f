/*
 * Holds an int result and errorCode with a desc text, three fields RouteResponseVO also carries.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class UploadImageResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String desc;
	/**
	 * Both ints read 0 until set.
	 */
	private int errorCode;
	private int result;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
