/*
 * Serializable value object holding a shopper's account balances for checkout: usable cash and
 * stored-value card amounts, the amounts still to pay from each, the amounts already applied, a
 * usable-card count and two basket flags. Every amount starts at BigDecimal.ZERO, so a fresh
 * object reads as zero rather than null. The class computes nothing, and no relation between
 * balances, amounts to pay and amounts paid is checked here.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class ShoppingPaymentAccount implements Serializable {
	
	private static final long serialVersionUID = 7608027893393473034L;
	/**
	 * 用户现金账户可用金额
	 */
	private BigDecimal useableCashAmount =BigDecimal.ZERO;
	/**
	 * 用户储值卡可用金额
	 */
	private BigDecimal useableCardAmount =BigDecimal.ZERO;
	
	/**
	 * Held apart from useableCardAmount; both start at zero, and nothing in this class ties one to
	 * the other.
	 */
	private BigDecimal useableCardAmountInAccount=BigDecimal.ZERO;
	
	/**
	 * 储值卡需要支付
	 */
	private BigDecimal cardAmountNeedToPay=BigDecimal.ZERO;
	/**
	 * 现金账户需要支付
	 */
	private BigDecimal cashAmountNeedToPay=BigDecimal.ZERO;
	/**
	 * 现金账户被使用金额
	 */
	private BigDecimal paidByAccount=BigDecimal.ZERO;
	/**
	 * 使用储值卡支付金额
	 */
	private BigDecimal paidByCard=BigDecimal.ZERO;
	/**
	 * 优益券支付金额
	 */
	private BigDecimal paidByRebate=BigDecimal.ZERO;
	
	
	/**
	 * 可用卡券
	 */
	private int useableCardNum =0;
	
	/**
	 * Plain flag, false until set, read through isContainSecondGood.
	 */
	private boolean containSecondGood=false;
	
	private boolean containCommissionGood=false;//包含佣金商品


	
	/**
	 * Setters store the value as given with no null check, so setting null replaces the ZERO
	 * default and the getter then returns null.
	 */
	public BigDecimal getUseableCashAmount() {
		return useableCashAmount;
	}
	public void setUseableCashAmount(BigDecimal useableCashAmount) {
		this.useableCashAmount = useableCashAmount;
	}
	public BigDecimal getUseableCardAmount() {
		return useableCardAmount;
	}
	public void setUseableCardAmount(BigDecimal useableCardAmount) {
		this.useableCardAmount = useableCardAmount;
	}
	/**
	 * The need-to-pay and paid-by amounts are set independently, so a caller that changes one must
	 * update any related amount itself.
	 */
	public BigDecimal getCardAmountNeedToPay() {
		return cardAmountNeedToPay;
	}
	public void setCardAmountNeedToPay(BigDecimal cardAmountNeedToPay) {
		this.cardAmountNeedToPay = cardAmountNeedToPay;
	}
	public BigDecimal getCashAmountNeedToPay() {
		return cashAmountNeedToPay;
	}
	public void setCashAmountNeedToPay(BigDecimal cashAmountNeedToPay) {
		this.cashAmountNeedToPay = cashAmountNeedToPay;
	}
	public BigDecimal getPaidByAccount() {
		return paidByAccount;
	}
	public void setPaidByAccount(BigDecimal paidByAccount) {
		this.paidByAccount = paidByAccount;
	}
	public BigDecimal getPaidByCard() {
		return paidByCard;
	}
	public void setPaidByCard(BigDecimal paidByCard) {
		this.paidByCard = paidByCard;
	}
	/**
	 * Starts at 0; no lower bound is checked, so a negative count is stored as given.
	 */
	public int getUseableCardNum() {
		return useableCardNum;
	}
	public void setUseableCardNum(int useableCardNum) {
		this.useableCardNum = useableCardNum;
	}
	public boolean isContainSecondGood() {
		return containSecondGood;
	}
	public void setContainSecondGood(boolean containSecondGood) {
		this.containSecondGood = containSecondGood;
	}
	
	
	public boolean isContainCommissionGood() {
		return containCommissionGood;
	}
	public void setContainCommissionGood(boolean containCommissionGood) {
		this.containCommissionGood = containCommissionGood;
	}
	public BigDecimal getPaidByRebate() {
		return paidByRebate;
	}
	public void setPaidByRebate(BigDecimal paidByRebate) {
		this.paidByRebate = paidByRebate;
	}
	public BigDecimal getUseableCardAmountInAccount() {
		return useableCardAmountInAccount;
	}
	public void setUseableCardAmountInAccount(BigDecimal useableCardAmountInAccount) {
		this.useableCardAmountInAccount = useableCardAmountInAccount;
	}

	
	
}
