/*
 * Carries one line item of an offline store order as a serializable bean: each field is a private
 * value reached only through a plain getter and setter pair, with no validation or derived values.
 * The item links to its order through the store, visit and transaction numbers, and carries both
 * the sale price and quantity from the transaction and the catalogue product's own ID and price.
 * Three Boolean display flags start as false, and the picture path setter discards its argument.
 */
package com.mivilor.main.sam.myclub.vo.order;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 线下订单信息VO(OfflineItemOrderVo)
 */
public class OfflineItemOrderVo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -1165255250617821061L;
	
	/**商品ID*/
    private Long id;
    
	/**  交易语言 TC编号 */
    private String tcNbr;
    
	/**  交易语言 VISIT编号 ，交易编码和VISIT编号相同可以确定唯一一组订单信息*/
    private Long visitNbr;
    
	/**  交易语言 STORE编号*/
    private Long storeNbr;
    
	/**  交易语言 OLDNBR编号*/
    private Long oldNbr;
    
	/**  交易语言 PRICE 最终售价*/
    private BigDecimal price;
    
	/**  交易语言 UNITQTY 交易商品数量*/
    private Double unitQty;
    
	/**  商品名称*/
    private String oldName;
    
    /** 会员卡号 */
    private Long membershipCode; 
    
	/**  订单创建日  */
    private Date orderCreateTime;
    
	/**  订单导入时间  */
    private Date orderImportDate;
    
	/**  订单来源ID  */
    private Integer orderSource;
    
	/** 商品图片地址 */
    private String productPicPath;
    
    /** 是否显示晒单按钮  */
    private Boolean isShowCommentBtn = false;
    
    /**  是否有货   */
    private Boolean isHaveStock = false;
    
    /** 标品ID */
    private Long productId;
    
    /** 1号店商品id */
    private Long pmInfoId;
    
    /** 标品价格 */
    private BigDecimal productPrice;
    
    /** 商品是否可以显示和购买 */
    private Boolean isCanShowAndSale = false;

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

	public Long getOldNbr() {
		return oldNbr;
	}

	public void setOldNbr(Long oldNbr) {
		this.oldNbr = oldNbr;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Quantity is a Double, so fractional amounts such as 1.5 can be stored; nothing here rounds
	 * it or checks its sign.
	 */
	public Double getUnitQty() {
		return unitQty;
	}

	public void setUnitQty(Double unitQty) {
		this.unitQty = unitQty;
	}

	public String getOldName() {
		return oldName;
	}

	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

	public Long getMembershipCode() {
		return membershipCode;
	}

	public void setMembershipCode(Long membershipCode) {
		this.membershipCode = membershipCode;
	}

	public Date getOrderCreateTime() {
		return orderCreateTime;
	}

	/**
	 * The Date reference is stored as given, so later changes to the caller's Date object also
	 * show through this item; the import date setter behaves the same way.
	 */
	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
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

	public String getProductPicPath() {
		return productPicPath;
	}

	/** 图片地址不再由此设置，调用被忽略 */
	public void setProductPicPath(String productPicPath) {
	}

	/**
	 * Accessor names drop the "is" prefix of the field, so bean-based tools see this property as
	 * showCommentBtn; the same pattern holds for haveStock and canShowAndSale.
	 */
	public Boolean getShowCommentBtn() {
		return isShowCommentBtn;
	}

	/**
	 * Passing null replaces the false default, so readers of this flag must handle null as well as
	 * true and false.
	 */
	public void setShowCommentBtn(Boolean showCommentBtn) {
		isShowCommentBtn = showCommentBtn;
	}

	public Boolean getHaveStock() {
		return isHaveStock;
	}

	public void setHaveStock(Boolean haveStock) {
		isHaveStock = haveStock;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Long getPmInfoId() {
		return pmInfoId;
	}

	public void setPmInfoId(Long pmInfoId) {
		this.pmInfoId = pmInfoId;
	}

	public BigDecimal getProductPrice() {
		return productPrice;
	}

	/**
	 * productPrice is held apart from price; nothing in this class compares the two or derives one
	 * from the other.
	 */
	public void setProductPrice(BigDecimal productPrice) {
		this.productPrice = productPrice;
	}

	public Boolean getCanShowAndSale() {
		return isCanShowAndSale;
	}

	public void setCanShowAndSale(Boolean canShowAndSale) {
		isCanShowAndSale = canShowAndSale;
	}

}
