/*
 * Serializable container gathering the checkout payment state: the list of offered payment
 * methods, the chosen payment with its totals, the account balances, a coupon part and a privilege
 * part. Only the payment list is created by the constructor; the other four parts start null and
 * are filled through their setters.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingPaymentList implements Serializable{

	private static final long serialVersionUID = -8588994710918277344L;

	private List<ShoppingPayment> payments;

	/**
	 * Starts null until setSelectedPayment runs, as do paymentAccount, paymentCoupon and
	 * paymentPrivilege.
	 */
	private ShoppingSelectedPayment selectedPayment;

	private ShoppingPaymentAccount paymentAccount;
	
	private ShoppingPaymentCoupon paymentCoupon;

	private ShoppingPaymentPrivilege paymentPrivilege;

	/**
	 * Creating an empty list here means getPayments on a new object never returns null; a later
	 * setPayments(null) can still undo that.
	 */
	public ShoppingPaymentList(){
		payments =  new ArrayList<ShoppingPayment>();
	}

	public List<ShoppingPayment> getPayments() {
		return payments;
	}

	public ShoppingSelectedPayment getSelectedPayment() {
		return selectedPayment;
	}

	public void setSelectedPayment(ShoppingSelectedPayment selectedPayment) {
		this.selectedPayment = selectedPayment;
	}

	public ShoppingPaymentAccount getPaymentAccount() {
		return paymentAccount;
	}

	public void setPaymentAccount(ShoppingPaymentAccount paymentAccount) {
		this.paymentAccount = paymentAccount;
	}

	public ShoppingPaymentCoupon getPaymentCoupon() {
		return paymentCoupon;
	}

	public void setPaymentCoupon(ShoppingPaymentCoupon paymentCoupon) {
		this.paymentCoupon = paymentCoupon;
	}

	public void setPayments(List<ShoppingPayment> payments) {
		this.payments = payments;
	}

	public ShoppingPaymentPrivilege getPaymentPrivilege() {
		return paymentPrivilege;
	}

	public void setPaymentPrivilege(ShoppingPaymentPrivilege paymentPrivilege) {
		this.paymentPrivilege = paymentPrivilege;
	}
	
	

}
