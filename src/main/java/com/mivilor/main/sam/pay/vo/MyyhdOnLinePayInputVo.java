/*
 * Collects the inputs for one online payment request: order id and code, app id, gateway id and
 * code, business and order type codes, a trade number, and three money amounts. Every field is a
 * nullable wrapper or String with a plain setter, so a caller fills it field by field and nothing
 * checks that required values are present.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class MyyhdOnLinePayInputVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderId;
    private String orderCode;
    /**
     * amount, deliveryFee and travelBaggageTax are Strings, not numbers, so whoever sets them
     * decides the formatting, such as decimal places, and the text is kept exactly as given.
     */
    private String amount;
    private String appId;
    /**
     * busiType and orderType are Integer codes whose values are not interpreted in this class.
     */
    private Integer busiType;
    private String deliveryFee;
    private String gatewayCode;
    /**
     * gatewayId is an Integer here while MyMobileOrderVo holds it as a Long, so copying a value
     * across needs an explicit narrowing that loses data above Integer.MAX_VALUE.
     */
    private Integer gatewayId;
    private Integer orderType;
    private String travelBaggageTax;
    private String tradeNo;

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getBusiType() {
        return busiType;
    }

    public void setBusiType(Integer busiType) {
        this.busiType = busiType;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getGatewayCode() {
        return gatewayCode;
    }

    public void setGatewayCode(String gatewayCode) {
        this.gatewayCode = gatewayCode;
    }

    public Integer getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(Integer gatewayId) {
        this.gatewayId = gatewayId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public String getTravelBaggageTax() {
        return travelBaggageTax;
    }

    public void setTravelBaggageTax(String travelBaggageTax) {
        this.travelBaggageTax = travelBaggageTax;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
