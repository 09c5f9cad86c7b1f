/*
 * Serializable set of search criteria that a caller fills before a search. Every field is boxed
 * and starts as null, so an unset criterion can be told apart from a zero or empty one. brandid
 * and brandids are kept as two separate fields. attributes, pricerange and filter are plain
 * strings. Nothing in this class validates values or checks that fields agree with each other.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;

public class SearchParamsVO implements Serializable {

    private static final long serialVersionUID = -3297497918728343865L;

    /**
     * 关键字
     */
    private String keyword = null;

    /**
     * 分类Id
     */
    private Long categoryid = null;

    /**
     * 分类类型
     */
    private Integer categorytype = null;

    /**
     * 品牌Id
     */
    private Long brandid = null;
    /**
     * A string kept separately from the single brandid. No code here keeps the two consistent, so
     * a caller setting one should decide about the other.
     */
    private String brandids = null;

    /**
     * 品牌类型
     */
    private Integer brandtype = null;

    /**
     * 商品属性
     */
    private String attributes = null;

    /**
     * 价格区间
     */
    private String pricerange = null;

    /**
     * 当前页
     */
    private Integer currentpage = null;

    /**
     * 页面分页大小
     */
    private Integer pagesize = null;

    /**
     * 站点Id
     */
    private Integer siteid = null;

    /**
     * Stored beside cityid. Nothing here checks that the city belongs to the province.
     */
    private Long provinceId = null;


    /**
     * 城市Id
     */
    private Long cityid = null;

    /**
     * 搜索过滤参数
     */
    private String filter = null;

    /**
     * 排序
     */
    private Integer sorttype = null;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(Long categoryid) {
        this.categoryid = categoryid;
    }

    public Integer getCategorytype() {
        return categorytype;
    }

    public void setCategorytype(Integer categorytype) {
        this.categorytype = categorytype;
    }

    public Long getBrandid() {
        return brandid;
    }

    public void setBrandid(Long brandid) {
        this.brandid = brandid;
    }

    public String getBrandids() {
        return this.brandids;
    }

    public void setBrandids(String brandids) {
        this.brandids = brandids;
    }

    public Integer getBrandtype() {
        return brandtype;
    }

    public void setBrandtype(Integer brandtype) {
        this.brandtype = brandtype;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getPricerange() {
        return pricerange;
    }

    public void setPricerange(String pricerange) {
        this.pricerange = pricerange;
    }

    public Integer getCurrentpage() {
        return currentpage;
    }

    /**
     * Left null until set. Nothing here checks that the page is positive or within range.
     */
    public void setCurrentpage(Integer currentpage) {
        this.currentpage = currentpage;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public Integer getSiteid() {
        return siteid;
    }

    public void setSiteid(Integer siteid) {
        this.siteid = siteid;
    }

    public Long getCityid() {
        return cityid;
    }

    public void setCityid(Long cityid) {
        this.cityid = cityid;
    }

    /**
     * Passed around as an opaque string. This class neither parses nor validates it.
     */
    public String getFilter() {
        return this.filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Integer code, null when unset. The sort codes themselves are not defined in this class.
     */
    public Integer getSorttype() {
        return this.sorttype;
    }

    public void setSorttype(Integer sorttype) {
        this.sorttype = sorttype;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Long provinceId) {
        this.provinceId = provinceId;
    }

}
