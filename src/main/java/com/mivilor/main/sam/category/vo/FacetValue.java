/*
 * Serializable facet entry with an id, a name and a count num. It appears as a child item in the
 * brand, attribute and mixed filter groups. All three fields are boxed, so a missing value stays
 * null.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;

public class FacetValue implements Serializable {

    private static final long serialVersionUID = -1346327945L;
    private Long id;
    private String name;
    private Long num;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getNum() {
        return num;
    }

    public void setNum(Long num) {
        this.num = num;
    }

}
