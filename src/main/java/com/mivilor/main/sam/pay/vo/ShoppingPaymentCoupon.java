/*
 * Holds the coupon groups offered for payment; each ShoppingCouponGroup splits its coupons into
 * two lists.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingPaymentCoupon implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ShoppingCouponGroup> couponGroups;

    public List<ShoppingCouponGroup> getCouponGroups() {
        return couponGroups;
    }
}
