/*
 * Serializable, cloneable value object for one product line in a shopping order: identifiers,
 * names, image addresses, prices, weight, quantity, totals, several flags, return days, and two
 * nested lists of products of the same type. BigDecimal fields start at zero and isVTA starts at
 * 1; the wrapper-typed ids and ruleType start null. clone gives a shallow copy, so the nested
 * lists and other referenced objects are shared between the copy and the original.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Implementing Cloneable is what lets super.clone in clone copy the object instead of throwing.
 */
public class ShoppingProduct implements Serializable, Cloneable{

	private static final long serialVersionUID = -3942993456156854188L;

	/**
	 * Wrapper types, so this id and merchantId, pmId and ruleType are null until set, which tells
	 * an unset value apart from 0.
	 */
	private Long productId;
	
	private Long merchantId;
	
	private Long pmId;
	
	private Integer ruleType;
	
	private String imgURL4040;
	
	private String imgURL6060;
	
	private String name;
	
	/**
	 * Money and weight fields start at ZERO so arithmetic on an unset product does not hit null; a
	 * setter given null removes that default.
	 */
	private BigDecimal weight = BigDecimal.ZERO;
	
	private BigDecimal price = BigDecimal.ZERO;
	
	private int quantity;
	
	private boolean isNeedBook;
	
	private int buyType;
	
	private BigDecimal totalIntegral = BigDecimal.ZERO;
	
	private BigDecimal totalAmount = BigDecimal.ZERO;
	
	private boolean isGift;
	
	private boolean is3C;
	
	/**
	 * Same type as this class, so products can nest; null until set, and shared with any clone.
	 */
	private List<ShoppingProduct> childProducts;
	
	private boolean isCard;
	
	private int invoiceRequired;

	private BigDecimal nonMemberPrice = BigDecimal.ZERO;
	
	private boolean isYhd;

	private boolean return7day;
	
	private BigDecimal marketPrice = BigDecimal.ZERO;
	
	/**
	 * The only int field here that starts non-zero; a new product reads 1 until setIsVTA changes
	 * it.
	 */
	private int isVTA = 1;
	
	/**
	 * Also shared between a product and its clone, so adding to the list through either one shows
	 * in both.
	 */
	private List<ShoppingProduct> yanbaoProducts;//延保服务list

	private int supportReturnDays;

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public Long getPmId() {
		return pmId;
	}

	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}

	public String getName() {
		return name;
	}
	public String getImgURL6060() {
		return imgURL6060;
	}

	public void setImgURL6060(String imgURL6060) {
		this.imgURL6060 = imgURL6060;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getWeight() {
		return weight;
	}
	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	/**
	 * JavaBeans tools see getIsNeedBook as property isNeedBook and setNeedBook as property
	 * needBook; getIsCard and setCard split the same way.
	 */
	public boolean getIsNeedBook() {
		return isNeedBook;
	}
	public void setNeedBook(boolean isNeedBook) {
		this.isNeedBook = isNeedBook;
	}
	public int getBuyType() {
		return buyType;
	}
	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}
	public BigDecimal getTotalIntegral() {
		return totalIntegral;
	}
	public void setTotalIntegral(BigDecimal totalIntegral) {
		this.totalIntegral = totalIntegral;
	}
	public BigDecimal getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
	public boolean isGift() {
		return isGift;
	}

	public void setGift(boolean asGift) {
		this.isGift = asGift;
	}

	public String getImgURL4040() {
		return imgURL4040;
	}

	public void setImgURL4040(String imgURL3030) {
		this.imgURL4040 = imgURL3030;
	}
	
	public boolean isIs3C() {
		return is3C;
	}

	public void setIs3C(boolean is3c) {
		is3C = is3c;
	}

	public List<ShoppingProduct> getChildProducts() {
		return childProducts;
	}

	public void setChildProducts(List<ShoppingProduct> childProducts) {
		this.childProducts = childProducts;
	}

	public boolean getIsCard() {
		return isCard;
	}

	public void setCard(boolean isCard) {
		this.isCard = isCard;
	}

	public Integer getRuleType() {
		return ruleType;
	}

	public void setRuleType(Integer ruleType) {
		this.ruleType = ruleType;
	}

	public int getInvoiceRequired() {
		return invoiceRequired;
	}

	public void setInvoiceRequired(int invoiceRequired) {
		this.invoiceRequired = invoiceRequired;
	}

	public BigDecimal getNonMemberPrice() {
		return nonMemberPrice;
	}

	public void setNonMemberPrice(BigDecimal nonMemberPrice) {
		this.nonMemberPrice = nonMemberPrice;
	}

	public boolean getIsYhd() {
		return isYhd;
	}

	public void setIsYhd(boolean isYhd) {
		this.isYhd = isYhd;
	}

	/**
	 * return7day has two readers, this one and isReturn7day, which both return the same field.
	 */
	public boolean getReturn7day() {
		return return7day;
	}

	public void setReturn7day(boolean isSevenRefund) {
		this.return7day = isSevenRefund;
	}

	public BigDecimal getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(BigDecimal marketPrice) {
		this.marketPrice = marketPrice;
	}
	
	/**
	 * Shallow copy: primitives are duplicated, while Strings, BigDecimals and Longs are shared but
	 * immutable, so only the two lists are truly shared.
	 */
	@Override
	public ShoppingProduct clone() {
		ShoppingProduct productVo=null;
		try {
			// Object.clone copies every field value into a new instance of the same class.
			productVo= (ShoppingProduct) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		// Null is returned only when the exception was caught, and Object.clone throws it only for
		// classes that do not implement Cloneable.
		return productVo;
	}

	public int getIsVTA() {
		return isVTA;
	}

	public void setIsVTA(int isVTA) {
		this.isVTA = isVTA;
	}

	public List<ShoppingProduct> getYanbaoProducts() {
		return yanbaoProducts;
	}

	public void setYanbaoProducts(List<ShoppingProduct> yanbaoProducts) {
		this.yanbaoProducts = yanbaoProducts;
	}

	public boolean isReturn7day() {
		return return7day;
	}

	public int getSupportReturnDays() {
		return supportReturnDays;
	}

	public void setSupportReturnDays(int supportReturnDays) {
		this.supportReturnDays = supportReturnDays;
	}
}
