/*
 * Holds one product's picture and page URLs, ids, name and sale price, each behind a plain getter
 * and setter.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class IMRightInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String picUrl;
	/**
	 * The ids here are ints, while RecentlyProductVO keeps pmInfoId and productId as Strings, so
	 * moving data between them needs Integer.parseInt and its NumberFormatException.
	 */
	private int pmInfoId;
	private String prodUrl;
	private int productId;
	private int productMercantId;
	private String productName;
	/**
	 * A String, not a number: any sum or comparison has to parse it first.
	 */
	private String salePrice;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getPmInfoId() {
		return pmInfoId;
	}

	public void setPmInfoId(int pmInfoId) {
		this.pmInfoId = pmInfoId;
	}

	public String getProdUrl() {
		return prodUrl;
	}

	public void setProdUrl(String prodUrl) {
		this.prodUrl = prodUrl;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getProductMercantId() {
		return productMercantId;
	}

	public void setProductMercantId(int productMercantId) {
		this.productMercantId = productMercantId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
}
