/*
 * A price interval with start and end bounds as boxed Longs, both null until set; SearchPriceVO
 * holds a list of these.
 */
package com.mivilor.main.sam.search.vo;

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
