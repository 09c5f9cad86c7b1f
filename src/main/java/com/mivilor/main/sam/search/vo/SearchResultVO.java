/*
 * Bundles everything one search returns: a Page of SearchProductVO items plus the facets for
 * narrowing it, namely category trees, a brand facet, attribute facets, a price facet and extra
 * filters. Its fields are public, so callers can read or write them directly as well as through
 * the accessors.
 */
package com.mivilor.main.sam.search.vo;

import com.mivilor.main.core.vo.core.Page;

import java.io.Serializable;
import java.util.List;

public class SearchResultVO implements Serializable {

    private static final long serialVersionUID = -7898159168779480890L;

    public Page<SearchProductVO> page;
    public List<SearchCategoryVO> searchCategorys;
    public SearchBrandVO searchBrandVO;
    public List<SearchAttributeVO> searchAttributes;
    public SearchPriceVO searchPriceVO;
    /**
     * The field is named searchFiltersVO, but its accessors are
     * getSearchFilterVO/setSearchFilterVO, so bean-style tools see searchFilterVO while code
     * reading the public field uses searchFiltersVO.
     */
    public SearchFilterVO searchFiltersVO;

    public Page<SearchProductVO> getPage() {
        return page;
    }

    public void setPage(Page<SearchProductVO> page) {
        this.page = page;
    }

    public List<SearchCategoryVO> getSearchCategorys() {
        return searchCategorys;
    }

    public void setSearchCategorys(List<SearchCategoryVO> searchCategorys) {
        this.searchCategorys = searchCategorys;
    }

    public SearchBrandVO getSearchBrandVO() {
        return searchBrandVO;
    }

    public void setSearchBrandVO(SearchBrandVO searchBrandVO) {
        this.searchBrandVO = searchBrandVO;
    }

    public List<SearchAttributeVO> getSearchAttributes() {
        return searchAttributes;
    }

    public void setSearchAttributes(List<SearchAttributeVO> searchAttributes) {
        this.searchAttributes = searchAttributes;
    }

    public SearchPriceVO getSearchPriceVO() {
        return searchPriceVO;
    }

    public void setSearchPriceVO(SearchPriceVO searchPriceVO) {
        this.searchPriceVO = searchPriceVO;
    }

    public SearchFilterVO getSearchFilterVO() {
        return searchFiltersVO;
    }

    public void setSearchFilterVO(SearchFilterVO searchFilterVO) {
        this.searchFiltersVO = searchFilterVO;
    }

}
