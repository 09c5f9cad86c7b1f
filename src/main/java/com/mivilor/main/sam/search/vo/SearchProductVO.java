/*
 * Holds one product as shown in search results: ids, names, image URLs, several prices, stock and
 * purchase limits, channel tag data, promotion types and display flags. Several fields start with
 * values rather than null: productId and pmId at 0, merchantId at 1, price at 0.0, canBuy true,
 * shoppingCount 1, toDetail false and promTypes an empty list. On a new object those can be read
 * without a null check. SearchResultVO pages these through Page<SearchProductVO>.
 */
package com.mivilor.main.sam.search.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchProductVO implements Serializable {

    private static final long serialVersionUID = 731238295L;

    private Long productId = 0L;
    private String code = null;
    private Long pmId = 0L;
    /**
     * Defaults to 1, not 0, so an object whose merchant was never set reports merchant 1.
     */
    private Long merchantId = 1L;
    private String merchantName = null;
    private String cnName = null;
    private String miniDefaultProductUrl = null;
    private String midleDefaultProductUrl = null;
    /**
     * price starts at 0.0 while yhdPrice and maketPrice start null. On a new object, a caller
     * checking for a missing price must compare price with 0.0 but test the other two against
     * null.
     */
    private Double price = new Double(0.00);
    private Double yhdPrice = null;
    private Double maketPrice = null;
    private String nameSubtitle = null;
    /**
     * Defaults to true, so a product counts as buyable until setCanBuy is called with false or
     * null.
     */
    private Boolean canBuy = new Boolean(true);
    private Integer productType = null;
    /**
     * Starts at 1; setting null replaces that default, and getShoppingCount then returns null.
     */
    private Integer shoppingCount = 1;

    /**
     * These three are boxed and start null, so a product with no limit or stock data returns null
     * from their getters.
     */
    private Integer limitNumberPerUser; //每个用户限购多少件
    private Integer stockNum; //库存
    private Integer warningStockNum; //预警库存
    private Long normativeProductId;// 规划号

    private Integer specialTag = null; //频道标签

    private Integer ruleType = null; //频道标签类型

    /**
     * Primitive, so it is false by default and can never be null, unlike the boxed Boolean canBuy.
     */
    private boolean toDetail=false; //是否去商品详情页面
    private Integer isLockPrice=null;
    private Integer isMutiPackage;
    /**
     * Starts as an empty ArrayList, so getPromType on a new object returns a list that can be
     * iterated or added to directly.
     */
    private List<Integer> promTypes=new ArrayList<Integer>();
    private Integer perPackNum=null;


    public Integer getLimitNumberPerUser() {
        return limitNumberPerUser;
    }

    public void setLimitNumberPerUser(Integer limitNumberPerUser) {
        this.limitNumberPerUser = limitNumberPerUser;
    }

    public Integer getStockNum() {
        return stockNum;
    }

    public void setStockNum(Integer stockNum) {
        this.stockNum = stockNum;
    }

    public Integer getWarningStockNum() {
        return warningStockNum;
    }

    public void setWarningStockNum(Integer warningStockNum) {
        this.warningStockNum = warningStockNum;
    }

    public Integer getIsLockPrice() {
        return isLockPrice;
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

    /**
     * Returns the internal list itself, so changes made through it change this object. setPromType
     * replaces the list, and passing null makes later reads return null. The accessors are named
     * for promType, so bean-style tools see that property rather than promTypes.
     */
    public List<Integer> getPromType() {
        return promTypes;
    }

    public void setPromType(List<Integer> promType) {
        this.promTypes = promType;
    }
    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setPmId(Long pmId) {
        this.pmId = pmId;
    }

    public Long getPmId() {
        return pmId;
    }

    public void setMerchantId(Long merchantId) {
        this.merchantId = merchantId;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setMiniDefaultProductUrl(String miniDefaultProductUrl) {
        this.miniDefaultProductUrl = miniDefaultProductUrl;
    }

    public String getMiniDefaultProductUrl() {
        return miniDefaultProductUrl;
    }

    public void setMidleDefaultProductUrl(String midleDefaultProductUrl) {
        this.midleDefaultProductUrl = midleDefaultProductUrl;
    }

    public String getMidleDefaultProductUrl() {
        return midleDefaultProductUrl;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getPrice() {
        return price;
    }

    public void setYhdPrice(Double yhdPrice) {
        this.yhdPrice = yhdPrice;
    }

    public Double getYhdPrice() {
        return yhdPrice;
    }

    public void setMaketPrice(Double maketPrice) {
        this.maketPrice = maketPrice;
    }

    public Double getMaketPrice() {
        return maketPrice;
    }

    public void setCanBuy(Boolean canBuy) {
        this.canBuy = canBuy;
    }

    public Boolean getCanBuy() {
        return canBuy;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setShoppingCount(Integer shoppingCount) {
        this.shoppingCount = shoppingCount;
    }

    public Integer getShoppingCount() {
        return shoppingCount;
    }

    public void setSpecialTag(Integer specialTag) {
        this.specialTag = specialTag;
    }

    public Integer getSpecialTag() {
        return specialTag;
    }

    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }

    public Integer getRuleType() {
        return ruleType;
    }

    public String getNameSubtitle() {
        return nameSubtitle;
    }

    public void setNameSubtitle(String nameSubtitle) {
        this.nameSubtitle = nameSubtitle;
    }
}
