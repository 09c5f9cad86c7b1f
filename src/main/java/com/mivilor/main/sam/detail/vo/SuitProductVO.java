/*
 * Read-only product suit: pm id, name, combined price as a BigDecimal, non-member price as a
 * nullable Double, and its suitProductItemVO items. The two prices use different types, so convert
 * one before comparing them.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class SuitProductVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long pmId;
    private String name;
    private BigDecimal combinePrice;
    private Double nonMemberPrice;
    private List<suitProductItemVO> items;

    public long getPmId() {
        return pmId;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getCombinePrice() {
        return combinePrice;
    }

    public Double getNonMemberPrice() {
        return nonMemberPrice;
    }

    public List<suitProductItemVO> getItems() {
        return items;
    }
}
