/*
 * Holds a product's cnName, its current price and maketPrice, its picture URLs and a nested
 * MerchantInfoVO.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ProductDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cnName;
	/**
	 * BigDecimal: compare prices with compareTo, since equals also weighs scale and finds 2.0 and
	 * 2.00 unequal.
	 */
	private BigDecimal currentPrice;
	/**
	 * May be null or empty; reading the first picture needs a size check before get(0).
	 */
	private List<String> defaultPictureURL;
	private BigDecimal maketPrice;
	/**
	 * Null until set.
	 */
	private MerchantInfoVO merchantInfoVO;

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public BigDecimal getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(BigDecimal currentPrice) {
		this.currentPrice = currentPrice;
	}

	public List<String> getDefaultPictureURL() {
		return defaultPictureURL;
	}

	public void setDefaultPictureURL(List<String> defaultPictureURL) {
		this.defaultPictureURL = defaultPictureURL;
	}

	public BigDecimal getMaketPrice() {
		return maketPrice;
	}

	public void setMaketPrice(BigDecimal maketPrice) {
		this.maketPrice = maketPrice;
	}

	public MerchantInfoVO getMerchantInfoVO() {
		return merchantInfoVO;
	}

	public void setMerchantInfoVO(MerchantInfoVO merchantInfoVO) {
		this.merchantInfoVO = merchantInfoVO;
	}
}
