/*
 * Splits coupons into two lists, mutexCouponList and multipleCouponList, each of ShoppingCouponVo
 * entries; the getters return the stored lists directly, and either may be null.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.util.List;

public class ShoppingCouponGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ShoppingCouponVo> mutexCouponList;
    private List<ShoppingCouponVo> multipleCouponList;

    public List<ShoppingCouponVo> getMutexCouponList() {
        return mutexCouponList;
    }

    public List<ShoppingCouponVo> getMultipleCouponList() {
        return multipleCouponList;
    }
}
