/*
 * Serializable value object for the delivery choice at checkout: self-fetch point details,
 * delivery ids and service type, the receiving period and date with their display texts, remarks,
 * fees, a time window and a list of delivery dates. Dates and times are held as plain strings and
 * are not parsed or checked here. The two fees start at BigDecimal.ZERO and deliveryDates starts
 * as an empty list; every other field starts null.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingSelectedDelivery implements Serializable{

	private static final long serialVersionUID = 5013642872516482284L;
	/**
	 * Long wrapper, so null marks no self-fetch point chosen; selfFetchName and selfFetchPhone
	 * likewise stay null until set.
	 */
	private Long selfFetchId;

	private String selfFetchName;

	private String selfFetchPhone;

	/**
	 * Wrapper types here and on deliveryServiceType, deliveryMethodId and receiverPeriod let null
	 * mean unset, distinct from 0.
	 */
	private Long deliveryId;

	private Integer deliveryServiceType;

	private Integer deliveryMethodId;

	private String name;

	private Integer receiverPeriod;

	/**
	 * 收货时间
	 */
	private String receiverDate;

	/**
	 * Free text like orderMark; stored as given, with no length or content check.
	 */
	private String remarks;

	private String orderMark;

	/**
	 * Starts at zero like onTimeFee; the two fees are kept apart and never summed in this class.
	 */
	private BigDecimal fee = BigDecimal.ZERO;

	private String description;

	/**
	 * Display text, set independently of receiverDate, so changing the date does not update it.
	 */
	private String receiverDateDesc;

	private String recevierWeekDesc;

	private BigDecimal onTimeFee = BigDecimal.ZERO;

	/**
	 * Stored as text with endTime; nothing checks that the start comes before the end.
	 */
	private String startTime;

	private String endTime;

	private String expectReceiveDateTo;

	/**
	 * The getter returns this live list, so adding to it changes this object; setDeliveryDates may
	 * replace it with null.
	 */
	private List<DeliveryDate> deliveryDates = new ArrayList<DeliveryDate>();

	public Long getSelfFetchId() {
		return selfFetchId;
	}

	public void setSelfFetchId(Long selfFetchId) {
		this.selfFetchId = selfFetchId;
	}

	public String getSelfFetchName() {
		return selfFetchName;
	}

	public void setSelfFetchName(String selfFetchName) {
		this.selfFetchName = selfFetchName;
	}

	public String getExpectReceiveDateTo() {
		return expectReceiveDateTo;
	}

	public void setExpectReceiveDateTo(String expectReceiveDateTo) {
		this.expectReceiveDateTo = expectReceiveDateTo;
	}

	public String getOrderMark(){
		return orderMark;
	}

	public void setOrderMark(String orderMark){
		this.orderMark=orderMark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getDeliveryMethodId() {
		return deliveryMethodId;
	}

	public void setDeliveryMethodId(Integer deliveryMethodId) {
		this.deliveryMethodId = deliveryMethodId;
	}

	public Integer getReceiverPeriod() {
		return receiverPeriod;
	}

	public void setReceiverPeriod(Integer receiverPeriod) {
		this.receiverPeriod = receiverPeriod;
	}

	public String getReceiverDate() {
		return receiverDate;
	}

	public void setReceiverDate(String receiverDate) {
		this.receiverDate = receiverDate;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public BigDecimal getFee() {
		return fee;
	}

	public void setFee(BigDecimal fee) {
		this.fee = fee;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReceiverDateDesc() {
		return receiverDateDesc;
	}

	public void setReceiverDateDesc(String receiverDateDesc) {
		this.receiverDateDesc = receiverDateDesc;
	}

	public String getRecevierWeekDesc() {
		return recevierWeekDesc;
	}

	public void setRecevierWeekDesc(String recevierWeekDesc) {
		this.recevierWeekDesc = recevierWeekDesc;
	}

	public BigDecimal getOnTimeFee() {
		return onTimeFee;
	}

	public void setOnTimeFee(BigDecimal onTimeFee) {
		this.onTimeFee = onTimeFee;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public List<DeliveryDate> getDeliveryDates() {
		return deliveryDates;
	}

	public void setDeliveryDates(List<DeliveryDate> deliveryDates) {
		this.deliveryDates = deliveryDates;
	}

	public String getSelfFetchPhone() {
		return selfFetchPhone;
	}

	public void setSelfFetchPhone(String selfFetchPhone) {
		this.selfFetchPhone = selfFetchPhone;
	}

	public Long getDeliveryId() {
		return deliveryId;
	}

	public void setDeliveryId(Long deliveryId) {
		this.deliveryId = deliveryId;
	}

	public Integer getDeliveryServiceType() {
		return deliveryServiceType;
	}

	public void setDeliveryServiceType(Integer deliveryServiceType) {
		this.deliveryServiceType = deliveryServiceType;
	}

}
