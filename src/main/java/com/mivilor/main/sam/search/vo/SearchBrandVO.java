/*
 * A brand facet of a search result: an id, a name and a brand type, with the individual brand
 * options held as FacetValue entries in brandChilds. SearchResultVO holds one.
 */
package com.mivilor.main.sam.search.vo;

import java.io.Serializable;
import java.util.List;

public class SearchBrandVO implements Serializable {

    private static final long serialVersionUID = -792751574L;

    private Long brandId;
    private String brandName;
    private List<FacetValue> brandChilds;
    private Integer brandType;

    public Long getBrandId() {
        return brandId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public List<FacetValue> getBrandChilds() {
        return brandChilds;
    }

    public void setBrandChilds(List<FacetValue> brandChilds) {
        this.brandChilds = brandChilds;
    }
    /**
     * The accessor pair is named getBrandtype/setBrandtype, so bean-style tools that map by
     * accessor names see a property called brandtype, not brandType.
     */
    public Integer getBrandtype() {
        return brandType;
    }
    public void setBrandtype(Integer brandtype) {
        this.brandType = brandtype;
    }

}
