/*
 * Read-only item of a product suit: its name, facade price as a primitive double, a picture URL,
 * merchant id and single product count. Primitive fields read 0 when absent, and the merchant id
 * is a nullable Long.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class suitProductItemVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cnName;
    private double facadePrice;
    private String pictureURL80_80;
    private Long productMerchantID;
    private int singleProductNum;

    public String getCnName() {
        return cnName;
    }

    public double getFacadePrice() {
        return facadePrice;
    }

    public String getPictureURL80_80() {
        return pictureURL80_80;
    }

    public Long getProductMerchantID() {
        return productMerchantID;
    }

    public int getSingleProductNum() {
        return singleProductNum;
    }
}
