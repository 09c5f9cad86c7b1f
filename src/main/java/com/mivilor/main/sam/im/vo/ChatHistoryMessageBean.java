/*
 * Mutable record of one chat history message. It holds the csrId and customerId, the message id
 * and body, int message and send types, and create and send times kept as strings. Setters store
 * values unchecked, so null or any int passes through as given, and the primitive types read 0
 * when never set.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class ChatHistoryMessageBean implements Serializable {
	/**
	 * Fixed at 1, so serialized instances still deserialize after edits that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String createTime;
	private String csrId;
	private String customerId;
	private String messageBody;
	private int messageType;
	private String msgId;
	private String sendTime;
	private int sendType;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCsrId() {
		return csrId;
	}

	public void setCsrId(String csrId) {
		this.csrId = csrId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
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

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}
}
