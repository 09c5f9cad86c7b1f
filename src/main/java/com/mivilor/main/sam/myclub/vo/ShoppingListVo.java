/*
 * A serializable bean for one saved product entry in a cart: product id, name, picture URL, price
 * and promotion id, read and written through plain getters and setters.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

//cart saved info
public class ShoppingListVo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across recompiles as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 731238295L;
	/**
	 * Product id, price and promotion id start at zero, while name and picture URL start as null.
	 * The setters accept null, so a getter can still return null after a set.
	 */
	private Long productId = Long.valueOf(0);//商品编号
	private String cnName = null;//商品名称
	private String productPictureUrl = null;//商品图片Url
	private Double price = new Double(0);//商品价格
	private Long pmId=0L;//促销编码

	public Long getPmId() {
		return pmId;
	}

	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getProductPictureUrl() {
		return productPictureUrl;
	}

	public void setProductPictureUrl(String productPictureUrl) {
		this.productPictureUrl = productPictureUrl;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}



}
