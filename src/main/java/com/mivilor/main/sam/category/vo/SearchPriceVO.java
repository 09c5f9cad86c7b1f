/*
 * Serializable price group with an id, a name and its list of PriceRange bounds. SearchResultVO
 * holds one of these.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;
import java.util.List;

public class SearchPriceVO implements Serializable {

    private static final long serialVersionUID = -244934866L;
    private Long id;
    private String name;
    private List<PriceRange> childs;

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

    public List<PriceRange> getChilds() {
        return childs;
    }

    public void setChilds(List<PriceRange> childs) {
        this.childs = childs;
    }

}
