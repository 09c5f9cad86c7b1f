/*
 * Carries the csrId and csrName, a desc text, int errorCode and result, an online flag, a sid and
 * a welword, each set and read as is.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class RouteResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String csrId;
	private String csrName;
	private String desc;
	private int errorCode;
	/**
	 * Read through isOnline, the JavaBeans form for a boolean; false until set.
	 */
	private boolean online;
	private int result;
	/**
	 * The five fields errorCode, online, result, sid and welword repeat SessionResponseVO exactly,
	 * same names and types.
	 */
	private String sid;
	private String welword;

	public String getCsrId() {
		return csrId;
	}

	public void setCsrId(String csrId) {
		this.csrId = csrId;
	}

	public String getCsrName() {
		return csrName;
	}

	public void setCsrName(String csrName) {
		this.csrName = csrName;
	}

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

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getWelword() {
		return welword;
	}

	public void setWelword(String welword) {
		this.welword = welword;
	}
}
