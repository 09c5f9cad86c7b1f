/*
 * Gathers the inputs of one product search: the caller's ClientInfo, the user, site and location
 * ids, paging, and the query itself as keyword, category, attribute ids, brand ids, price range,
 * filter and sort type. The id fields are primitive longs that start at 0, except siteId, which
 * starts at 3. Paging and the string filters start null. toString lists every field.
 */
package com.mivilor.main.sam.search.vo;

import com.mivilor.main.core.app.ClientInfo;

import java.io.Serializable;

public class SearchProductInputVO implements Serializable{
	
	
	private static final long serialVersionUID = 1448427750L;
	private ClientInfo clientInfo = null;
	/**
	 * loginedUserId, provinceId, category and cityId are primitives, so a caller sees 0 when they
	 * were never set; there is no null case to test.
	 */
	private long loginedUserId; //用户id
	private long provinceId; //省id
	/**
	 * A new object reports siteId 3 until setSiteId is called.
	 */
	private long siteId = 3;//站点id
	
	/**
	 * Boxed, so null means the page or size was not given; a reader must check for null before
	 * unboxing, or unboxing throws a NullPointerException.
	 */
	private Integer currentPage = null;//当前页码
	private Integer pageSize = null;//每页显示数量
	private long category; //类id
	private long cityId; //城市id
	private String keyword; //关键字
	private String pattrIds = null;//属性id
	private String brandIds = null;//品牌id
	private String priceRange = null;//价格范围
	private String filter = null;//过滤条件
	/**
	 * Held as a String here, while SearchParamsVO keeps its sort type as an Integer, so moving a
	 * value between the two needs a conversion.
	 */
	private String sortType ;//排序方式
	
	
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}
	public long getLoginedUserId() {
		return loginedUserId;
	}
	public void setLoginedUserId(long loginedUserId) {
		this.loginedUserId = loginedUserId;
	}
	public long getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}
	public long getSiteId() {
		return siteId;
	}
	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}
	
	public Integer getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	
	public long getCategory() {
		return category;
	}
	public void setCategory(long category) {
		this.category = category;
	}
	public long getCityId() {
		return cityId;
	}
	public void setCityId(long cityId) {
		this.cityId = cityId;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getPattrIds() {
		return pattrIds;
	}
	public void setPattrIds(String pattrIds) {
		this.pattrIds = pattrIds;
	}
	public String getBrandIds() {
		return brandIds;
	}
	public void setBrandIds(String brandIds) {
		this.brandIds = brandIds;
	}
	public String getPriceRange() {
		return priceRange;
	}
	public void setPriceRange(String priceRange) {
		this.priceRange = priceRange;
	}
	
	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	
	
	public String getSortType() {
		return sortType;
	}
	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
	/**
	 * Concatenates every field in declaration order; clientInfo is rendered by its own toString,
	 * or as null when unset.
	 */
	@Override
	public String toString() {
		return "SearchProductInputVO [clientInfo=" + clientInfo
				+ ", loginedUserId=" + loginedUserId + ", provinceId="
				+ provinceId + ", siteId=" + siteId + ", currentPage="
				+ currentPage + ", pageSize=" + pageSize + ", category="
				+ category + ", cityId=" + cityId + ", keyword=" + keyword
				+ ", pattrIds=" + pattrIds + ", brandIds=" + brandIds
				+ ", priceRange=" + priceRange + ", filter=" + filter
				+ ", sortType=" + sortType + "]";
	}
}
