/*
 * Serializable tag entry with a display name, an image URL and a filterDetailParam string. It is
 * listed in AttrMixVO.tagVO and used alone as SearchFilterVO.hasPromotion.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;

public class FilterTagInfoVo implements Serializable{

    private static final long serialVersionUID = -2428597748344277197L;

    /**
     * Stored as an opaque string. Nothing in this class parses or checks it.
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
