/*
 * One attribute facet of a search result: the attribute's id and name plus its selectable values
 * as FacetValue entries. SearchResultVO keeps a list of these.
 */
package com.mivilor.main.sam.search.vo;

import java.io.Serializable;
import java.util.List;

public class SearchAttributeVO implements Serializable {

    private static final long serialVersionUID = 488098982L;

    private Long attrId;
    private String attrName;
    /**
     * Null until set, so readers must handle both null and an empty list.
     */
    private List<FacetValue> attrChilds;

    public Long getAttrId() {
        return attrId;
    }

    public void setAttrId(Long attrId) {
        this.attrId = attrId;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public List<FacetValue> getAttrChilds() {
        return attrChilds;
    }

    public void setAttrChilds(List<FacetValue> attrChilds) {
        this.attrChilds = attrChilds;
    }

}
