/*
 * Carries one group of search filter options under a display name, with attrType marking which of
 * three kinds the group is and two lists, FacetValue entries and tag entries, holding its options.
 */
package com.mivilor.main.sam.search.vo;

import java.util.List;

public class AttrMixVO {
    /**
     * Values meant for attrType; setAttrType accepts any int, and a new object starts at 0, which
     * matches none of them. Nothing here ties either list to a particular type.
     */
    public static final int TYPE_BRAND = 1;
    public static final int TYPE_ATTRS = 2;
    public static final int TYPE_TAG = 3;


    private int attrType;
    private String attrName;
    private List<FacetValue> childs;
    private List<FilterTagInfoVo> tagVO;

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

    public List<FilterTagInfoVo> getTagVO() {
        return tagVO;
    }

    public void setTagVO(List<FilterTagInfoVo> tagVO) {
        this.tagVO = tagVO;
    }

}
