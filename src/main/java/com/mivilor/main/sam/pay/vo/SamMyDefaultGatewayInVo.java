/*
 * Input naming a default payment gateway by id and code. gatewayId is a primitive long, so an
 * unset value reads as 0 rather than null, unlike the boxed ids elsewhere.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class SamMyDefaultGatewayInVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long gatewayId;
    private String payGatewayCode;

    public long getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(long gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getPayGatewayCode() {
        return payGatewayCode;
    }

    public void setPayGatewayCode(String payGatewayCode) {
        this.payGatewayCode = payGatewayCode;
    }
}
