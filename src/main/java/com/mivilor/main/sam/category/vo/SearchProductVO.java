/*
 * Serializable product row from a search result page. Some fields start with set values: productId
 * 0, pmId 0, merchantId 1, price 0.0, canBuy true, shoppingCount 1 and an empty promTypes list.
 * All other object fields start null. A field that a parser or caller never sets keeps these
 * starting values. The class only stores values and applies no rules between fields, such as stock
 * against warning stock or price against market price.
 */
package com.mivilor.main.sam.category.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchProductVO implements Serializable {

    private static final long serialVersionUID = 731238295L;
    /**
     * 0. productId,商品Id
     * 1. code,商品编码
     * 2. pmId
     * 3. merchantId,商家id
     * 4. merchantName,商家名字
     * 5. cnName,商品名字
     * 6. miniDefaultProductUrl,商品小图片
     * 7. midleDefaultProductUrl,中图
     * 8. price,售价
     * 9. yhdPrice,	商城价
     * 10. maketPrice,商品市场价
     * 11. nameSubtitle,商品副标题
     * 12. canBuy,能不能购买
     * 13. productType，商品类型
     * 14. shoppingCount，购买数量
     * 15, specialTag
     * 16. ruleType,限购规则
     */
    private Long productId = 0L;
    private String code = null;
    private Long pmId = 0L;
    /**
     * Starts at 1 rather than null, so a product with no merchant given still reports 1.
     */
    private Long merchantId = 1L;
    private String merchantName = null;
    private String cnName = null;
    private String miniDefaultProductUrl = null;
    private String midleDefaultProductUrl = null;
    /**
     * Starts as 0.0, so getPrice is non-null unless setPrice(null) is called.
     */
    private Double price = new Double(0.0);
    private Double yhdPrice = null;
    private Double maketPrice = null;
    private String nameSubtitle = null;
    /**
     * Starts true, so a product is buyable unless this is set otherwise.
     */
    private Boolean canBuy = new Boolean(true);
    private Integer productType = null;
    /**
     * Starts at 1, so a product with no count given reports a quantity of 1.
     */
    private Integer shoppingCount = 1;
    private Integer specialTag = null;
    private Integer ruleType = null;
    /**
     * No starting value, so it stays null until set.
     */
    private Long normativeProductId;
    private boolean toDetail = false; // 是否找到产品详情,true:找到，可以跳转到详情，false：找不到，不让跳转
    private Integer isLockPrice = null;
    private Integer isMutiPackage = null;
    /**
     * Boxed with no starting value, so null means no value was given.
     */
    private Integer limitNumberPerUser;
    /**
     * Starts as a mutable empty list. getPromTypes returns this same list, so changes made through
     * it change this object.
     */
    private List<Integer> promTypes = new ArrayList<>();
    private Integer perPackNum = null;
    /**
     * Null until set. Nothing here compares it with warningStockNum.
     */
    private Integer stockNum = null;
    private Integer warningStockNum = null;

    public Integer getLimitNumberPerUser() {
        return limitNumberPerUser;
    }

    public void setLimitNumberPerUser(Integer limitNumberPerUser) {
        this.limitNumberPerUser = limitNumberPerUser;
    }

    public String getNameSubtitle() {
        return nameSubtitle;
    }

    public List<Integer> getPromTypes() {
        return promTypes;
    }

    public void setPromTypes(List<Integer> promTypes) {
        this.promTypes = promTypes;
    }

    public void setNameSubtitle(String nameSubtitle) {
        this.nameSubtitle = nameSubtitle;
    }

    public Integer getStockNum() {
        return this.stockNum;
    }

    public void setStockNum(Integer stockNum) {
        this.stockNum = stockNum;
    }

    public Integer getWarningStockNum() {
        return this.warningStockNum;
    }

    public void setWarningStockNum(Integer warningStockNum) {
        this.warningStockNum = warningStockNum;
    }

    public Integer getIsLockPrice() {
        return this.isLockPrice;
    }

    public void setIsLockPrice(Integer isLockPrice) {
        this.isLockPrice = isLockPrice;
    }


    public Integer getIsMutiPackage() {
        return isMutiPackage;
    }

    public void setIsMutiPackage(Integer isMutiPackage) {
        this.isMutiPackage = isMutiPackage;
    }

    public Integer getPerPackNum() {
        return perPackNum;
    }

    public void setPerPackNum(Integer perPackNum) {
        this.perPackNum = perPackNum;
    }

    public boolean isToDetail() {
        return toDetail;
    }

    public void setToDetail(boolean toDetail) {
        this.toDetail = toDetail;
    }

    public Long getNormativeProductId() {
        return normativeProductId;
    }

    public void setNormativeProductId(Long normativeProductId) {
        this.normativeProductId = normativeProductId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getProductId() {
        return this.productId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setPmId(Long pmId) {
        this.pmId = pmId;
    }

    public Long getPmId() {
        return this.pmId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantName() {
        return this.merchantName;
    }


    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getCnName() {
        return this.cnName;
    }

    public void setMiniDefaultProductUrl(String miniDefaultProductUrl) {
        this.miniDefaultProductUrl = miniDefaultProductUrl;
    }

    public String getMiniDefaultProductUrl() {
        return this.miniDefaultProductUrl;
    }

    public void setMidleDefaultProductUrl(String midleDefaultProductUrl) {
        this.midleDefaultProductUrl = midleDefaultProductUrl;
    }

    public String getMidleDefaultProductUrl() {
        return this.midleDefaultProductUrl;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPrice() {
        // Returns the boxed value. Unboxing throws NullPointerException after setPrice(null).
        return this.price;
    }

    public void setYhdPrice(Double yhdPrice) {
        this.yhdPrice = yhdPrice;
    }

    public Double getYhdPrice() {
        return this.yhdPrice;
    }

    public void setMaketPrice(Double maketPrice) {
        this.maketPrice = maketPrice;
    }

    public Double getMaketPrice() {
        return this.maketPrice;
    }

    public void setCanBuy(Boolean canBuy) {
        this.canBuy = canBuy;
    }

    /**
     * Returns a Boolean. Unboxing throws NullPointerException after setCanBuy(null).
     */
    public Boolean getCanBuy() {
        return this.canBuy;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public Integer getProductType() {
        return this.productType;
    }


    public void setShoppingCount(Integer shoppingCount) {
        this.shoppingCount = shoppingCount;
    }

    /**
     * Boxed, so callers doing arithmetic on it must handle null after setShoppingCount(null).
     */
    public Integer getShoppingCount() {
        return this.shoppingCount;
    }

    public void setSpecialTag(Integer specialTag) {
        this.specialTag = specialTag;
    }

    public Integer getSpecialTag() {
        return this.specialTag;
    }

    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }

    public Integer getRuleType() {
        return this.ruleType;
    }
}
