/*
 * Holds the details of one order for transfer and Java serialization: ids, status, merchant, money
 * amounts, dates, payment gateway, line items, invoices and flags for what may be done with the
 * order. It has no logic. Each field has its own getter and setter, which store and return the
 * value as given. Most amounts start at zero, the item list starts empty and several flags start
 * false, so a new object gives usable values before any setter runs. Other fields stay null until
 * they are set.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable, so every object held in a field must also be serializable when the
 * order is written; MyMobileOrderItemVo is.
 */
public class MyMobileOrderDetailVo implements Serializable {
	/**
	 * Fixed stream version id. Changing it makes objects serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8183496494017112137L;
	private Integer businessType;
	private Integer orderType;
	private Integer siteType;//订单所属渠道
    private Boolean canCancelChiledOrder;
	private Long soId;

	private Long parentSoId;
	private String orderCode;
	private Integer orderStatus;
 	/**
 	 * Starts as an empty string, so getMerchantName returns non-null until a setter stores null.
 	 */
 	private String merchantName = "";
 	private Long merchantId;
 	/**
 	 * Every amount starts at zero. BigDecimal.ZERO and new BigDecimal(0.0) both hold 0 with scale
 	 * 0, so equals and compareTo agree between them.
 	 */
 	private BigDecimal orderAmount = BigDecimal.ZERO;
 	private BigDecimal deliveryAmount = new BigDecimal(0.0);
 	private BigDecimal couponAmount = new BigDecimal(0.0);//优惠券
 	private BigDecimal accountAmount = new BigDecimal(0.0);//我的账号
 	private BigDecimal orderPaidByCard = BigDecimal.ZERO;//我的点
 	private BigDecimal paymentAccount = new BigDecimal(0.0);
 	/**
 	 * Starts at 0, so unboxing works before any setter runs. If a setter stores null, unboxing
 	 * throws NullPointerException.
 	 */
 	private Long productCount = new Long(0);
 	/**
 	 * Null until set, unlike expectReceiveDateTo below.
 	 */
 	private Date orderCreateTime;
 	/**
 	 * Defaults to the moment this object is constructed, not to any value from the order.
 	 */
 	private Date expectReceiveDateTo = new Date();	
 	/**
 	 * Primitive long, so it reads 0 rather than null when it was never set.
 	 */
 	private long gatewayId;
 	private String gatewayName;

 	/**
 	 * Starts as an empty ArrayList, so callers can iterate it at once. invoiceVoList below has no
 	 * default and is null until set.
 	 */
 	private List<MyMobileOrderItemVo> myOrderItemVoList =new ArrayList<>();
 	private List<MyyhdInvoiceVo> invoiceVoList;
 	private String orderStatusForString = "";
 	
 	/**
 	 * Null by default, while orderStatusForString above starts as an empty string.
 	 */
 	private String deliveryMethodForString=null;
 	private Integer isFresh=null;
 	/**
 	 * Public, so it can be read and written directly as well as through its accessors; null until
 	 * a value is given.
 	 */
 	public Boolean isFlashBuyOrder=null;
 	private BigDecimal productAmount = BigDecimal.ZERO;
 	
 	/**
 	 * isCanReissueInvoice starts null, while the three return and change flags start false.
 	 * Unboxing a null Boolean in a condition throws NullPointerException.
 	 */
 	private Boolean isCanReissueInvoice;
 	private Boolean isCanReturn=false;
    private Boolean isCanChange=false;     
    private Boolean isCanAllReturn=false;
    private String deliveryTypeStr="";
    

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
	public Integer getSiteType() {
		return siteType;
	}
	public void setSiteType(Integer siteType) {
		this.siteType = siteType;
	}
	public Boolean getCanCancelChiledOrder() {
		return canCancelChiledOrder;
	}
	public void setCanCancelChiledOrder(Boolean canCancelChiledOrder) {
		this.canCancelChiledOrder = canCancelChiledOrder;
	}
	public BigDecimal getProductAmount() {
		return productAmount;
	}
	public void setProductAmount(BigDecimal productAmount) {
		this.productAmount = productAmount;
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
	public BigDecimal getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(BigDecimal orderAmount) {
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
		
	public BigDecimal getOrderPaidByCard() {
		return orderPaidByCard;
	}
	public void setOrderPaidByCard(BigDecimal orderPaidByCard) {
		this.orderPaidByCard = orderPaidByCard;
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
	public List<MyMobileOrderItemVo> getMyOrderItemVoList() {
		return myOrderItemVoList;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show through this object. A
	 * null argument replaces the default empty list.
	 */
	public void setMyOrderItemVoList(List<MyMobileOrderItemVo> myOrderItemVoList) {
		this.myOrderItemVoList = myOrderItemVoList;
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
	
	/**
	 * Returns the primitive field, which is 0 when no gateway id was set.
	 */
	public long getGatewayId() {
		return gatewayId;
	}
	public void setGatewayId(long gatewayId) {
		this.gatewayId = gatewayId;
	}
	public String getGatewayName() {
		return gatewayName;
	}
	public void setGatewayName(String gatewayName) {
		this.gatewayName = gatewayName;
	}

	public Integer getIsFresh() {
		return isFresh;
	}
	public void setIsFresh(Integer isFresh) {
		this.isFresh = isFresh;
	}
	
	/**
	 * Returns the same value as the public field isFlashBuyOrder.
	 */
	public Boolean getIsFlashBuyOrder() {
		return isFlashBuyOrder;
	}
	public void setIsFlashBuyOrder(Boolean isFlashBuyOrder) {
		this.isFlashBuyOrder = isFlashBuyOrder;
	}
	
	public List<MyyhdInvoiceVo> getInvoiceVoList() {
		return invoiceVoList;
	}
	public void setInvoiceVoList(List<MyyhdInvoiceVo> invoiceVoList) {
		this.invoiceVoList = invoiceVoList;
	}
	public Long getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	
	public Boolean getIsCanReissueInvoice() {
		return isCanReissueInvoice;
	}
	public void setIsCanReissueInvoice(Boolean isCanReissueInvoice) {
		this.isCanReissueInvoice = isCanReissueInvoice;
	}
	public Boolean getIsCanReturn() {
		return isCanReturn;
	}
	public void setIsCanReturn(Boolean isCanReturn) {
		this.isCanReturn = isCanReturn;
	}
	public Boolean getIsCanChange() {
		return isCanChange;
	}
	public void setIsCanChange(Boolean isCanChange) {
		this.isCanChange = isCanChange;
	}
	public Boolean getIsCanAllReturn() {
		return isCanAllReturn;
	}
	public void setIsCanAllReturn(Boolean isCanAllReturn) {
		this.isCanAllReturn = isCanAllReturn;
	}

	public String getDeliveryTypeStr() {
		return deliveryTypeStr;
	}
	public void setDeliveryTypeStr(String deliveryTypeStr) {
		this.deliveryTypeStr = deliveryTypeStr;
	}
	
	
}
