/*
 * Read-only named group of ProductDescParamVo pairs, and ProductDescVO holds a list of these
 * groups. A list that is never set stays null rather than empty.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.util.List;

public class ProductDescParamsVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String groupName;
    private List<ProductDescParamVo> descParamVoList;

    public String getGroupName() {
        return groupName;
    }

    public List<ProductDescParamVo> getDescParamVoList() {
        return descParamVoList;
    }
}
