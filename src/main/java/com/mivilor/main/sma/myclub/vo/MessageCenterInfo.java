/*
 * Serializable value holder for one message-center entry: text and H5 content, title, icon and
 * link, sender and merchant ids, message id and type codes, read state, count, position and online
 * flag. All accessors are plain reads and writes with no checks, so defaults are null for objects
 * and 0 or false for primitives until set.
 */
package com.mivilor.main.sma.myclub.vo;

import java.io.Serializable;
import java.util.Date;

public class MessageCenterInfo implements Serializable {

	/**
	 * Fixed so that instances serialized earlier can still be read; changing it makes those stored
	 * forms fail to deserialize.
	 */
	private static final long serialVersionUID = -6345748164294025055L;

	private String content;
	/**
	 * The getter and setter pass this Date object itself, so a caller changing it changes the
	 * value held here.
	 */
	private Date createTime;
	private String csrId;
	private int csrType;
	private String h5Content;
	private String iconUrl;
	private int isRead;
	private String linkUrl;
	private int mcSite;
	private String merchantId;
	/**
	 * Boxed Long fields can be null, unlike the int fields, so unboxing them without a check can
	 * throw.
	 */
	private Long messageId;
	private Long messageType;
	private Long messageTypeCode;
	private String messsageDscribe;
	private int num;
	private boolean online;
	private int positionId;
	private String title;
	
	
	public String getContent() {
		return content;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public String getCsrId() {
		return csrId;
	}
	public int getCsrType() {
		return csrType;
	}
	public String getH5Content() {
		return h5Content;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public int getIsRead() {
		return isRead;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public int getMcSite() {
		return mcSite;
	}
	public String getMerchantId() {
		return merchantId;
	}
	public Long getMessageId() {
		return messageId;
	}
	public Long getMessageType() {
		return messageType;
	}
	public Long getMessageTypeCode() {
		return messageTypeCode;
	}
	public String getMesssageDscribe() {
		return messsageDscribe;
	}
	public int getNum() {
		return num;
	}
	public int getPositionId() {
		return positionId;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * The boolean uses the is-prefix, so JavaBeans-style mappers see it as the property online.
	 */
	public boolean isOnline() {
		return online;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setCsrId(String csrId) {
		this.csrId = csrId;
	}
	public void setCsrType(int csrType) {
		this.csrType = csrType;
	}
	public void setH5Content(String h5Content) {
		this.h5Content = h5Content;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setMcSite(int mcSite) {
		this.mcSite = mcSite;
	}
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}
	public void setMessageType(Long messageType) {
		this.messageType = messageType;
	}
	public void setMessageTypeCode(Long messageTypeCode) {
		this.messageTypeCode = messageTypeCode;
	}
	public void setMesssageDscribe(String messsageDscribe) {
		this.messsageDscribe = messsageDscribe;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setOnline(boolean online) {
		this.online = online;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
}
