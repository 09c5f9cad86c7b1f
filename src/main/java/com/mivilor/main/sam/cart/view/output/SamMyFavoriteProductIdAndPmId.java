/*
 * Carries a product id, promotion id and identifier for one item. The fields are public and also
 * have getters and setters, so either path reads and writes the same values.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

/**
 * 表达给前台处理的商品信息
 */
public class SamMyFavoriteProductIdAndPmId implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 商品id
     */
    public long productId;
    /**
     * 促销id
     */
    public long pmInfoId;
    /**
     * Null until assigned, while the two ids default to 0.
     */
    public String identifier;

    public long getPmInfoId() {
        return pmInfoId;
    }

    public void setPmInfoId(long pmInfoId) {
        this.pmInfoId = pmInfoId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

}
