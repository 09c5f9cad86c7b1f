/*
 * Read-only product data for lists: boxed ids and prices with getters but no setters, so every
 * field stays null unless something outside this class fills it.
 */
package com.mivilor.main.core.vo.product;

import java.io.Serializable;

/** A product as the lists and recommendations show it. */
public class PmsProductVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long pmId;
    private Long productId;
    private String cnName;
    private String picUrl;
    /**
     * Boxed Double, so a missing price is null; unboxing it into a double throws
     * NullPointerException.
     */
    private Double marketPrice;
    private Double currentPrice;
    /**
     * Held separately from currentPrice; this class never derives one from the other.
     */
    private Double currentPriceWithoutBadge;

    public Long getPmId() {
        return pmId;
    }

    public Long getProductId() {
        return productId;
    }

    public String getCnName() {
        return cnName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Double getMarketPrice() {
        return marketPrice;
    }

    public Double getCurrentPrice() {
        return currentPrice;
    }

    public Double getCurrentPriceWithoutBadge() {
        return currentPriceWithoutBadge;
    }
}
