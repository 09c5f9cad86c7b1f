/*
 * Serializable holder for the filter part of a search result. It currently carries only the
 * hasPromotion tag entry.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;

public class SearchFilterVO implements Serializable {

    private static final long serialVersionUID = -176458923904813106L;

    private FilterTagInfoVo hasPromotion;

    public FilterTagInfoVo getHasPromotion() {
        return hasPromotion;
    }

    public void setHasPromotion(FilterTagInfoVo hasPromotion) {
        this.hasPromotion = hasPromotion;
    }
}
