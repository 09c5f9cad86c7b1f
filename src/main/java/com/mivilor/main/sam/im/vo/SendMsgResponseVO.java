/*
 * Returns a sent message's msgId and sendTime as Strings, with an int errorCode and a desc text.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class SendMsgResponseVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String desc;
	/**
	 * No result field here, so errorCode is the only number to test; it reads 0 until set.
	 */
	private int errorCode;
	private String msgId;
	private String sendTime;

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

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
