/*
 * Holds one filter group: a display name, a type code meant to be compared with TYPE_BRAND,
 * TYPE_ATTRS or TYPE_TAG, facet entries in childs and tag entries in tagVO.
 */
package com.mivilor.main.sam.category.vo;

import java.util.List;

public class AttrMixVO {

    private String attrName;
    /**
     * A primitive int, so it defaults to 0, which matches none of the three constants.
     */
    private int attrType;
    public static final int TYPE_BRAND=1;
    public static final int TYPE_ATTRS=2;
    public static final int TYPE_TAG=3;

    private List<FacetValue> childs;

    public int getAttrType() {
        return attrType;
    }

    public void setAttrType(int attrType) {
        this.attrType = attrType;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public List<FacetValue> getChilds() {
        return childs;
    }

    public void setChilds(List<FacetValue> childs) {
        this.childs = childs;
    }


    private List<FilterTagInfoVo> tagVO;

    public List<FilterTagInfoVo> getTagVO() {
        return tagVO;
    }

    public void setTagVO(List<FilterTagInfoVo> tagVO) {
        this.tagVO = tagVO;
    }
}
