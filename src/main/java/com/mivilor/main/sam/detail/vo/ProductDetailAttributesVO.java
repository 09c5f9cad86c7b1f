/*
 * Read-only product attribute: its id, its name and its ProductDetailAttributeValueVO values. Its
 * id is a primitive long that reads 0 when absent, while each value's attributeId is a nullable
 * Long.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.util.List;

public class ProductDetailAttributesVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long attributeId;
    private String attributeName;
    private List<ProductDetailAttributeValueVO> attributeValueVOList;

    public long getAttributeId() {
        return attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public List<ProductDetailAttributeValueVO> getAttributeValueVOList() {
        return attributeValueVOList;
    }
}
