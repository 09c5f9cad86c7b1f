/*
 * Result of a payment URL request: the url, the gateway code and payUrlInfo, which is typed as
 * Object, so callers must check and cast it.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class SamMyOnlinePaymentUrlOutputVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String gatewayCode;
    private Object payUrlInfo;

    public String getUrl() {
        return url;
    }

    public String getGatewayCode() {
        return gatewayCode;
    }

    public Object getPayUrlInfo() {
        return payUrlInfo;
    }
}
