/*
 * Read-only value of a product attribute: the id of the attribute it belongs to, its own id and a
 * display alias. Both ids are boxed Long and may be null.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class ProductDetailAttributeValueVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long attributeId;
    private Long attributeValueId;
    private String attributeValueAlias;

    public Long getAttributeId() {
        return attributeId;
    }

    public Long getAttributeValueId() {
        return attributeValueId;
    }

    public String getAttributeValueAlias() {
        return attributeValueAlias;
    }
}
