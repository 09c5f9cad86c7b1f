/*
 * Serializable holder for a home-page product: boxed ids, a Chinese name, a price and a small
 * picture URL, each set and read through plain accessors.
 */
package com.mivilor.main.core.vo.product;

import java.io.Serializable;

/** A product as the home page shows it. */
public class ProductVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so an id that was never set is null and not 0.
     */
    private Long pmId;
    private Long productId;
    private String cnName;
    /**
     * Boxed Double, so a missing price is null; passing it to code that takes a double unboxes it
     * and throws NullPointerException.
     */
    private Double price;
    /**
     * The picture URL that this product is shown with, stored as given and never checked.
     */
    private String miniDefaultProductUrl;

    public Long getPmId() {
        return pmId;
    }

    public void setPmId(Long pmId) {
        this.pmId = pmId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getMiniDefaultProductUrl() {
        return miniDefaultProductUrl;
    }

    public void setMiniDefaultProductUrl(String miniDefaultProductUrl) {
        this.miniDefaultProductUrl = miniDefaultProductUrl;
    }

}
