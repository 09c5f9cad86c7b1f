/*
 * Serializable record of one order item that can be rated: product and order ids, its name and
 * picture, an order time, a rating count, labels and a folded flag.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CanCommentVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A plain boolean, false by default. It is only read and written through its accessors.
	 */
	private boolean folded;
	/**
	 * The label list is stored and returned by reference, so changing the returned list changes
	 * this object.
	 */
	private List<LabelVo> labelVos;
	/**
	 * The ids are boxed Longs and stay null when unset, unlike the primitive ratingCount, which is
	 * 0 by default.
	 */
	private Long merchantId;
	/**
	 * Date is mutable and is kept and returned by reference, not copied.
	 */
	private Date orderCreateTime;
	private String picUrl;
	private String productCname;
	private Long productCombineId;
	private Long productId;
	private Integer productType;
	private int ratingCount;
	private Long soId;
	private Long soItemId;

	public boolean isFolded() {
		return folded;
	}

	public void setFolded(boolean folded) {
		this.folded = folded;
	}

	public List<LabelVo> getLabelVos() {
		return labelVos;
	}

	public void setLabelVos(List<LabelVo> labelVos) {
		this.labelVos = labelVos;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public Date getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getProductCname() {
		return productCname;
	}

	public void setProductCname(String productCname) {
		this.productCname = productCname;
	}

	public Long getProductCombineId() {
		return productCombineId;
	}

	public void setProductCombineId(Long productCombineId) {
		this.productCombineId = productCombineId;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Integer getProductType() {
		return productType;
	}

	public void setProductType(Integer productType) {
		this.productType = productType;
	}

	public int getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}

	public Long getSoId() {
		return soId;
	}

	public void setSoId(Long soId) {
		this.soId = soId;
	}

	public Long getSoItemId() {
		return soItemId;
	}

	public void setSoItemId(Long soItemId) {
		this.soItemId = soItemId;
	}
}
