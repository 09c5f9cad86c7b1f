/*
 * Wraps the extra filter options of a search result; it holds only hasPromotion, a single
 * FilterTagInfoVo that is null until set.
 */
package com.mivilor.main.sam.search.vo;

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
