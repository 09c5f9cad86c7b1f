/*
 * Serializable bundle of three strings: a real name, a certificate name and a certificate number.
 * Each is stored as given and is null until set.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class MemberVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String realName;
	private String endUserCertName;
	private String endUserCertNo;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEndUserCertName() {
		return endUserCertName;
	}

	public void setEndUserCertName(String endUserCertName) {
		this.endUserCertName = endUserCertName;
	}

	public String getEndUserCertNo() {
		return endUserCertNo;
	}

	public void setEndUserCertNo(String endUserCertNo) {
		this.endUserCertNo = endUserCertNo;
	}
}
