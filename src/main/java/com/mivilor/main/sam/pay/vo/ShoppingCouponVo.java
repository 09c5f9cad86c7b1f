/*
 * One coupon as offered at checkout: number, activity name, amount, validity window, description
 * and two flags, all with getters only.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ShoppingCouponVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String couponNumber;
    private String activityName;
    /**
     * A BigDecimal, so compare amounts with compareTo rather than equals.
     */
    private BigDecimal amount;
    /**
     * beginTime and expiredTime are Strings, so ordering them needs parsing first; nothing here
     * checks their format.
     */
    private String beginTime;
    private String expiredTime;
    private List<Object> description;
    /**
     * canUse and used are independent primitive booleans that both start false.
     */
    private boolean canUse;
    private boolean used;

    public String getCouponNumber() {
        return couponNumber;
    }

    public String getActivityName() {
        return activityName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public List<Object> getDescription() {
        return description;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public boolean isUsed() {
        return used;
    }
}
