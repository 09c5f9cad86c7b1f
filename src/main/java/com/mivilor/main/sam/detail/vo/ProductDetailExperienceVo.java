/*
 * Serializable summary of a product's reviews for the detail page: review count, weighted total
 * score, review content, good-review percentage, a has-picture flag and a product score. Paired
 * getters and setters hold each value as given, with no calculation or validation.
 */
package com.mivilor.main.sam.detail.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品评价VO
 * 
 */
public class ProductDetailExperienceVo implements Serializable {

	private static final long serialVersionUID = -4809782468142428583L;

	private Long experienceCount; // 评价总数

	/**
	 * BigDecimal keeps the decimal digits of the weighted score exact, unlike the integer score
	 * field.
	 */
	private BigDecimal totalScore; // 加权评价得分

	private String content; // 评价内容

	/**
	 * A whole-number Long cannot hold a fraction, so a rate such as 96.5 percent must be rounded
	 * before it is stored.
	 */
	private Long goodRate; // 好评百分比

	private Boolean hasPic; // 是否有图片

	/**
	 * A primitive int reads 0 when never set, whereas the boxed fields read null.
	 */
	private int score; // 产品分数

	/**
	 * @return experienceCount
	 */
	public Long getExperienceCount() {
		return experienceCount;
	}

	/**
	 * @param experienceCount
	 *            experienceCount
	 */
	public void setExperienceCount(Long experienceCount) {
		this.experienceCount = experienceCount;
	}

	/**
	 * @return content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return goodRate
	 */
	public Long getGoodRate() {
		return goodRate;
	}

	/**
	 * @param goodRate
	 *            goodRate
	 */
	public void setGoodRate(Long goodRate) {
		this.goodRate = goodRate;
	}

	/**
	 * @return hasPic
	 */
	public Boolean getHasPic() {
		return hasPic;
	}

	/**
	 * @param hasPic
	 *            hasPic
	 */
	public void setHasPic(Boolean hasPic) {
		this.hasPic = hasPic;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public BigDecimal getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(BigDecimal totalScore) {
		this.totalScore = totalScore;
	}
}
