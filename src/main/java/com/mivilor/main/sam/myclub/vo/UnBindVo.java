/*
 * A serializable bean pairing an end-user id and a card number with an Integer result, each read
 * and written through a plain getter and setter.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class UnBindVo implements Serializable{
	private static final long serialVersionUID = -8277037956525609205L;
	/**
	 * endUserId is a primitive long and defaults to 0, while result is an Integer that stays null
	 * until it is set.
	 */
	private long endUserId;
	private String samCardNo;
	private Integer result;
	
	public long getEndUserId() {
		return endUserId;
	}
	public void setEndUserId(long endUserId) {
		this.endUserId = endUserId;
	}
	public String getSamCardNo() {
		return samCardNo;
	}
	public void setSamCardNo(String samCardNo) {
		this.samCardNo = samCardNo;
	}
	public Integer getResult() {
		return result;
	}
	public void setResult(Integer result) {
		this.result = result;
	}

}
