/*
 * Holds the bank name, account and company name for a transfer as three nullable Strings. compAcct
 * is a String, so leading zeros or separators in an account number are kept exactly as given
 * rather than lost to numeric parsing.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;

public class TransferAccountInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String bankName;
	private String compAcct;
	private String compName;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCompAcct() {
		return compAcct;
	}

	public void setCompAcct(String compAcct) {
		this.compAcct = compAcct;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}
}
