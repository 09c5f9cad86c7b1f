/*
 * Plain container for top-up figures: payable and product amounts, delivery fee, free-delivery
 * condition and weight, the amount still to buy for free delivery, and the cash reduction. Every
 * field is null until set, unlike SamBag, whose amounts start at zero.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 凑单优惠信息，应用于凑单系列播报
 *
 */
public class SamCouDanOutput implements Serializable {

	/**
	 * Serial version 1 stays fixed for as long as the field layout is compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 应付金额	BigDecimal*/
    private BigDecimal payableAmount;
    
    /** 免邮阈值	BigDecimal*/
    private BigDecimal deliveryFeeFreeWeight;
    
    /** 满减的现金额度	Integer*/
    private Integer reduceAmount;
    
    /** 免邮条件	BigDecimal*/
    private BigDecimal deliveryFeeFreeCondition;
    
    /** 商品总额	BigDecimal*/
    private BigDecimal productAmount;
    
	/** 邮费	BigDecimal */
	private BigDecimal deliveryFee;
	
	/**再买多少元商品，即可免邮费	BigDecimal*/
	private BigDecimal deliveryFeeBuyMore;

	public BigDecimal getPayableAmount() {
		return payableAmount;
	}

	public void setPayableAmount(BigDecimal payableAmount) {
		this.payableAmount = payableAmount;
	}

	public BigDecimal getDeliveryFeeFreeWeight() {
		return deliveryFeeFreeWeight;
	}

	public void setDeliveryFeeFreeWeight(BigDecimal deliveryFeeFreeWeight) {
		this.deliveryFeeFreeWeight = deliveryFeeFreeWeight;
	}

	/**
	 * The reduction is a boxed Integer rather than BigDecimal like the other amounts. It holds
	 * whole units only, and unboxing a null value throws NullPointerException.
	 */
	public Integer getReduceAmount() {
		return reduceAmount;
	}

	public void setReduceAmount(Integer reduceAmount) {
		this.reduceAmount = reduceAmount;
	}

	public BigDecimal getDeliveryFeeFreeCondition() {
		return deliveryFeeFreeCondition;
	}

	public void setDeliveryFeeFreeCondition(BigDecimal deliveryFeeFreeCondition) {
		this.deliveryFeeFreeCondition = deliveryFeeFreeCondition;
	}

	public BigDecimal getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(BigDecimal productAmount) {
		this.productAmount = productAmount;
	}

	public BigDecimal getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(BigDecimal deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	/**
	 * Stored as given; it is not computed from deliveryFeeFreeCondition and productAmount here.
	 */
	public BigDecimal getDeliveryFeeBuyMore() {
		return deliveryFeeBuyMore;
	}

	public void setDeliveryFeeBuyMore(BigDecimal deliveryFeeBuyMore) {
		this.deliveryFeeBuyMore = deliveryFeeBuyMore;
	}	
	
}
