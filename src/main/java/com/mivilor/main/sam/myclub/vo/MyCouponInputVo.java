/*
 * Carries the query parameters for a user's coupon listing: who is asking, which shop, which page
 * and how many per page, which coupon kind and sale mode, the ordering, and several wireless-side
 * flags. It is a plain holder whose getters return exactly what the setters stored, with no
 * defaults or checks, so every Integer and Long field reads null until it is set.
 */
package com.mivilor.main.sam.myclub.vo;

import com.mivilor.main.sam.myclub.bean.CouponDefineType;
import com.mivilor.main.sam.myclub.bean.CouponQueryType;
import com.mivilor.main.sam.myclub.bean.SequenceCondition;

import java.io.Serializable;

public class MyCouponInputVo  implements Serializable{
	private Long userId;//用户id
	private Integer siteType;//所在店铺
	
	/**
	 * currentPage and pageMaxNum are stored as given; nothing here checks that either is positive
	 * or turns them into an offset.
	 */
	private Integer currentPage;//当前页数
	private Integer pageMaxNum;//每页多少条
	private CouponQueryType chooseType;//查询优惠券类型
	private CouponDefineType couponDefineType;//优惠券的销售方式
	/**
	 * Stored as an Integer, so besides 1 and 0 it can be null, and callers must treat null apart
	 * from 0 before unboxing it.
	 */
	private Integer isUsedForMobile;//是否可以在手机中使用 1 是 0否
	private Long merchantId;// 商家id
	/**
	 * Ordering for the results, kept as the SequenceCondition object passed in.
	 */
	private SequenceCondition sequenceCondition;
	private Integer Version;//无线端标示
	private Integer mcSiteId;//无线端标示
	private Integer isNewGroupPurchaseForWireless;//无线端专享的,新手价
	private Integer isIncludeQuanYiCoupon;//厂商特权类的券

	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Integer getSiteType() {
		return siteType;
	}
	public void setSiteType(Integer siteType) {
		this.siteType = siteType;
	}
	public Integer getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}
	public Integer getPageMaxNum() {
		return pageMaxNum;
	}
	public void setPageMaxNum(Integer pageMaxNum) {
		this.pageMaxNum = pageMaxNum;
	}
 
	public CouponQueryType getChooseType() {
		return chooseType;
	}
	public void setChooseType(CouponQueryType chooseType) {
		this.chooseType = chooseType;
	}
	public CouponDefineType getCouponDefineType() {
		return couponDefineType;
	}
	public void setCouponDefineType(CouponDefineType couponDefineType) {
		this.couponDefineType = couponDefineType;
	}
	public Integer getIsUsedForMobile() {
		return isUsedForMobile;
	}
	public void setIsUsedForMobile(Integer isUsedForMobile) {
		this.isUsedForMobile = isUsedForMobile;
	}
	public Long getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	public SequenceCondition getSequenceCondition() {
		return sequenceCondition;
	}
	public void setSequenceCondition(SequenceCondition sequenceCondition) {
		this.sequenceCondition = sequenceCondition;
	}
	public Integer getVersion() {
		return Version;
	}
	/**
	 * The field is spelled Version with a capital V, so the parameter version does not shadow it
	 * and the assignment works without this.
	 */
	public void setVersion(Integer version) {
		Version = version;
	}
	public Integer getMcSiteId() {
		return mcSiteId;
	}
	public void setMcSiteId(Integer mcSiteId) {
		this.mcSiteId = mcSiteId;
	}
	public Integer getIsNewGroupPurchaseForWireless() {
		return isNewGroupPurchaseForWireless;
	}
	public void setIsNewGroupPurchaseForWireless(
			Integer isNewGroupPurchaseForWireless) {
		this.isNewGroupPurchaseForWireless = isNewGroupPurchaseForWireless;
	}
	public Integer getIsIncludeQuanYiCoupon() {
		return isIncludeQuanYiCoupon;
	}
	public void setIsIncludeQuanYiCoupon(Integer isIncludeQuanYiCoupon) {
		this.isIncludeQuanYiCoupon = isIncludeQuanYiCoupon;
	}
	
	
	 
	
}
