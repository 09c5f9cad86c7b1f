/*
 * Serializable holder that pairs a delivery-range picture URL with the id of its merchant; both
 * fields start as null and are only read or written through plain getters and setters.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;

/**
 * 送货的范围图
 */
public class DeliveryMapVo implements Serializable {
	private String deliverPicUrl;
	private Long merchantId;

	public String getDeliverPicUrl() {
		return deliverPicUrl;
	}

	/**
	 * @param deliverPicUrl
	 */
	public void setDeliverPicUrl(String deliverPicUrl) {
		this.deliverPicUrl = deliverPicUrl;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	/**
	 * @param merchantId
	 */
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

}
