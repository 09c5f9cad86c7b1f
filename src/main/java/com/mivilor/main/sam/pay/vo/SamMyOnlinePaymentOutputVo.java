/*
 * Wraps the list of payment gateways; the getter returns the stored list itself, which may be
 * null.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class SamMyOnlinePaymentOutputVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<SamMyOnlinePaymentGatewayOutVo> gatewayList;

    public List<SamMyOnlinePaymentGatewayOutVo> getGatewayList() {
        return gatewayList;
    }
}
