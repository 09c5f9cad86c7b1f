/*
 * Holds one product entry with its current price and a hoped-for price, plus product, merchant and
 * pm ids, a picture URL, productCname and a sale flag. Every field is a nullable wrapper or String
 * with a plain getter and setter, so callers must null-check before unboxing.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class PriceRemindVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * canSale is a nullable Integer rather than a boolean, so unboxing a null value throws
	 * NullPointerException.
	 */
	private Integer canSale;
	/**
	 * Both prices are Double, so they carry binary rounding, and comparing the boxed values with
	 * == compares references rather than amounts.
	 */
	private Double currentPrice;
	private Double hopePrice;
	private Long merchantId;
	private String pictureUrl;
	private Long pmId;
	private String productCname;
	private Long productId;

	public Integer getCanSale() {
		return canSale;
	}

	public void setCanSale(Integer canSale) {
		this.canSale = canSale;
	}

	public Double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(Double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public Double getHopePrice() {
		return hopePrice;
	}

	public void setHopePrice(Double hopePrice) {
		this.hopePrice = hopePrice;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public Long getPmId() {
		return pmId;
	}

	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}

	public String getProductCname() {
		return productCname;
	}

	public void setProductCname(String productCname) {
		this.productCname = productCname;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}
}
