/*
 * One selectable entry in a facet list, used by AttrMixVO, SearchAttributeVO and SearchBrandVO: an
 * id, a name and a num, all boxed and null until set.
 */
package com.mivilor.main.sam.search.vo;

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
