/*
 * Carries the state of one customer-service chat session as a mutable serializable bean: the
 * agent, merchant and site, queue size, online state, start time, read flag and a free-form query
 * object. Each field has a plain getter and setter with no checks, and nothing links one field to
 * another.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Serialization writes every field, so whatever object is stored in rightQueryStr must be
 * serializable, or writing the instance throws NotSerializableException.
 */
public class ServiceMessageInfo implements Serializable {
	
	/**
	 * messageType and messageTypeCode are separate boxed Longs, both null until set; neither
	 * setter fills in the other.
	 */
	private Long messageType;
	
	private Long messageTypeCode;
	
	/**
	 * 会话状态
	 */
	private int customerMemberState;
	
	/**
	 * 站点
	 */
	private int mcSite;
	
	/**
	 * 会话职位id
	 */
	private int positionId;
	
	/**
	 * 商户id
	 */
	private String merchantId;
	
	private int customerType;
	
	/**
	 * 是否激活会话
	 */
	private boolean online;
	
	private int csrType;
	
	/**
	 * 等待的队列数量
	 */
	private int num;
	
	private String csrNickName;
	
	/**
	 * 客服名称
	 */
	private String csrName;
	
	private String logoURL;
	
	/**
	 * Date is mutable and getStartTime returns the stored object, so a caller that changes it
	 * changes this session's start time.
	 */
	private Date startTime;
	
	/**
	 * Typed as Object, so callers must cast the value back to whatever type they stored.
	 */
	private Object rightQueryStr;
	
	/**
	 * 客服id
	 */
	private String csrId;
	
	private String sessionId;
	
	/**
	 * Primitive int, so a new instance reads 0 until setIsRead is called.
	 */
	private int isRead;

	public Long getMessageTypeCode() {
		return messageTypeCode;
	}

	public void setMessageTypeCode(Long messageTypeCode) {
		this.messageTypeCode = messageTypeCode;
	}

	public Long getMessageType() {
		return messageType;
	}

	public void setMessageType(Long messageType) {
		this.messageType = messageType;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	/**
	 * 客户会话状态
	 */
	public int getCustomerMemberState() {
		return customerMemberState;
	}
	
	
	
	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setCustomerMemberState(int customerMemberState) {
		this.customerMemberState = customerMemberState;
	}
	/**
	 * 客户类型
	 */
	public int getCustomerType() {
		return customerType;
	}

	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	/**
	 * 小二类型
	 */
	public int getCsrType() {
		return csrType;
	}

	public void setCsrType(int csrType) {
		this.csrType = csrType;
	}

	/**
	 * 等待数量
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * 客服的id，不是用户id
	 */
	public String getCsrId() {
		return csrId;
	}

	public void setCsrId(String csrId) {
		this.csrId = csrId;
	}
	
	public String getCsrNickName() {
		return csrNickName;
	}

	public void setCsrNickName(String csrNickName) {
		this.csrNickName = csrNickName;
	}

	public String getCsrName() {
		return csrName;
	}

	public void setCsrName(String csrName) {
		this.csrName = csrName;
	}
	
	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public int getMcSite() {
		return mcSite;
	}
	
	public void setMcSite(int mcSite) {
		this.mcSite = mcSite;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}
	/**
	 * 会话是否激活
	 */
	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
	
	public Object getRightQueryStr() {
		return rightQueryStr;
	}

	public void setRightQueryStr(Object rightQueryStr) {
		this.rightQueryStr = rightQueryStr;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
}
