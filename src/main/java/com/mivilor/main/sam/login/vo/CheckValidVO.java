package com.mivilor.main.sam.login.vo;

import java.io.Serializable;

/**
 * Serializable holder for card validity. Setters store values as given, with no format or range
 * checks.
 */
public class CheckValidVO implements Serializable {

    /**
     * M for main card and S for secondary, kept as a raw string.
     */
    private String cardHolderType;

    /**
     * 获取主(M)副(S)卡
     *
     * @return CardHolderType 主(M)副(S)卡
     */
    public String getCardHolderType() {
        return cardHolderType;
    }

    /**
     * 设置主(M)副(S)卡
     *
     * @param cardHolderType 主(M)副(S)卡
     */
    public void setCardHolderType(String cardHolderType) {
        this.cardHolderType = cardHolderType;
    }

    private String chTypeShortDesc;

    /**
     * 获取主卡副卡描述(M或s)
     *
     * @return chTypeShortDesc 主卡副卡描述(M或s)
     */
    public String getChTypeShortDesc() {
        return chTypeShortDesc;
    }

    /**
     * 设置主卡副卡描述(M或s)
     *
     * @param chTypeShortDesc 主卡副卡描述(M或s)
     */
    public void setChTypeShortDesc(String chTypeShortDesc) {
        this.chTypeShortDesc = chTypeShortDesc;
    }

    /**
     * Kept as a YYYY-MM-DD string and never parsed here, so callers must parse it and handle null
     * or malformed text themselves.
     */
    private String expireDate;

    /**
     * 获取卡失效日期: YYYY-MM-DD
     *
     * @return expireDate 卡失效日期
     */
    public String getExpireDate() {
        return expireDate;
    }

    /**
     * 设置卡失效日期: YYYY-MM-DD
     *
     * @param expireDate 卡失效日期
     */
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * Primitive int, so an unset store code reads 0 and cannot be told apart from store 0.
     */
    private int issuingStore;

    /**
     * 获取卡所属的分店编码
     *
     * @return issuingStore 卡所属的分店编码
     */
    public int getIssuingStore() {
        return issuingStore;
    }

    /**
     * 设置卡所属的分店编码
     *
     * @param issuingStore 卡所属的分店编码
     */
    public void setIssuingStore(int issuingStore) {
        this.issuingStore = issuingStore;
    }

    private String startDate;

    /**
     * 获取卡成效日期: YYYY-MM-DD
     *
     * @return startDate 卡成效日期
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 设置卡成效日期: YYYY-MM-DD
     *
     * @param startDate 卡成效日期
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    private String userRealName;

    /**
     * 获取用户真实姓名
     *
     * @return userRealName 用户真实姓名
     */
    public String getUserRealName() {
        return userRealName;
    }

    /**
     * 设置用户真实姓名
     *
     * @param userRealName 用户真实姓名
     */
    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }
}
