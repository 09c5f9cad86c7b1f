/*
 * Describes one promotion attached to a cart item or group. It holds ids, display tag and
 * description, numeric type codes for promotion, content, condition and range, the condition and
 * content values, and the redemption options. It also records the amount still to buy and the
 * amount already saved. Everything is plain stored data with no logic; the meaning of each numeric
 * code is not defined here.
 */
package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中商品的促销信息
 *
 */
public class SamCartItemPromotion implements Serializable {

	/**
	 * A fixed serial version keeps serialized promotions compatible while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1168974192457960663L;

    /**
     * 促销ID
     */
    private long promotionId;
    
    /**
     * 促销规则级别ID
     */
    private long promotionLevelId;
    
    /**
     * 是否显示前台
     */
	private String tag;
	
	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 促销类型
	 */
	private int promotionType;
	

	/**
	 * 可以兑换的内容类型-->买什么送什么
	 */
	private int contentType;
	
	/**
     * 条件类型
     */
    private int conditionType;
    
    /**
     * 条件值
     */
    private BigDecimal conditionValue;
    
    /**
     * 适用的目标类型
     */
    private int rangeType;
    
    /**
     * 目标内容值，视促销类型，转换为相应的数值类型,比如:修改价格或减钱
     */
    private BigDecimal contentValue;
    
    /**
     * 满额兑换列表，默认为空数组返回.
     * 存在于子订单级别或品类级别。如果是子订单级别则存僙x个商品可兑换x个1的现象。可以局部更新其中一个，也可以全部兑换
     * 如果为品类级别，如果要兑换，则需要全部兑换完为准、
     */
    private List<SamPromotionRedemption> redemptions = new ArrayList<SamPromotionRedemption>();
    
    /**
     * 对应多级促销的id,不可见
     */
    private List<Long> mainPmInfoIds;
    
    
    /**
     * 是否折扣 -1或1*/
    private int selectType;
    /**
     * 用于还差多少
     */
    private BigDecimal buyMore;
    /**已优惠的金额*/
    private BigDecimal savedAmount = BigDecimal.ZERO;

    /**
     * The two ids are primitive longs, so an unset id reads as 0, not null.
     */
    public long getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    public long getPromotionLevelId() {
        return promotionLevelId;
    }

    public void setPromotionLevelId(long promotionLevelId) {
        this.promotionLevelId = promotionLevelId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    /**
     * The condition and content values are BigDecimal with no default and are null until set.
     */
    public BigDecimal getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(BigDecimal conditionValue) {
        this.conditionValue = conditionValue;
    }

    public int getRangeType() {
        return rangeType;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public BigDecimal getContentValue() {
        return contentValue;
    }

    public void setContentValue(BigDecimal contentValue) {
        this.contentValue = contentValue;
    }

    /**
     * Starts as an empty list so callers can iterate without a null check, unless setRedemptions
     * is given null.
     */
    public List<SamPromotionRedemption> getRedemptions() {
        return redemptions;
    }

    public void setRedemptions(List<SamPromotionRedemption> redemptions) {
        this.redemptions = redemptions;
    }

	/**
	 * An int defaulting to 0 until set. The field comment lists only -1 and 1, so 0 is what a
	 * never-set object holds.
	 */
	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public void setBuyMore(BigDecimal buyMore) {
		this.buyMore = buyMore;
	}


	/**
	 * Unlike redemptions, this list has no default and is null until setMainPmInfoIds is called.
	 */
	public List<Long> getMainPmInfoIds() {
		return mainPmInfoIds;
	}

	/**
	 * Null until setBuyMore is called; there is no zero default.
	 */
	public BigDecimal getBuyMore() {
		return buyMore;
	}

	/**
	 * Starts at BigDecimal.ZERO, so adding saved amounts across promotions works without a null
	 * check unless null is set explicitly.
	 */
	public BigDecimal getSavedAmount() {
		return savedAmount;
	}

	public void setSavedAmount(BigDecimal savedAmount) {
		this.savedAmount = savedAmount;
	}

	public void setMainPmInfoIds(List<Long> mainPmInfoIds) {
		this.mainPmInfoIds = mainPmInfoIds;
	}
}
