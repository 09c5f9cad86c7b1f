/*
 * Reports an int code with a des text, instead of the result and errorCode pair the other
 * responses use.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class SatisfactionResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String des;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}
}
