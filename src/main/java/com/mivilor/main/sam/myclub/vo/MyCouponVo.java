/*
 * Serializable holder for a start date and an end date.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 优惠券的有效期
 */
public class MyCouponVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both dates are mutable and are stored and returned by reference. Nothing checks that the
	 * start date comes before the end date.
	 */
	private Date startDate;
	private Date endDate;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
