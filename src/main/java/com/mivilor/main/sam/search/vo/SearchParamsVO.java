package com.mivilor.main.sam.search.vo;

import java.io.Serializable;

/**
 * 搜索命令
 *
 */
public class SearchParamsVO implements Serializable {


    /**
     * Every field starts null, so each parameter reads as absent until set, and null is how
     * callers tell "not given" apart from 0.
     */
    private static final long serialVersionUID = -3297497918728343865L;
    private String keyword = null;//搜索的关键字【可以为空】
    private Long categoryid = null;//父分类id【可以为空】
    /**
     * categorytype starts null like the rest; so do cityid, provinceId and sorttype.
     */
    private Integer categorytype = null;
    /**
     * brandid and brandids are stored separately, and setting one never clears the other.
     */
    private Long brandid = null;//品牌id【可以为空】
    /**
     * brandids and attributes each hold several ids in one string. This class stores the string as
     * given and never splits or checks it.
     */
    private String brandids = null;//品牌ids【可以为空】
    private Integer brandtype = null;//品牌类型【可以为空】
    private String attributes = null;//属性ids【可以为空】
    /**
     * pricerange stays a raw string, not a PriceRange object; no parsing happens here.
     */
    private String pricerange = null;//价格范围
    /**
     * currentpage and pagesize are not range-checked, so zero, negative or null values pass
     * through unchanged.
     */
    private Integer currentpage = null;//当前页码
    private Integer pagesize = null;//每页显示数量
    private Integer siteid = null;//站点id
    /**
     * provinceId is camel case while cityid and siteid are all lower case. Bean property names
     * follow each accessor, so their styles differ.
     */
    private Long provinceId = null;//省id
    private Long cityid = null;//城市id
    private String filter = null;//过滤条件
    private Integer sorttype = null;//排序方式
    /**
     * @return the 搜索的关键字【可以为空】
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @param 搜索的关键字 【可以为空】 
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * @return the 父分类id【可以为空】
     */
    public Long getCategoryid() {
        return categoryid;
    }

    /**
     * @param 父分类id 【可以为空】 
     */
    public void setCategoryid(Long categoryid) {
        this.categoryid = categoryid;
    }

    public Integer getCategorytype() {
        return categorytype;
    }

    public void setCategorytype(Integer categorytype) {
        this.categorytype = categorytype;
    }

    /**
     * @return the 品牌id【可以为空】
     */
    public Long getBrandid() {
        return brandid;
    }

    /**
     * @param 品牌id 【可以为空】 
     */
    public void setBrandid(Long brandid) {
        this.brandid = brandid;
    }
    
    /**
     * @return the 品牌ids【可以为空】
     */
    public String getBrandids() {
    	return brandids;
    }
    
    /**
     * @param 品牌ids 【可以为空】 
     */
    public void setBrandids(String brandids) {
    	this.brandids = brandids;
    }

    /**
     * @return the 品牌类型【可以为空】
     */
    public Integer getBrandtype() {
        return brandtype;
    }

    /**
     * @param 品牌类型 【可以为空】 
     */
    public void setBrandtype(Integer brandtype) {
        this.brandtype = brandtype;
    }

    /**
     * @return the 属性ids【可以为空】
     */
    public String getAttributes() {
        return attributes;
    }

    /**
     * @param 属性ids 【可以为空】 
     */
    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    /**
     * @return the 价格范围
     */
    public String getPricerange() {
        return pricerange;
    }

    /**
     * @param 价格范围 【可以为空】 
     */
    public void setPricerange(String pricerange) {
        this.pricerange = pricerange;
    }
    
    /**
     * @return the 当前页码
     */
    public Integer getCurrentpage() {
        return currentpage;
    }

    /**
     * @param 当前页码 【可以为空】 
     */
    public void setCurrentpage(Integer currentpage) {
        this.currentpage = currentpage;
    }

    /**
     * @return the 每页显示数量
     */
    public Integer getPagesize() {
        return pagesize;
    }

    /**
     * @param 每页显示数量 【可以为空】 
     */
    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * @return the 站点id
     */
    public Integer getSiteid() {
        return siteid;
    }

    /**
     * @param 站点id 【可以为空】 
     */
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
     * @return the 过滤条件【可以为空】 
     */
    public String getFilter() {
        return filter;
    }

    /**
     * @param 过滤条件 【可以为空】 
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Integer getSorttype() {
        return sorttype;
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
