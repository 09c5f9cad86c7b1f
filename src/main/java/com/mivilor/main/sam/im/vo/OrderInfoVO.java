/*
 * Holds one order's code, time, price and delivery fee.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class OrderInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderCode;
	/**
	 * Money kept as Double, so sums can drift: 0.1 + 0.2 gives 0.30000000000000004, and a missing
	 * value is null, not 0.
	 */
	private Double orderDeliveryFee;
	private Double orderPrice;
	/**
	 * A String, unlike the Date orderCreateTime of MyMobileOrderForIMSimpleVo.
	 */
	private String orderTime;

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Double getOrderDeliveryFee() {
		return orderDeliveryFee;
	}

	public void setOrderDeliveryFee(Double orderDeliveryFee) {
		this.orderDeliveryFee = orderDeliveryFee;
	}

	public Double getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(Double orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
