/*
 * Serializable brand group with an id, a name, a type and its facet values as children.
 * SearchResultVO holds one of these.
 */
package com.mivilor.main.sam.category.vo;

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
     * The accessors are spelled getBrandtype and setBrandtype, while the field is brandType.
     * Anything matching by accessor name sees "brandtype".
     */
    public Integer getBrandtype() {
        return this.brandType;
    }

    public void setBrandtype(Integer brandtype) {
        this.brandType = brandtype;
    }

}
