/*
 * Carries one product review submission tied to an order line: the order, item, product, merchant
 * and user ids, the review text and picture, separate scores for the product overall, service,
 * delivery and quality, plus client details and flags. Every field is an object wrapper, so each
 * reads null until its setter runs, and nothing here checks score ranges or that the ids belong
 * together.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;

public class PeSaveInput implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = -8046697237816593642L;

	/**
	 * soId and soItemId identify the order and the line in it, while orderCode is the order number
	 * as text; all three are stored independently.
	 */
	private Long soId;											//订单id
	private Long soItemId;										//订单商品id
	private String orderCode;									//订单号
	private Long productID;										//商品id
	private Long merchantID;									//商户id
	private Long userID;										//用户id
	private String userName;									//用户姓名
	private String contentGood;									//商品评价内容
	/**
	 * rate and the three sub-scores are separate values; rate is not computed from the others
	 * here.
	 */
	private Integer rate;										//商品总评分
	private Integer serviceRate;								//服务评分
	private Integer deliveryRate;								//物流评分
	private Integer qualityScore;								//商品评分
	private String clientSystem;								//客户的终端信息
	/**
	 * A single String holds the picture reference; nothing here splits it into several pictures.
	 */
	private String shinePic;									//晒单图片
	private Long productCombineId;								//组合商品编号
	private Integer productCombineType;							//组合商品类型
	/**
	 * Stored as an Integer flag, so a null must be handled before unboxing it to int.
	 */
	private Integer isHideName;									//是否匿名标示
	/**
	 * Client IP and terminal info are kept exactly as given, with no parsing or format check.
	 */
	private String clientIp;									//客户ip
	private Integer peSource;								    //评论来源
	private Integer mcSiteId;									//站点id

	public Integer getMcSiteId() {
		return mcSiteId;
	}

	public void setMcSiteId(Integer mcSiteId) {
		this.mcSiteId = mcSiteId;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public Integer getIsHideName() {
		return isHideName;
	}

	public void setIsHideName(Integer isHideName) {
		this.isHideName = isHideName;
	}

	public String getShinePic() {
		return shinePic;
	}

	public void setShinePic(String shinePic) {
		this.shinePic = shinePic;
	}

	public String getClientSystem() {
		return clientSystem;
	}

	public void setClientSystem(String clientSystem) {
		this.clientSystem = clientSystem;
	}

	public Integer getQualityScore() {
		return qualityScore;
	}

	public void setQualityScore(Integer qualityScore) {
		this.qualityScore = qualityScore;
	}

	public Integer getDeliveryRate() {
		return deliveryRate;
	}

	public void setDeliveryRate(Integer deliveryRate) {
		this.deliveryRate = deliveryRate;
	}

	public Integer getServiceRate() {
		return serviceRate;
	}

	public void setServiceRate(Integer serviceRate) {
		this.serviceRate = serviceRate;
	}

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Long getProductID() {
		return productID;
	}

	public void setProductID(Long productID) {
		this.productID = productID;
	}

	public Long getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(Long merchantID) {
		this.merchantID = merchantID;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public String getContentGood() {
		return contentGood;
	}

	public void setContentGood(String contentGood) {
		this.contentGood = contentGood;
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

	public Long getProductCombineId() {
		return productCombineId;
	}

	public void setProductCombineId(Long productCombineId) {
		this.productCombineId = productCombineId;
	}

	public Integer getProductCombineType() {
		return productCombineType;
	}

	public void setProductCombineType(Integer productCombineType) {
		this.productCombineType = productCombineType;
	}

	public Integer getPeSource() {
		return peSource;
	}

	public void setPeSource(Integer peSource) {
		this.peSource = peSource;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
