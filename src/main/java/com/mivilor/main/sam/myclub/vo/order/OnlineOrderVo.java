/*
 * Carries one order's data between layers as a serializable bean: the receiver's address and
 * contact details, payment and delivery choices, identifiers, amounts, dates, permission flags and
 * a list of line items. Every method is a plain getter or setter with no validation or derived
 * logic, so callers read back exactly what they put in. Several fields start with non-null
 * defaults: zero BigDecimal amounts, a zero product count, an empty item list, the construction
 * time for both expected receive dates, and false for two Boolean flags. A fresh instance
 * therefore returns usable values for those fields before any setter runs, while all other object
 * fields stay null until set.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OnlineOrderVo implements Serializable {
	/**
	 * The fixed UID keeps Java serialization of stored instances compatible when fields are only
	 * added; changing it makes older serialized forms fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1169619631357609541L;
	private Long merchantId;
	private Long orderProdType;
	private Double orderWeight;
	private Long deliveryPartitionId;
	private String goodReceiverArea;
	private Long goodReceiverAreaId;
	/**
	 * The receiver's location is held both as ids (country, province, city, county) and as names
	 * further down; nothing here keeps the two in step, so code that sets one group must set the
	 * other itself.
	 */
	private Long goodReceiverCountryId;
	private Long goodReceiverProvinceId;
	private Long goodReceiverCityId;  
	private Long goodReceiverCountyId;  
	private String goodReceiverProvinceName;  
	private String goodReceiverCityName;  
	private String goodReceiverCountyName;  
	/**
	 * The triple-o spelling is also in the getter and setter names, so JavaBeans-based binding
	 * sees the property as gooodReceiverAddress, and renaming the accessors changes the name that
	 * callers and mappers bind to.
	 */
	private String gooodReceiverAddress;
	private String receiverPhone;
	private String receiverMobile;
	private String postCode;
	/**
	 * payServiceType and payServiceTypeStr are independent fields; setting the number does not
	 * fill in the string, or the other way round.
	 */
	private Integer payServiceType;
	private String payServiceTypeStr;
	private Long paymentGatewayId;
	
	private Long orderPaymentMethodId; // 支付方式id
	private Long orderDeliveryMethodId; // 送货方式id
	private Integer dataExchangeFlag;
	private String orderRemark;
	private String goodReceiverName;//收货人的名字
	private Long endUserId;//购买用户

	private Long soId;
	private Long parentSoId;
	private String orderCode;
	private Integer orderStatus;
	/**
	 * The Double amounts start null, unlike the BigDecimal amounts below, so unboxing them (for
	 * example orderAmount + 1) throws NullPointerException until a setter has run.
	 */
	private Double orderAmount;
	/**
	 * The BigDecimal amounts start at zero, built from the string "0", so arithmetic such as
	 * deliveryAmount.add(couponAmount) works on a fresh instance; a setter can still store null
	 * again.
	 */
	private BigDecimal deliveryAmount = new BigDecimal("0");
	private Double payableAmount;
	private BigDecimal couponAmount = new BigDecimal("0");
	private BigDecimal accountAmount = new BigDecimal("0");
	private BigDecimal paymentAccount = new BigDecimal("0");
	private BigDecimal calOrderAmount = new BigDecimal("0");
	private Integer cancelOrderType;
	/**
	 * new Long("0") gives a boxed zero, so getProductCount returns 0 rather than null until it is
	 * set.
	 */
	private Long productCount = new Long("0");
	private Date orderCreateTime;
	/**
	 * Both expected receive dates default to the moment this object is constructed, so an unset
	 * value cannot be told apart from a real date at that time.
	 */
	private Date expectReceiveDateTo = new Date();
	private Date expectReceiveDate = new Date();
	private Integer deliveryMethodType;
	private String supplierDeliveryTime;
	private Long deliveryMethod;
	private Date cancelDate;
	/**
	 * orderStatusForString starts as an empty string while deliveryMethodForString starts null, so
	 * code that prints both unset values gets "" for one and null for the other.
	 */
	private String orderStatusForString = "";
	private String deliveryMethodForString = null; 
	/**
	 * Starts as an empty list, so iterating it on a fresh instance is safe even before any items
	 * are added.
	 */
	private List<OnlineItemOrderVo> samOrderItemOutputVoList = new ArrayList<OnlineItemOrderVo>();
	/**
	 * A primitive long, so it reads 0 when never set and can never be null, unlike
	 * paymentGatewayId, which stays null until set.
	 */
	private long gatewayId;
	private BigDecimal productAmount = BigDecimal.ZERO;
	/**
	 * Permission to cancel is carried twice: as this Boolean, which defaults to false, and as the
	 * Integer isCanCancel, which defaults to null; setting one leaves the other unchanged.
	 */
	private Boolean canCancelOrderFlag = false;
	private Integer siteType;
	private Integer businessType;
	//订单类型
	private Integer orderType;
	private Integer orderOutOfInventoryStatus;
	
	/**
	 * The isCan Integer flags start null, so a check like getIsCanCancel() == 1 throws
	 * NullPointerException on an unset instance.
	 */
	private Integer isCanCancel;// 是否可以取消
	
	private Integer isCanDelete;// 是否可以删除
	
	private Integer isCanComment;// 是否可以评论
	
	/**
	 * 是否可退货标识
	 */
	private Boolean isCanReturn = false; 
	
	private Integer orderPaymentSignal;//订单支付信号
	private Long goodReceiverId;
	private Integer reasonFailure;
	
	/**
	 * These three list-view values are stored exactly as callers set them; no code here relates
	 * the history flag, history count and current page to each other.
	 */
	private Integer isHistoryForList;
	private Integer historyNumForList;
	private Integer hisCurrentPageForList;
	private Long boughtTimes;
	
	private Double orderDeliveryFee;
	/**
	* 促销金额
	*/
	private Double orderPromotionDiscount;
	
	private Double orderPaidByCoupon;

	public Long getOrderProdType() {
		return orderProdType;
	}

	public void setOrderProdType(Long orderProdType) {
		this.orderProdType = orderProdType;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public Double getOrderWeight() {
		return orderWeight;
	}

	public void setOrderWeight(Double orderWeight) {
		this.orderWeight = orderWeight;
	}

	public Long getDeliveryPartitionId() {
		return deliveryPartitionId;
	}

	public void setDeliveryPartitionId(Long deliveryPartitionId) {
		this.deliveryPartitionId = deliveryPartitionId;
	}

	public String getGoodReceiverArea() {
		return goodReceiverArea;
	}

	public void setGoodReceiverArea(String goodReceiverArea) {
		this.goodReceiverArea = goodReceiverArea;
	}

	public Long getGoodReceiverAreaId() {
		return goodReceiverAreaId;
	}

	public void setGoodReceiverAreaId(Long goodReceiverAreaId) {
		this.goodReceiverAreaId = goodReceiverAreaId;
	}

	public String getPayServiceTypeStr() {
		return payServiceTypeStr;
	}

	public void setPayServiceTypeStr(String payServiceTypeStr) {
		this.payServiceTypeStr = payServiceTypeStr;
	}

	public Long getGoodReceiverCityId() {
		return goodReceiverCityId;
	}

	public void setGoodReceiverCityId(Long goodReceiverCityId) {
		this.goodReceiverCityId = goodReceiverCityId;
	}

	public Long getGoodReceiverCountryId() {
		return goodReceiverCountryId;
	}

	public void setGoodReceiverCountryId(Long goodReceiverCountryId) {
		this.goodReceiverCountryId = goodReceiverCountryId;
	}

	public Long getGoodReceiverCountyId() {
		return goodReceiverCountyId;
	}

	public void setGoodReceiverCountyId(Long goodReceiverCountyId) {
		this.goodReceiverCountyId = goodReceiverCountyId;
	}

	public Long getGoodReceiverProvinceId() {
		return goodReceiverProvinceId;
	}

	public void setGoodReceiverProvinceId(Long goodReceiverProvinceId) {
		this.goodReceiverProvinceId = goodReceiverProvinceId;
	}

	public Long getPaymentGatewayId() {
		return paymentGatewayId;
	}

	public void setPaymentGatewayId(Long paymentGatewayId) {
		this.paymentGatewayId = paymentGatewayId;
	}

	public Integer getReasonFailure() {
		return reasonFailure;
	}

	public void setReasonFailure(Integer reasonFailure) {
		this.reasonFailure = reasonFailure;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}

	public Integer getOrderPaymentSignal() {
		return orderPaymentSignal;
	}

	public void setOrderPaymentSignal(Integer orderPaymentSignal) {
		this.orderPaymentSignal = orderPaymentSignal;
	}

	public Integer getDataExchangeFlag() {
		return dataExchangeFlag;
	}

	public void setDataExchangeFlag(Integer dataExchangeFlag) {
		this.dataExchangeFlag = dataExchangeFlag;
	}

	public Double getOrderPaidByCoupon() {
		return orderPaidByCoupon;
	}

	public void setOrderPaidByCoupon(Double orderPaidByCoupon) {
		this.orderPaidByCoupon = orderPaidByCoupon;
	}

	public Date getCancelDate() {
		return cancelDate;
	}

	public void setCancelDate(Date cancelDate) {
		this.cancelDate = cancelDate;
	}

	public Integer getDeliveryMethodType() {
		return deliveryMethodType;
	}

	public void setDeliveryMethodType(Integer deliveryMethodType) {
		this.deliveryMethodType = deliveryMethodType;
	}

	/**
	 * The backing field is declared below these accessors; Java resolves fields regardless of
	 * their order in the class, and it starts null like the other Integer fields.
	 */
	public Integer getDeliveryServiceType() {
		return deliveryServiceType;
	}

	public void setDeliveryServiceType(Integer deliveryServiceType) {
		this.deliveryServiceType = deliveryServiceType;
	}

	private Integer deliveryServiceType;
	
	public Double getPayableAmount() {
		return payableAmount;
	}

	public void setPayableAmount(Double payableAmount) {
		this.payableAmount = payableAmount;
	}

	public Integer getHisCurrentPageForList() {
		return hisCurrentPageForList;
	}

	public void setHisCurrentPageForList(Integer hisCurrentPageForList) {
		this.hisCurrentPageForList = hisCurrentPageForList;
	}

	public Integer getIsHistoryForList() {
		return isHistoryForList;
	}

	public void setIsHistoryForList(Integer isHistoryForList) {
		this.isHistoryForList = isHistoryForList;
	}

	public Integer getHistoryNumForList() {
		return historyNumForList;
	}

	public void setHistoryNumForList(Integer historyNumForList) {
		this.historyNumForList = historyNumForList;
	}

	public Double getOrderPromotionDiscount() {
		return orderPromotionDiscount;
	}

	public void setOrderPromotionDiscount(Double orderPromotionDiscount) {
		this.orderPromotionDiscount = orderPromotionDiscount;
	}

	public Long getBoughtTimes() {
		return boughtTimes;
	}

	public void setBoughtTimes(Long boughtTimes) {
		this.boughtTimes = boughtTimes;
	}

	public Double getOrderDeliveryFee() {
		return orderDeliveryFee;
	}

	public void setOrderDeliveryFee(Double orderDeliveryFee) {
		this.orderDeliveryFee = orderDeliveryFee;
	}

	/**
	 * Date is mutable and this getter returns the stored instance, so calling setTime on the
	 * result changes this order's value too.
	 */
	public Date getExpectReceiveDate() {
		return expectReceiveDate;
	}

	public void setExpectReceiveDate(Date expectReceiveDate) {
		this.expectReceiveDate = expectReceiveDate;
	}

	public String getSupplierDeliveryTime() {
		return supplierDeliveryTime;
	}

	public void setSupplierDeliveryTime(String supplierDeliveryTime) {
		this.supplierDeliveryTime = supplierDeliveryTime;
	}

	public Long getSoId() {
		return soId;
	}

	public void setSoId(Long soId) {
		this.soId = soId;
	}

	public Long getParentSoId() {
		return parentSoId;
	}

	public void setParentSoId(Long parentSoId) {
		this.parentSoId = parentSoId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Integer getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Integer orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Double getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(Double orderAmount) {
		this.orderAmount = orderAmount;
	}
	
	public BigDecimal getDeliveryAmount() {
		return deliveryAmount;
	}

	public void setDeliveryAmount(BigDecimal deliveryAmount) {
		this.deliveryAmount = deliveryAmount;
	}

	public BigDecimal getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(BigDecimal couponAmount) {
		this.couponAmount = couponAmount;
	}

	public BigDecimal getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(BigDecimal accountAmount) {
		this.accountAmount = accountAmount;
	}

	public BigDecimal getPaymentAccount() {
		return paymentAccount;
	}

	public void setPaymentAccount(BigDecimal paymentAccount) {
		this.paymentAccount = paymentAccount;
	}

	public Long getProductCount() {
		return productCount;
	}

	public void setProductCount(Long productCount) {
		this.productCount = productCount;
	}

	public Date getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public Date getExpectReceiveDateTo() {
		return expectReceiveDateTo;
	}

	public void setExpectReceiveDateTo(Date expectReceiveDateTo) {
		this.expectReceiveDateTo = expectReceiveDateTo;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing items through the result
	 * changes this order's items.
	 */
	public List<OnlineItemOrderVo> getSamOrderItemOutputVoList() {
		return samOrderItemOutputVoList;
	}

	/**
	 * Stores the given reference as is; passing null makes later getters return null instead of
	 * the empty default list.
	 */
	public void setSamOrderItemOutputVoList(List<OnlineItemOrderVo> samOrderItemOutputVoList) {
		this.samOrderItemOutputVoList = samOrderItemOutputVoList;
	}

	public String getOrderStatusForString() {
		return orderStatusForString;
	}

	public void setOrderStatusForString(String orderStatusForString) {
		this.orderStatusForString = orderStatusForString;
	}

	public String getDeliveryMethodForString() {
		return deliveryMethodForString;
	}

	public void setDeliveryMethodForString(String deliveryMethodForString) {
		this.deliveryMethodForString = deliveryMethodForString;
	}

	public Long getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(Long deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}

	public long getGatewayId() {
		return gatewayId;
	}

	/**
	 * The parameter is a primitive long, so passing a null Long auto-unboxes and throws
	 * NullPointerException before the field is touched.
	 */
	public void setGatewayId(long gatewayId) {
		this.gatewayId = gatewayId;
	}

	public BigDecimal getProductAmount() {
		return productAmount;
	}

	public void setProductAmount(BigDecimal productAmount) {
		this.productAmount = productAmount;
	}

	/**
	 * Because the type is Boolean, setCanCancelOrderFlag(null) is accepted, and callers that test
	 * this value with if (...) then throw NullPointerException on unboxing.
	 */
	public Boolean getCanCancelOrderFlag() {
		return canCancelOrderFlag;
	}

	public void setCanCancelOrderFlag(Boolean canCancelOrderFlag) {
		this.canCancelOrderFlag = canCancelOrderFlag;
	}

	public Integer getCancelOrderType() {
		return cancelOrderType;
	}

	public void setCancelOrderType(Integer cancelOrderType) {
		this.cancelOrderType = cancelOrderType;
	}

	public Integer getSiteType() {
		return siteType;
	}

	public void setSiteType(Integer siteType) {
		this.siteType = siteType;
	}

	public Integer getBusinessType() {
		return businessType;
	}

	public void setBusinessType(Integer businessType) {
		this.businessType = businessType;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Integer getOrderOutOfInventoryStatus() {
		return orderOutOfInventoryStatus;
	}

	public void setOrderOutOfInventoryStatus(Integer orderOutOfInventoryStatus) {
		this.orderOutOfInventoryStatus = orderOutOfInventoryStatus;
	}

	/**
	 * The getter of a Boolean property is named with the get prefix, so JavaBeans tooling exposes
	 * it as the property isCanReturn.
	 */
	public Boolean getIsCanReturn() {
		return isCanReturn;
	}

	public void setIsCanReturn(Boolean isCanReturn) {
		this.isCanReturn = isCanReturn;
	}

	public Long getGoodReceiverId() {
		return goodReceiverId;
	}

	public void setGoodReceiverId(Long goodReceiverId) {
		this.goodReceiverId = goodReceiverId;
	}

	public String getGoodReceiverProvinceName() {
		return goodReceiverProvinceName;
	}

	public void setGoodReceiverProvinceName(String goodReceiverProvinceName) {
		this.goodReceiverProvinceName = goodReceiverProvinceName;
	}

	public String getGoodReceiverCityName() {
		return goodReceiverCityName;
	}

	public void setGoodReceiverCityName(String goodReceiverCityName) {
		this.goodReceiverCityName = goodReceiverCityName;
	}

	public String getGoodReceiverCountyName() {
		return goodReceiverCountyName;
	}

	public void setGoodReceiverCountyName(String goodReceiverCountyName) {
		this.goodReceiverCountyName = goodReceiverCountyName;
	}

	public String getGooodReceiverAddress() {
		return gooodReceiverAddress;
	}

	public void setGooodReceiverAddress(String gooodReceiverAddress) {
		this.gooodReceiverAddress = gooodReceiverAddress;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public Integer getPayServiceType() {
		return payServiceType;
	}

	public void setPayServiceType(Integer payServiceType) {
		this.payServiceType = payServiceType;
	}

	public Long getOrderPaymentMethodId() {
		return orderPaymentMethodId;
	}

	public void setOrderPaymentMethodId(Long orderPaymentMethodId) {
		this.orderPaymentMethodId = orderPaymentMethodId;
	}

	public Long getOrderDeliveryMethodId() {
		return orderDeliveryMethodId;
	}

	public void setOrderDeliveryMethodId(Long orderDeliveryMethodId) {
		this.orderDeliveryMethodId = orderDeliveryMethodId;
	}

	public String getGoodReceiverName() {
		return goodReceiverName;
	}

	public void setGoodReceiverName(String goodReceiverName) {
		this.goodReceiverName = goodReceiverName;
	}

	public Long getEndUserId() {
		return endUserId;
	}

	public void setEndUserId(Long endUserId) {
		this.endUserId = endUserId;
	}

	/**
	 * calOrderAmount is a separate field from orderAmount and payableAmount; nothing here computes
	 * one from the others, so each must be set on its own.
	 */
	public BigDecimal getCalOrderAmount() {
		return calOrderAmount;
	}

	public void setCalOrderAmount(BigDecimal calOrderAmount) {
		this.calOrderAmount = calOrderAmount;
	}

	/**
	 * Returns the Integer flag, which is independent of getCanCancelOrderFlag; the two can
	 * disagree if callers set only one of them.
	 */
	public Integer getIsCanCancel() {
		return isCanCancel;
	}

	public void setIsCanCancel(Integer isCanCancel) {
		this.isCanCancel = isCanCancel;
	}

	public Integer getIsCanDelete() {
		return isCanDelete;
	}

	public void setIsCanDelete(Integer isCanDelete) {
		this.isCanDelete = isCanDelete;
	}

	public Integer getIsCanComment() {
		return isCanComment;
	}

	public void setIsCanComment(Integer isCanComment) {
		this.isCanComment = isCanComment;
	}

}
