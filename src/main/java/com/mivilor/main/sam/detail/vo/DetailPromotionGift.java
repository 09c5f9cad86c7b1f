/*
 * Read-only gift line of a promotion: a product name and a boxed sold-out flag. The flag is null
 * when absent, so compare it without unboxing.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class DetailPromotionGift implements Serializable {
    private static final long serialVersionUID = 1L;

    private String productName;
    private Integer isSoldOut;

    public String getProductName() {
        return productName;
    }

    public Integer getIsSoldOut() {
        return isSoldOut;
    }
}
