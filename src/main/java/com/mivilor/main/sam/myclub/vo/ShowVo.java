package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds the data for showing one card: its type and number, two status fields, start and expiry
 * dates, an order id, a picture URL, a user name and a renewal flag. Every field is plain get/set
 * with no validation and no link between fields, so nothing here checks that startDate comes
 * before expireDate.
 */
public class ShowVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cardType;
	/**
	 * The two statuses differ in type: entityCardStatus is an Integer while serieCardStatus below
	 * is a String, so they can't be compared directly.
	 */
	private Integer entityCardStatus;
	/**
	 * Date is mutable and the getter and setter share one instance, so changing a returned Date
	 * changes this object too.
	 */
	private Date expireDate;
	private Long orderId;
	private String picUrl;
	/**
	 * renewalFlag is a primitive boolean, so it defaults to false and can't be null, unlike the
	 * other fields; its accessor is isRenewalFlag.
	 */
	private boolean renewalFlag;
	private String samCardNo;
	private String serieCardStatus;
	private Date startDate;
	private String userName;

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public Integer getEntityCardStatus() {
		return entityCardStatus;
	}

	public void setEntityCardStatus(Integer entityCardStatus) {
		this.entityCardStatus = entityCardStatus;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public boolean isRenewalFlag() {
		return renewalFlag;
	}

	public void setRenewalFlag(boolean renewalFlag) {
		this.renewalFlag = renewalFlag;
	}

	public String getSamCardNo() {
		return samCardNo;
	}

	public void setSamCardNo(String samCardNo) {
		this.samCardNo = samCardNo;
	}

	public String getSerieCardStatus() {
		return serieCardStatus;
	}

	public void setSerieCardStatus(String serieCardStatus) {
		this.serieCardStatus = serieCardStatus;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
