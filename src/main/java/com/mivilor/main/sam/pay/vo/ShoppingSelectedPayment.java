/*
 * Serializable value object for the payment chosen at checkout: the total to pay, product amount,
 * points, postage, order discount and the amounts covered by coupons, a delivery fee coupon, the
 * card account and the cash account. It also links the chosen payment method and bank and a flag
 * for the payment channel. All amounts start at BigDecimal.ZERO, and none is derived from the
 * others here, so the caller keeps the total consistent with its parts.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShoppingSelectedPayment implements Serializable{
	
	private static final long serialVersionUID = 8359767345353223621L;

	/**
	 * 应付总额
	 */
	private BigDecimal amountNeed2Pay=BigDecimal.ZERO;
	
	
	/**
	 * Set independently of amountNeed2Pay; changing any part does not recompute the total.
	 */
	private BigDecimal productAmount=BigDecimal.ZERO;
	
	private BigDecimal yhdIntegral=BigDecimal.ZERO;
	
	private BigDecimal postage=BigDecimal.ZERO;
	
	private BigDecimal orderPromotionDiscount=BigDecimal.ZERO;
	
	/**
	 * 优惠券支付金额
	 */
	private BigDecimal paidByCoupon=BigDecimal.ZERO;
	
	/**
	 *  运费优惠券支付金额
	 */
	private BigDecimal paidByDeliveryFeeCoupon=BigDecimal.ZERO;

	/**
	 * Starts at zero like paidByCashAccount; no check stops the covered amounts from exceeding the
	 * total.
	 */
	private BigDecimal paidByCardAccount=BigDecimal.ZERO;
	
	private BigDecimal paidByCashAccount=BigDecimal.ZERO;
	
	
	/**
	 * 需要支付选中的银行
	 */
	private ShoppingBank  selectedBank;

	/**
	 * 支付方式
	 */
	private ShoppingPayment payment;
	
	/**
	 * 是否是杉德支付
	 */
	private boolean isSandPay;
	

	/**
	 * Holds a ShoppingPayment, whose getPaymentGateWays rebuilds its gateway list on each call.
	 */
	public ShoppingPayment getPayment() {
		return payment;
	}

	public void setPayment(ShoppingPayment payment) {
		this.payment = payment;
	}

	public BigDecimal getAmountNeed2Pay() {
		return amountNeed2Pay;
	}

	public void setAmountNeed2Pay(BigDecimal amountNeed2Pay) {
		this.amountNeed2Pay = amountNeed2Pay;
	}

	public ShoppingBank getSelectedBank() {
		return selectedBank;
	}

	public void setSelectedBank(ShoppingBank selectedBank) {
		this.selectedBank = selectedBank;
	}

	public BigDecimal getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(BigDecimal productAmount) {
		this.productAmount = productAmount;
	}

	public BigDecimal getYhdIntegral() {
		return yhdIntegral;
	}

	public void setYhdIntegral(BigDecimal yhdIntegral) {
		this.yhdIntegral = yhdIntegral;
	}

	public BigDecimal getPostage() {
		return postage;
	}

	public void setPostage(BigDecimal postage) {
		this.postage = postage;
	}

	public BigDecimal getOrderPromotionDiscount() {
		return orderPromotionDiscount;
	}

	public void setOrderPromotionDiscount(BigDecimal orderPromotionDiscount) {
		this.orderPromotionDiscount = orderPromotionDiscount;
	}

	public BigDecimal getPaidByCoupon() {
		return paidByCoupon;
	}

	public void setPaidByCoupon(BigDecimal paidByCoupon) {
		this.paidByCoupon = paidByCoupon;
	}

	
	public BigDecimal getPaidByCardAccount() {
		return paidByCardAccount;
	}

	public void setPaidByCardAccount(BigDecimal paidByCardAccount) {
		this.paidByCardAccount = paidByCardAccount;
	}

	public BigDecimal getPaidByCashAccount() {
		return paidByCashAccount;
	}

	public void setPaidByCashAccount(BigDecimal paidByCashAccount) {
		this.paidByCashAccount = paidByCashAccount;
	}

	/**
	 * Under JavaBeans naming, isSandPay and setSandPay form one property called sandPay.
	 */
	public boolean isSandPay() {
		return isSandPay;
	}

	public void setSandPay(boolean isSandPay) {
		this.isSandPay = isSandPay;
	}

	public BigDecimal getPaidByDeliveryFeeCoupon() {
		return paidByDeliveryFeeCoupon;
	}

	public void setPaidByDeliveryFeeCoupon(BigDecimal paidByDeliveryFeeCoupon) {
		this.paidByDeliveryFeeCoupon = paidByDeliveryFeeCoupon;
	}
	
	
	
	
	

}
