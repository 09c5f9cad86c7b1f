/*
 * Serializable pair of boxed start and end bounds, listed under SearchPriceVO. Nothing here checks
 * that either bound is present or that start is not above end.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;

public class PriceRange implements Serializable {

    private static final long serialVersionUID = -608053002L;
    private Long start;
    private Long end;

    public Long getStart() {
        return start;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

}
