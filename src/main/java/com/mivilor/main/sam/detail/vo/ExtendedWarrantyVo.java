/*
 * Serializable value object for one extended-warranty offer: its product name, its sale price and
 * a pm info id, each stored and returned unchanged by paired accessors.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

/**
 * 延保VO
 */
public class ExtendedWarrantyVo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 8085345465369243625L;
	private String productCname;
	/**
	 * The price is a boxed Double, so it is null until set and holds binary floating-point values.
	 */
	private Double salePrice;
	private Long pmInfoId;

	/**
	 * @return productCname
	 */
	public String getProductCname() {
		return productCname;
	}

	/**
	 * @param productCname
	 *            productCname
	 */
	public void setProductCname(String productCname) {
		this.productCname = productCname;
	}

	/**
	 * @return salePrice
	 */
	public Double getSalePrice() {
		return salePrice;
	}

	/**
	 * @param salePrice
	 *            salePrice
	 */
	public void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}

	/**
	 * @return pmInfoId
	 */
	public Long getPmInfoId() {
		return pmInfoId;
	}

	/**
	 * @param pmInfoId
	 *            pmInfoId
	 */
	public void setPmInfoId(Long pmInfoId) {
		this.pmInfoId = pmInfoId;
	}

}
