/*
 * Serializable product entry with a sale flag, current price, stock count, an id array, picture
 * URL, pm id, product id and name, plus a public check flag.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

public class MyArrivingShoppingListVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A public field with no accessors, read and written directly. It is false by default.
	 */
	public boolean isCheck;
	private Integer canSale;
	/**
	 * The price is a boxed Double and is null when unset. The stock count is a primitive long and
	 * is 0 when unset.
	 */
	private Double currentPrice;
	private long currentStockNum;
	/**
	 * The array is kept by reference, so writing into the array from getIds changes this object.
	 */
	private Long[] ids;
	private String pictureUrl;
	private Long pmId;
	private Long productId;
	private String productCname;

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

	public long getCurrentStockNum() {
		return currentStockNum;
	}

	public void setCurrentStockNum(long currentStockNum) {
		this.currentStockNum = currentStockNum;
	}

	public Long[] getIds() {
		return ids;
	}

	public void setIds(Long[] ids) {
		this.ids = ids;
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
}
