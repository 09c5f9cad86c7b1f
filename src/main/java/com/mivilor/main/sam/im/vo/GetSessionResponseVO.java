/*
 * Carries one session answer: the csr id and name, the customer id and an int result, each set and
 * read as is.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class GetSessionResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as a String here, while OfflineMsgResponseVO holds its csrId as a Long.
	 */
	private String csrId;
	private String csrName;
	private String customerId;
	private int result;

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

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
