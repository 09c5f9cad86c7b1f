/*
 * Read-only name and value pair of one product parameter, grouped by ProductDescParamsVo. Both are
 * plain strings and may be null.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

public class ProductDescParamVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String attributeName;
    private String attributeValue;

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }
}
