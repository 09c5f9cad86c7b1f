/*
 * One bag of a cart: a list of groups plus the bag's money totals, weight, item count and
 * free-delivery data. Every value is stored as given by the setters and nothing is recomputed
 * here. For example, payableAmount is not derived from productAmount, deliveryFee and
 * reduceAmount, so whoever fills the bag must keep them consistent.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SamBag implements Serializable {
	private static final long serialVersionUID = 1771112603728153186L;
	/**
	 * Starts as an empty list so a new bag can be iterated without a null check, unless a caller
	 * later passes null to setGroups.
	 */
	private List<SamGroup> groups = new ArrayList<SamGroup>();
	private String bagDesc;
	/**
	 * The four SamPrice amounts start at zero rather than null. A fresh bag therefore reports zero
	 * totals instead of failing when read.
	 */
	private SamPrice productAmount = new SamPrice(new BigDecimal("0"));;
    private SamPrice deliveryFee=new SamPrice(new BigDecimal("0"));//邮费
	private Long bagType;
	private SamPrice reduceAmount=new SamPrice(new BigDecimal("0"));//满减金额
    private SamPrice payableAmount=new SamPrice(new BigDecimal("0"));//总价
    private BigDecimal weight=new BigDecimal("0");//总重量
    /**
     * Defaults to 0 and is not kept in step with the items in groups; it only changes through
     * setTotalCount.
     */
    private int totalCount;//总件数
    /**
     * 免邮阀值
     */
    private BigDecimal deliveryFreeCondition;
    /**
     * Unlike the price fields, the free-delivery values have no default and stay null until set.
     */
    private BigDecimal deliveryFreeBuyMore;
    private boolean onlySelfPickup;
	/**
	 * Uses a get prefix rather than is, so property-based tooling sees it as onlySelfPickup either
	 * way.
	 */
	public boolean getOnlySelfPickup() {
		return onlySelfPickup;
	}

	public void setOnlySelfPickup(boolean onlySelfPickup) {
		this.onlySelfPickup = onlySelfPickup;
	}

    public BigDecimal getDeliveryFreeWeight() {
		return deliveryFreeWeight;
	}

	public void setDeliveryFreeWeight(BigDecimal deliveryFreeWeight) {
		this.deliveryFreeWeight = deliveryFreeWeight;
	}

	/**
	 * Declared after its accessors but behaves like the other free-delivery fields: null until
	 * setDeliveryFreeWeight is called.
	 */
	private BigDecimal deliveryFreeWeight;
    public List<SamGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<SamGroup> groups) {
		this.groups = groups;
	}

	public Long getBagType() {
		return bagType;
	}

	public void setBagType(Long bagType) {
		this.bagType = bagType;
	}

	public String getBagDesc() {
		return bagDesc;
	}

	public void setBagDesc(String bagDesc) {
		this.bagDesc = bagDesc;
	}

	public SamPrice getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(SamPrice productAmount) {
		this.productAmount = productAmount;
	}



	public SamPrice getReduceAmount() {
		return reduceAmount;
	}

	public void setReduceAmount(SamPrice reduceAmount) {
		this.reduceAmount = reduceAmount;
	}

	public SamPrice getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(SamPrice deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public SamPrice getPayableAmount() {
		return payableAmount;
	}

	public void setPayableAmount(SamPrice payableAmount) {
		this.payableAmount = payableAmount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public BigDecimal getDeliveryFreeCondition() {
		return deliveryFreeCondition;
	}

	public void setDeliveryFreeCondition(BigDecimal deliveryFreeCondition) {
		this.deliveryFreeCondition = deliveryFreeCondition;
	}

	public BigDecimal getDeliveryFreeBuyMore() {
		return deliveryFreeBuyMore;
	}

	public void setDeliveryFreeBuyMore(BigDecimal deliveryFreeBuyMore) {
		this.deliveryFreeBuyMore = deliveryFreeBuyMore;
	}

    private boolean warning;

	public void setWarning(boolean warning) {
		this.warning = warning;
	}

	/**
	 * No default list here, unlike groups, so getTips returns null until a list is set.
	 */
	private List<SamTip> tips;

	public List<SamTip> getTips() {
		return tips;
	}

	public void setTips(List<SamTip> tips) {
		this.tips = tips;
	}
}
