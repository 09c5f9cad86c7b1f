/*
 * Read-only tab of the product description: an int tab type, the tab's detail string and the
 * parameter groups. tabType is primitive, so a missing value reads as 0.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.util.List;

public class ProductDescVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int tabType;
    private String tabDetail;
    private List<ProductDescParamsVo> productParamsVoList;

    public int getTabType() {
        return tabType;
    }

    public String getTabDetail() {
        return tabDetail;
    }

    public List<ProductDescParamsVo> getProductParamsVoList() {
        return productParamsVoList;
    }
}
