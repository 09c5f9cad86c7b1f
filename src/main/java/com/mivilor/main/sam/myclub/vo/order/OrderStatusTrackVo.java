/*
 * Serializable bean for one entry in an order's status history: the order code, what was done and
 * a remark, and the time given both as a Date and as separate day and time strings.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;
import java.util.Date;

public class OrderStatusTrackVo implements Serializable{
private static final long serialVersionUID = -5235577689634220421L;
	
	private String orderCode;
	
	/**
	 * oprDay and oprTime are set separately from oprDate; nothing here derives one from the other,
	 * so a caller must keep all three consistent.
	 */
	private String oprDay;
	
	private String oprTime;
	
	private String oprContent;
	
	private String oprRemark;

	private Date oprDate;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOprDay() {
		return oprDay;
	}

	public void setOprDay(String oprDay) {
		this.oprDay = oprDay;
	}

	public String getOprTime() {
		return oprTime;
	}

	public void setOprTime(String oprTime) {
		this.oprTime = oprTime;
	}

	public String getOprContent() {
		return oprContent;
	}

	public void setOprContent(String oprContent) {
		this.oprContent = oprContent;
	}

	public String getOprRemark() {
		return oprRemark;
	}

	public void setOprRemark(String oprRemark) {
		this.oprRemark = oprRemark;
	}

	public Date getOprDate() {
		return oprDate;
	}

	public void setOprDate(Date oprDate) {
		this.oprDate = oprDate;
	}

}
