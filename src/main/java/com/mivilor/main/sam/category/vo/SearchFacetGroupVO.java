/*
 * Plain data holder for one search facet group: an int id, a name, a list of FacetValue entries
 * and a list of FilterTagInfoVo tags, set and read through accessors with no checks.
 */
package com.mivilor.main.sam.category.vo;

import java.util.List;

public class SearchFacetGroupVO {
    /**
     * 分组ID
     */
    private int groupId;
    /**
     * 分组名称
     */
    private String groupName;
    /**
     * 值列表
     */
    private List<FacetValue> facetValues;
    /**
     * Filter tags for the group; like facetValues, it stays null until its setter is called.
     */
    private List<FilterTagInfoVo> filterTags;


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show through
     * getFacetValues.
     */
    public void setFacetValues(List<FacetValue> facetValues) {
        this.facetValues = facetValues;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<FacetValue> getFacetValues() {
        return facetValues;
    }

    public void setFilterTags(List<FilterTagInfoVo> filterTags) {
        this.filterTags = filterTags;
    }

    public List<FilterTagInfoVo> getFilterTags() {
        return filterTags;
    }
}
