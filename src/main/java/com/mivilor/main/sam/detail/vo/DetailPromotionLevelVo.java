package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 商品详情页使用
 * 
 */
public class DetailPromotionLevelVo implements Serializable {

	/**
	 * Instances serialized under this value fail to deserialize if it is changed, so change it
	 * only when that is intended.
	 */
	private static final long serialVersionUID = -3687451189796360690L;

	/**
	 * Every field except isSoldOut is an object type that starts as null. The setters store values
	 * as given, without validation or copying.
	 */
	private Long id;

	private Long promotionId;

	private String description; // 活动级别优惠描述

	/**
	 * Boolean wrappers here and below, such as repeat and promPmpopFlag, can be null. Unboxing one
	 * in a condition then throws NullPointerException.
	 */
	private Boolean lastPromotionDay;

	/**
	 * The Date getters return the stored objects themselves, so a caller that mutates one changes
	 * this promotion's dates.
	 */
	private Date promotionStartDate;

	private Date promotionEndDate;

	private Integer type;

	private Integer productScope;

	private Boolean repeat;

	private Integer limitNumPerUser; // 限制参加活动的次数

	private String title;

	private Integer promotionType;

	private Integer giftSelectType;

	private Boolean promPmpopFlag;

	private Integer conditionType; // 条件类型

	/**
	 * BigDecimal.equals also compares scale, so 10 and 10.00 are unequal. Use compareTo when
	 * comparing conditionValue or contentValue.
	 */
	private BigDecimal conditionValue; // 条件值

	private Integer contentType; // 内容类型

	private BigDecimal contentValue; // 内容值

	/**
	 * Starts as an empty list, so getGiftList returns non-null unless setGiftList(null) is called.
	 * The getter hands out this same list, so adding to it changes this object.
	 */
	private List<DetailPromotionGift> giftList = new ArrayList<DetailPromotionGift>();

	private Integer userType;// 限制参加活动的次数类型

	private Integer hasCanSaleGift;// 是否有赠品可售

	private String url; // 活动详情链接

	private String description1;

	private String hiddenFlag;

	/**
	 * Primitive int, so it reads 0 when never set, while every other numeric field here reads
	 * null.
	 */
	private int isSoldOut;

	/**
	 * @return userType
	 */
	public Integer getUserType() {
		return userType;
	}

	/**
	 * @param userType
	 *            userType
	 */
	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	/**
	 * @return promPmpopFlag
	 */
	public Boolean getPromPmpopFlag() {
		return promPmpopFlag;
	}

	/**
	 * @param promPmpopFlag
	 *            promPmpopFlag
	 */
	public void setPromPmpopFlag(Boolean promPmpopFlag) {
		this.promPmpopFlag = promPmpopFlag;
	}

	/**
	 * @return lastPromotionDay
	 */
	public Boolean getLastPromotionDay() {
		return lastPromotionDay;
	}

	/**
	 * @param lastPromotionDay
	 *            lastPromotionDay
	 */
	public void setLastPromotionDay(Boolean lastPromotionDay) {
		this.lastPromotionDay = lastPromotionDay;
	}

	/**
	 * @return promotionStartDate
	 */
	public Date getPromotionStartDate() {
		return promotionStartDate;
	}

	/**
	 * @param promotionStartDate
	 *            promotionStartDate
	 */
	public void setPromotionStartDate(Date promotionStartDate) {
		this.promotionStartDate = promotionStartDate;
	}

	/**
	 * @return promotionEndDate
	 */
	public Date getPromotionEndDate() {
		return promotionEndDate;
	}

	/**
	 * @param promotionEndDate
	 *            promotionEndDate
	 */
	public void setPromotionEndDate(Date promotionEndDate) {
		this.promotionEndDate = promotionEndDate;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return promotionType
	 */
	public Integer getPromotionType() {
		return promotionType;
	}

	/**
	 * @param promotionType
	 *            promotionType
	 */
	public void setPromotionType(Integer promotionType) {
		this.promotionType = promotionType;
	}

	/**
	 * @return giftSelectType
	 */
	public Integer getGiftSelectType() {
		return giftSelectType;
	}

	/**
	 * @param giftSelectType
	 *            giftSelectType
	 */
	public void setGiftSelectType(Integer giftSelectType) {
		this.giftSelectType = giftSelectType;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(Long promotionId) {
		this.promotionId = promotionId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getProductScope() {
		return productScope;
	}

	public void setProductScope(Integer productScope) {
		this.productScope = productScope;
	}

	public Boolean getRepeat() {
		return repeat;
	}

	public void setRepeat(Boolean repeat) {
		this.repeat = repeat;
	}

	/**
	 * @return the limitNumPerUser
	 */
	public Integer getLimitNumPerUser() {
		return limitNumPerUser;
	}

	/**
	 * @param limitNumPerUser
	 *            the limitNumPerUser to set
	 */
	public void setLimitNumPerUser(Integer limitNumPerUser) {
		this.limitNumPerUser = limitNumPerUser;
	}

	/**
	 * @return the conditionType
	 */
	public Integer getConditionType() {
		return conditionType;
	}

	/**
	 * @param conditionType
	 *            the conditionType to set
	 */
	public void setConditionType(Integer conditionType) {
		this.conditionType = conditionType;
	}

	/**
	 * @return the conditionValue
	 */
	public BigDecimal getConditionValue() {
		return conditionValue;
	}

	/**
	 * @param conditionValue
	 *            the conditionValue to set
	 */
	public void setConditionValue(BigDecimal conditionValue) {
		this.conditionValue = conditionValue;
	}

	/**
	 * @return the contentType
	 */
	public Integer getContentType() {
		return contentType;
	}

	/**
	 * @param contentType
	 *            the contentType to set
	 */
	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	/**
	 * @return the contentValue
	 */
	public BigDecimal getContentValue() {
		return contentValue;
	}

	/**
	 * @param contentValue
	 *            the contentValue to set
	 */
	public void setContentValue(BigDecimal contentValue) {
		this.contentValue = contentValue;
	}

	/**
	 * @return the giftList
	 */
	public List<DetailPromotionGift> getGiftList() {
		return giftList;
	}

	/**
	 * @param giftList
	 *            the giftList to set
	 */
	public void setGiftList(List<DetailPromotionGift> giftList) {
		// Replaces the list reference outright. Any list passed in becomes shared with the caller.
		this.giftList = giftList;
	}

	/**
	 * 取得活动级别优惠描述
	 * 
	 * @return 活动级别优惠描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 设置活动级别优惠描述
	 * 
	 * @param description
	 *            活动级别优惠描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the hasCanSaleGift
	 */
	public Integer getHasCanSaleGift() {
		return hasCanSaleGift;
	}

	/**
	 * @param hasCanSaleGift
	 *            the hasCanSaleGift to set
	 */
	public void setHasCanSaleGift(Integer hasCanSaleGift) {
		this.hasCanSaleGift = hasCanSaleGift;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}


	public String getDescription1() {
		return description1;
	}


	public void setDescription1(String description1) {
		this.description1 = description1;
	}


	public String getHiddenFlag() {
		return hiddenFlag;
	}


	public void setHiddenFlag(String hiddenFlag) {
		this.hiddenFlag = hiddenFlag;
	}


	/**
	 * @return the isSoldOut
	 */
	public int getIsSoldOut() {
		return isSoldOut;
	}


	/**
	 * @param isSoldOut the isSoldOut to set
	 */
	public void setIsSoldOut(int isSoldOut) {
		this.isSoldOut = isSoldOut;
	}

}
