/*
 * Pairs two String identifiers, cid and userId, with no check between them; either may be null.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class IMUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cid;
	private String userId;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
