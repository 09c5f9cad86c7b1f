/*
 * Holds a short summary of one order: its code, type, creation time, amounts, package and product
 * counts and one product picture path.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class MyMobileOrderForIMSimpleVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The counts and types are Integer wrappers, so each may be null; unboxing a null into an int
	 * throws NullPointerException.
	 */
	private Integer businessType;
	/**
	 * orderAmount is a Double but orderDeliveryFee a BigDecimal, so a total needs a conversion
	 * first, such as BigDecimal.valueOf(orderAmount).add(orderDeliveryFee).
	 */
	private Double orderAmount;
	private String orderCode;
	private Date orderCreateTime;
	private BigDecimal orderDeliveryFee;
	private Integer orderType;
	private Integer packageNum;
	private Integer productCount;
	private String productPicPath;

	public Integer getBusinessType() {
		return businessType;
	}

	public void setBusinessType(Integer businessType) {
		this.businessType = businessType;
	}

	public Double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(Double orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it changes this summary too.
	 */
	public Date getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public BigDecimal getOrderDeliveryFee() {
		return orderDeliveryFee;
	}

	public void setOrderDeliveryFee(BigDecimal orderDeliveryFee) {
		this.orderDeliveryFee = orderDeliveryFee;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Integer getPackageNum() {
		return packageNum;
	}

	public void setPackageNum(Integer packageNum) {
		this.packageNum = packageNum;
	}

	public Integer getProductCount() {
		return productCount;
	}

	public void setProductCount(Integer productCount) {
		this.productCount = productCount;
	}

	public String getProductPicPath() {
		return productPicPath;
	}

	public void setProductPicPath(String productPicPath) {
		this.productPicPath = productPicPath;
	}
}
