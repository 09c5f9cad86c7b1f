/*
 * Carries one offline store order as a serializable bean: the header fields identify the store,
 * visit and member, and storeSoItemOutList holds the order's line items as OfflineItemOrderVo
 * objects. Every field is reached only through a plain getter and setter pair, with no validation.
 * The totals are stored values rather than sums over the items, and the spread flag is a primitive
 * that starts false.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 线下订单信息VO(OfflineOrderVo)
 */
public class OfflineOrderVo implements Serializable {

	/**
	 * Fixed serialization version; changing it breaks deserialization of instances written under
	 * the old value.
	 */
	private static final long serialVersionUID = -7754188409752780353L;

	/** 订单ID */
    private Long id;

	/**  交易语言表TC编号 */
    private String tcNbr;

	/**  交易语言TC和订单信息表VISIT标识  */
    private Long visitNbr;

	/**  交易语言STORE编号  */
    private Long storeNbr;

	/**  门店名称  */
    private String storeName;

	/** 交易日期  */
    private String visitDate;

	/**  交易时间  */
    private String visitTime;

	/**  订单创建日  */
    private Date orderCreateTime;

	/**  交易语言TOT_VISIT_AMT最终售价  */
    private BigDecimal totVisitAmt;

	/** 交易语言TOT_SCAN_CNT扫商品条形码数量 */
    private Integer totScanCnt;

	/** 交易语言MEMBERSHIP_NBR 会员编号 */
    private Long membershipNbr;

	/**  订单中会员卡号-会员信息表MembershipCode*/
    private Long membershipCode;

    /** 会员编码 */
    private String memberCode;

    /** 会员卡号 */
    private String cardHolderNbr;

	/**  订单导入时间  */
    private Date orderImportDate;

	/** 订单来源ID  */
    private Integer orderSource;

	/** 商品订单条目表*/
    private List<OfflineItemOrderVo> storeSoItemOutList = new ArrayList<OfflineItemOrderVo>();

    /** 是否展开 */
    private boolean isSpread;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTcNbr() {
		return tcNbr;
	}

	public void setTcNbr(String tcNbr) {
		this.tcNbr = tcNbr;
	}

	public Long getVisitNbr() {
		return visitNbr;
	}

	public void setVisitNbr(Long visitNbr) {
		this.visitNbr = visitNbr;
	}

	public Long getStoreNbr() {
		return storeNbr;
	}

	public void setStoreNbr(Long storeNbr) {
		this.storeNbr = storeNbr;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	/**
	 * The visit date and time are kept as separate strings, with no format checked here, apart
	 * from the Date held in orderCreateTime.
	 */
	public String getVisitDate() {
		return visitDate;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public Date getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public BigDecimal getTotVisitAmt() {
		return totVisitAmt;
	}

	/**
	 * The total amount and the scan count are set independently of storeSoItemOutList, so callers
	 * that change the items must keep these totals in step themselves.
	 */
	public void setTotVisitAmt(BigDecimal totVisitAmt) {
		this.totVisitAmt = totVisitAmt;
	}

	public Integer getTotScanCnt() {
		return totScanCnt;
	}

	public void setTotScanCnt(Integer totScanCnt) {
		this.totScanCnt = totScanCnt;
	}

	public Long getMembershipNbr() {
		return membershipNbr;
	}

	public void setMembershipNbr(Long membershipNbr) {
		this.membershipNbr = membershipNbr;
	}

	/**
	 * membershipCode and membershipNbr are separate fields with separate setters; neither is
	 * filled from the other.
	 */
	public Long getMembershipCode() {
		return membershipCode;
	}

	public void setMembershipCode(Long membershipCode) {
		this.membershipCode = membershipCode;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public String getCardHolderNbr() {
		return cardHolderNbr;
	}

	public void setCardHolderNbr(String cardHolderNbr) {
		this.cardHolderNbr = cardHolderNbr;
	}

	public Date getOrderImportDate() {
		return orderImportDate;
	}

	public void setOrderImportDate(Date orderImportDate) {
		this.orderImportDate = orderImportDate;
	}

	public Integer getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(Integer orderSource) {
		this.orderSource = orderSource;
	}

	/**
	 * Returns the live list, so adding to it changes this order; it starts as an empty ArrayList
	 * and is null only if null is passed to the setter.
	 */
	public List<OfflineItemOrderVo> getStoreSoItemOutList() {
		return storeSoItemOutList;
	}

	/**
	 * The given list is kept by reference, not copied, so the caller and this order share it
	 * afterwards.
	 */
	public void setStoreSoItemOutList(List<OfflineItemOrderVo> storeSoItemOutList) {
		this.storeSoItemOutList = storeSoItemOutList;
	}

	/**
	 * Because the getter is named isSpread, bean-based tools expose this as the property spread; a
	 * new order reports false until setSpread is called.
	 */
	public boolean isSpread() {
		return isSpread;
	}

	public void setSpread(boolean spread) {
		isSpread = spread;
	}

}
