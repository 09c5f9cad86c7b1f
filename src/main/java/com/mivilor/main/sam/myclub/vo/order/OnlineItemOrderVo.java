/*
 * Describes one item of an order: the product id, merchant id, productCname and picture path, plus
 * a count and a price. All fields are nullable and set through plain setters with no checks on
 * range or sign.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;
import java.math.BigDecimal;

public class OnlineItemOrderVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * orderItemNum is a nullable Integer, so unboxing it for arithmetic throws
	 * NullPointerException when it is unset.
	 */
	private Integer orderItemNum;
	/**
	 * BigDecimal keeps exact decimal digits; compare prices with compareTo, because equals also
	 * compares scale, so 2.0 and 2.00 are not equal under equals.
	 */
	private BigDecimal orderItemPrice;
	private String productCname;
	private Long productId;
	private Long productMerchantId;
	private String productPicPath;

	public Integer getOrderItemNum() {
		return orderItemNum;
	}

	public void setOrderItemNum(Integer orderItemNum) {
		this.orderItemNum = orderItemNum;
	}

	public BigDecimal getOrderItemPrice() {
		return orderItemPrice;
	}

	public void setOrderItemPrice(BigDecimal orderItemPrice) {
		this.orderItemPrice = orderItemPrice;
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

	public Long getProductMerchantId() {
		return productMerchantId;
	}

	public void setProductMerchantId(Long productMerchantId) {
		this.productMerchantId = productMerchantId;
	}

	public String getProductPicPath() {
		return productPicPath;
	}

	public void setProductPicPath(String productPicPath) {
		this.productPicPath = productPicPath;
	}
}
