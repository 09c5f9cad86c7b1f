/*
 * Describes one filter tag as three strings, a tag name, an image URL and a detail parameter;
 * AttrMixVO lists these, and SearchFilterVO holds one as its promotion entry.
 */
package com.mivilor.main.sam.search.vo;

import java.io.Serializable;

public class FilterTagInfoVo implements Serializable {
    private static final long serialVersionUID = -2428597748344277197L;

    /**
     * Kept as an opaque string; nothing here parses or checks it, and it stays null until set.
     */
    private String filterDetailParam;
    private String filterImageUrl;
    private String tagName;

    public String getFilterDetailParam() {
        return filterDetailParam;
    }

    public void setFilterDetailParam(String filterDetailParam) {
        this.filterDetailParam = filterDetailParam;
    }

    public String getFilterImageUrl() {
        return filterImageUrl;
    }
    public void setFilterImageUrl(String filterImageUrl) {
        this.filterImageUrl = filterImageUrl;
    }
    public String getTagName() {
        return tagName;
    }
    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

}
