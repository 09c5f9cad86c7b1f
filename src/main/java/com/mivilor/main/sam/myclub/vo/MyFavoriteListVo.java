/*
 * Serializable product entry with a price, an id, a pm info id, a product id, a name, a product
 * URL and a public check flag.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class MyFavoriteListVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A public field with no accessors, read and written directly. It is false by default.
	 */
	public boolean isCheck;
	private Double favoritePrice;
	/**
	 * id and pmInfoId are primitive longs that default to 0. productId is a boxed Long that stays
	 * null until set.
	 */
	private long id;
	private long pmInfoId;
	private Long productId;
	private String productCname;
	private String productUrl;

	public Double getFavoritePrice() {
		return favoritePrice;
	}

	public void setFavoritePrice(Double favoritePrice) {
		this.favoritePrice = favoritePrice;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPmInfoId() {
		return pmInfoId;
	}

	public void setPmInfoId(long pmInfoId) {
		this.pmInfoId = pmInfoId;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public String getProductCname() {
		return productCname;
	}

	public void setProductCname(String productCname) {
		this.productCname = productCname;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}
}
