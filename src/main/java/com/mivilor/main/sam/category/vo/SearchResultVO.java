/*
 * Serializable container for one search response: a page of products, a category tree, a brand
 * group, attribute groups, a price group and a filter group. The fields are public, so code can
 * read them directly or through the accessors.
 */
package com.mivilor.main.sam.category.vo;

import com.mivilor.main.core.vo.core.Page;

import java.io.Serializable;
import java.util.List;

public class SearchResultVO implements Serializable {

    private static final long serialVersionUID = -7898159168779480890L;
    /**
     * 搜索返回商品列表数据
     */
    public Page<SearchProductVO> page;

    /**
     * 搜索返回的分类列表(带层次)
     */
    public List<SearchCategoryVO> searchCategorys;

    /**
     * 品牌
     */
    public SearchBrandVO searchBrandVO;

    /**
     * A list of attribute groups, each with its own facet values.
     */
    public List<SearchAttributeVO> searchAttributes;

    public SearchPriceVO searchPriceVO;

    /**
     * The field is named searchFiltersVO while the accessors use SearchFilterVO. Mapping by field
     * name expects "searchFiltersVO", and mapping by accessor name expects "searchFilterVO".
     */
    public SearchFilterVO searchFiltersVO;

    /**
     * Page comes from the core vo package and carries the SearchProductVO rows.
     */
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

    public void setSearchFilterVO(SearchFilterVO filter) {
        searchFiltersVO = filter;
    }

}
