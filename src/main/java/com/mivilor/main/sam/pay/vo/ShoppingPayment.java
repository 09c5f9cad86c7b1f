/*
 * Serializable value object describing one payment method offered at checkout, with its identity,
 * type, amount limits as text, support and selection flags, and an optional checkout error.
 * Gateways are held in two source lists, platforms and net banks, and getPaymentGateWays rebuilds
 * a third, combined list from them on every call. Callers therefore fill paymentPlatform and
 * netBanks, and read the merged view only after both are set. Every field other than the three
 * gateway lists starts null, zero or false until its setter runs.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingPayment implements Serializable {

	private static final long serialVersionUID = 7516056051490500284L;

	private int id;

	private String name;

	private int type;

	/**
	 * No initializer, unlike the three gateway lists, so this stays null until setFreshItems is
	 * called.
	 */
	private List<Integer> freshItems;

	/**
	 * 支持的支付网关（支付平台与网银）
	 */
	private List<SamMyOnlinePaymentGatewayOutVo> paymentGateWays = new ArrayList<SamMyOnlinePaymentGatewayOutVo>();

	/**
	 * One of the two sources merged by getPaymentGateWays; its entries come first in the combined
	 * list, and a null value here is skipped by the merge.
	 */
	private List<SamMyOnlinePaymentGatewayOutVo> paymentPlatform = new ArrayList<SamMyOnlinePaymentGatewayOutVo>();

	/**
	 * Second merge source; its entries follow the platform entries in the combined list, and a
	 * null value here is also skipped.
	 */
	private List<SamMyOnlinePaymentGatewayOutVo> netBanks = new ArrayList<SamMyOnlinePaymentGatewayOutVo>();


	/**
	 * Kept as text, and neither this nor maxCodAmount is parsed or compared anywhere in this
	 * class.
	 */
	private String minAmount;

	private String maxCodAmount;

	private String rule;

	/**
	 * Under JavaBeans naming, getIsSupport reads a property called isSupport while setSupport
	 * writes one called support; the same split applies to isSelected.
	 */
	private boolean isSupport;

	private boolean isSelected;

	private String promotion;

	/**
	 * Protected, so subclasses can reach it directly; it is written by setPaymentError and read by
	 * getError, names that do not pair as one bean property.
	 */
	protected ShoppingCheckoutResult<?> error;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	


	
	
	public void setPaymentError(ShoppingCheckoutResult<?> paymentError) {
		this.error = paymentError;
	}
	public ShoppingCheckoutResult<?> getError() {
		return error;
	}
	public boolean getIsSupport() {
		return isSupport;
	}
	public void setSupport(boolean isSupport) {
		this.isSupport = isSupport;
	}
	public boolean getIsSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getMinAmount() {
		return minAmount;
	}
	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}
	public List<Integer> getFreshItems() {
		return freshItems;
	}
	public void setFreshItems(List<Integer> freshItems) {
		this.freshItems = freshItems;
	}

	public String getMaxCodAmount() {
		return maxCodAmount;
	}
	public void setMaxCodAmount(String maxCodAmount) {
		this.maxCodAmount = maxCodAmount;
	}


	/**
	 * 每次调用都由支付平台和网银重新组合
	 */
	public List<SamMyOnlinePaymentGatewayOutVo> getPaymentGateWays() {
		// Guards against a null stored by setPaymentGateWays(null), which would otherwise make the
		// clear below throw a NullPointerException.
		if(this.paymentGateWays==null){
			this.paymentGateWays=new ArrayList<SamMyOnlinePaymentGatewayOutVo>();

		}
		// Clearing first keeps repeated calls from piling up duplicates: with 2 platforms and 3
		// banks every call returns 5 entries, not 5 and then 10.
		this.paymentGateWays.clear();
		if(paymentPlatform!=null)
			this.paymentGateWays.addAll(paymentPlatform);
		if (netBanks != null)
			this.paymentGateWays.addAll(netBanks);
		return paymentGateWays;
	}

	/**
	 * Whatever list is stored here is emptied and refilled by the next getPaymentGateWays call, so
	 * its passed-in contents last only until then.
	 */
	public void setPaymentGateWays(
			List<SamMyOnlinePaymentGatewayOutVo> paymentGateWays) {
		this.paymentGateWays=paymentGateWays;
	}

	public String getPromotion() {
		return promotion;
	}
	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}

	public List<SamMyOnlinePaymentGatewayOutVo> getPaymentPlatform() {
		return paymentPlatform;
	}

	public void setPaymentPlatform(List<SamMyOnlinePaymentGatewayOutVo> paymentPlatform) {
		this.paymentPlatform = paymentPlatform;
	}

	public List<SamMyOnlinePaymentGatewayOutVo> getNetBanks() {
		return netBanks;
	}

	public void setNetBanks(List<SamMyOnlinePaymentGatewayOutVo> netBanks) {
		this.netBanks = netBanks;
	}
}
