/*
 * Holds one product's image URL, name, pmInfoId and productId, all as Strings.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

public class RecentlyProductVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageUrl;
	/**
	 * Strings here but ints in IMRightInfo; non-digit text or null makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String pmInfoId;
	private String productId;
	private String productName;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPmInfoId() {
		return pmInfoId;
	}

	public void setPmInfoId(String pmInfoId) {
		this.pmInfoId = pmInfoId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
