package com.mivilor.main.sam.scan.vo;

import java.io.Serializable;

/**
 * 
 * 搜索的产品Vo
 */

public class SearchProductVO implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3437148912530195377L;
	//搜索后返回的hedwig产品Id
	private Long productId = 0l;
	//产品编号
	private String code = null;
	//PMS的产品Id
	private Long pmId = 0l;
	//商家Id 
	private Long merchantId = 1l;
	//商家名称
	private String merchantName = null;
	//中文名称
	private String cnName = null;
	//产品小图片地址
	private String miniDefaultProductUrl = null;
	//产品中间图片地址
	private String midleDefaultProductUrl = null;
	
	//产品购买的当前等级的顾客价格
	private Double price = new Double(0);
	//市场价格
	private Double maketPrice = null;
	//销售量
	private Long salesVolume = null;
	//实际库存量
	private Long stockNum = null;
	//预警库存量
	private Long warningStockNum = null;
	//是否可购买
	private Boolean canBuy = new Boolean(true);
	//产品类型
	private Integer productType = null;
	//购物车中该产品的数量。
	private Integer shoppingCount = 1;
	//体验数。
	private Integer experienceCount = null;
	//分数
	private Integer score = null;
	//产品的对应关系。
	private Integer seriseProduct = null;
	//是否被用户购买过。
	private Integer hasBought = null;
	
	/**
	 * @return the productId
	 */
	public Long getProductId() {
		// Starts at 0 rather than null. Calling setProductId(null) replaces that default with
		// null.
		return productId;
	}
	/**
	 * @param productId the productId to set
	 */
	public void setProductId(Long productId) {
		this.productId = productId;
	}
	
	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @return the pmId
	 */
	public Long getPmId() {
		// Starts at 0, like productId.
		return pmId;
	}
	/**
	 * @param pmId the pmId to set
	 */
	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}
	/**
	 * @return the merchantId
	 */
	public Long getMerchantId() {
		// Starts at 1, not 0 or null, so an instance whose merchant was never set still reports
		// merchant 1.
		return merchantId;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	/**
	 * @return the merchantName
	 */
	public String getMerchantName() {
		return merchantName;
	}
	/**
	 * @param merchantName the merchantName to set
	 */
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	/**
	 * @return the miniDefaultProductUrl
	 */
	public String getMiniDefaultProductUrl() {
		return miniDefaultProductUrl;
	}
	/**
	 * @param miniDefaultProductUrl the miniDefaultProductUrl to set
	 */
	public void setMiniDefaultProductUrl(String miniDefaultProductUrl) {
		this.miniDefaultProductUrl = miniDefaultProductUrl;
	}
	/**
	 * @return the midleDefaultProductUrl
	 */
	public String getMidleDefaultProductUrl() {
		return midleDefaultProductUrl;
	}
	/**
	 * @param midleDefaultProductUrl the midleDefaultProductUrl to set
	 */
	public void setMidleDefaultProductUrl(String midleDefaultProductUrl) {
		this.midleDefaultProductUrl = midleDefaultProductUrl;
	}
	/**
	 * @return the price
	 */
	public Double getPrice() {
		// Starts at 0.0, so an unset price reads as zero. maketPrice, by contrast, starts null,
		// and unboxing it without a check throws NullPointerException.
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(Double price) {
		this.price = price;
	}
	/**
	 * @return the maketPrice
	 */
	public Double getMaketPrice() {
		return maketPrice;
	}
	/**
	 * @param maketPrice the maketPrice to set
	 */
	public void setMaketPrice(Double maketPrice) {
		this.maketPrice = maketPrice;
	}
	/**
	 * @return the salesVolume
	 */
	public Long getSalesVolume() {
		return salesVolume;
	}
	/**
	 * @param salesVolume the salesVolume to set
	 */
	public void setSalesVolume(Long salesVolume) {
		this.salesVolume = salesVolume;
	}
	/**
	 * @return the stockNum
	 */
	public Long getStockNum() {
		return stockNum;
	}
	/**
	 * @param stockNum the stockNum to set
	 */
	public void setStockNum(Long stockNum) {
		this.stockNum = stockNum;
	}
	/**
	 * @return the warningStockNum
	 */
	public Long getWarningStockNum() {
		return warningStockNum;
	}
	/**
	 * @param warningStockNum the warningStockNum to set
	 */
	public void setWarningStockNum(Long warningStockNum) {
		this.warningStockNum = warningStockNum;
	}
	/**
	 * @return the canBuy
	 */
	public Boolean getCanBuy() {
		// Starts as true from new Boolean(true), which is a separate instance from Boolean.TRUE.
		// Compare it with equals or booleanValue(), not ==.
		return canBuy;
	}
	/**
	 * @param canBuy the canBuy to set
	 */
	public void setCanBuy(Boolean canBuy) {
		this.canBuy = canBuy;
	}
	/**
	 * @return the productType
	 */
	public Integer getProductType() {
		return productType;
	}
	/**
	 * @param productType the productType to set
	 */
	public void setProductType(Integer productType) {
		this.productType = productType;
	}
	/**
	 * @return the shoppingCount
	 */
	public Integer getShoppingCount() {
		// Starts at 1 rather than null. The other Integer counters here start null.
		return shoppingCount;
	}
	/**
	 * @param shoppingCount the shoppingCount to set
	 */
	public void setShoppingCount(Integer shoppingCount) {
		this.shoppingCount = shoppingCount;
	}
	/**
	 * @return the experienceCount
	 */
	public Integer getExperienceCount() {
		return experienceCount;
	}
	/**
	 * @param experienceCount the experienceCount to set
	 */
	public void setExperienceCount(Integer experienceCount) {
		this.experienceCount = experienceCount;
	}
	/**
	 * @return the score
	 */
	public Integer getScore() {
		return score;
	}
	/**
	 * @param score the score to set
	 */
	public void setScore(Integer score) {
		this.score = score;
	}
	/**
	 * @return the seriseProduct
	 */
	public Integer getSeriseProduct() {
		return seriseProduct;
	}
	/**
	 * @param seriseProduct the seriseProduct to set
	 */
	public void setSeriseProduct(Integer seriseProduct) {
		this.seriseProduct = seriseProduct;
	}
	/**
	 * @return the hasBought
	 */
	public Integer getHasBought() {
		return hasBought;
	}
	/**
	 * @param hasBought the hasBought to set
	 */
	public void setHasBought(Integer hasBought) {
		this.hasBought = hasBought;
	}
}
