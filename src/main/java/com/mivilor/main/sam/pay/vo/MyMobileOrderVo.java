/*
 * Read-only view of an order's id, code and gateway id; with no setters here, each field stays
 * null until something outside these methods fills it.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class MyMobileOrderVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long orderId;
    private String orderCode;
    private Long gatewayId;

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Long getGatewayId() {
        return gatewayId;
    }
}
