package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class ProductDetailAttributeValueVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long attributeId;
    private long attributeValueId;
    private String attributeValueAlias;

    public long getAttributeId() {
        return attributeId;
    }

    public long getAttributeValueId() {
        return attributeValueId;
    }

    public String getAttributeValueAlias() {
        return attributeValueAlias;
    }
}
