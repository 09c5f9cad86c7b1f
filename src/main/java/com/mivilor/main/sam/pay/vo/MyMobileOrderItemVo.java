/*
 * Carries one line item of an order: product and merchant ids, name, picture address, price,
 * quantity, buy and rule types, and flags. MyMobileOrderDetailVo keeps a list of these items. Each
 * field has a plain getter and setter that store and return the value as given.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.math.BigDecimal;

public class MyMobileOrderItemVo implements Serializable {

	/**
	 * Stream version id; objects serialized under a different value fail to deserialize.
	 */
	private static final long serialVersionUID = -8874133181190033521L;
	private Long merchantId;
	private Long pmInfoId;
	private Long productId;
	private String productName;
	private String productPicUrl;
	/**
	 * BigDecimal holds the price as an exact decimal; the field is null until set.
	 */
	private BigDecimal orderItemPrice;
	private Integer buyType;
	private Integer activityPoint;
	private Boolean isYihaodian;
	private Integer productType;

	/**
	 * buyQuantity, ruleType and isGift are null until set, so callers that unbox them must check
	 * for null first.
	 */
	private Integer buyQuantity = null;
	/**
	 * The only field with a non-null default, so getCanBuy returns true until set otherwise. new
	 * Boolean creates its own instance, which equals Boolean.TRUE but is not the same reference.
	 */
	private Boolean canBuy = new Boolean(true);
	private Integer ruleType=null;
	private Integer isGift=null;
	
	public Boolean getIsYihaodian()
	{
		return isYihaodian;
	}
	public void setIsYihaodian(Boolean isYihaodian)
	{
		this.isYihaodian = isYihaodian;
	}
	
	public Integer getIsGift() {
		return isGift;
	}

	public void setIsGift(Integer isGift) {
		this.isGift = isGift;
	}

	public Long getPmInfoId() {
		return pmInfoId;
	}
	public void setPmInfoId(Long pmInfoId) {
		this.pmInfoId = pmInfoId;
	}
	
	public Integer getBuyType() {
		return buyType;
	}
	public void setBuyType(Integer buyType) {
		this.buyType = buyType;
	}
	public Integer getActivityPoint() {
		return activityPoint;
	}
	public void setActivityPoint(Integer activityPoint) {
		this.activityPoint = activityPoint;
	}
	public Long getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	public BigDecimal getOrderItemPrice() {
		return orderItemPrice;
	}
	public void setOrderItemPrice(BigDecimal orderItemPrice) {
		this.orderItemPrice = orderItemPrice;
	}
	
	public Integer getBuyQuantity() {
		return buyQuantity;
	}
	public void setBuyQuantity(Integer buyQuantity) {
		this.buyQuantity = buyQuantity;
	}
	
	public Integer getRuleType() {
		return ruleType;
	}
	public void setRuleType(Integer ruleType) {
		this.ruleType = ruleType;
	}
	
	/**
	 * Returns the stored reference, which is null once setCanBuy(null) has run.
	 */
	public Boolean getCanBuy() {
		return canBuy;
	}
	public void setCanBuy(Boolean canBuy) {
		this.canBuy = canBuy;
	}
	public Long getProductId() {
		return productId;
	}
	public void setProductId(Long productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPicUrl() {
		return productPicUrl;
	}
	public void setProductPicUrl(String productPicUrl) {
		this.productPicUrl = productPicUrl;
	}
	public Integer getProductType() {
		return productType;
	}
	public void setProductType(Integer productType) {
		this.productType = productType;
	}
	
	
	
}
