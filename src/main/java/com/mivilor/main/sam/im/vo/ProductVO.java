/*
 * Carries one product's listing, pricing, promotion and purchase flags as a serializable bean,
 * with each field read and written only through its own getter and setter. No method validates,
 * derives or links fields, so callers may fill it in any order. Several fields start with a value
 * instead of null: productId and pmId are 0, merchantId is 1, price is 0.0, canBuy is true,
 * shoppingCount is 1 and isWalMartPrice is 0. The primitive pointProduct, isOverseaShopping and
 * positiveRate default to false or 0, and every other field stays null until set.
 */
package com.mivilor.main.sam.im.vo;

import java.io.Serializable;

/**
 * 商品VO对象
 */
public class ProductVO implements Serializable {

	/**
	 * Serialized instances carry this fixed id, and deserializing them checks it. Changing it
	 * makes data written under the old id fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 731238295L;
	
	/**
	 * 折价券可用积分
	 */
	private Integer currentPoint;
	
	/**
	 * 非会员价格（仅针对秒杀商品）
	 */
	private Double lpPromNonMemberPrice;
	/**
	 * 秒杀活动ID（仅针对秒杀商品）
	 */
	private Long lpPromotionId;
	/**
	 * 价格差异
	 */
	private Double priceDiff;
	
	/**
	 * 是否历史最低价，
	 */
	private Integer isLowestPrice;

	/**
	 * Starts at 0, not null, so getProductId on an unset product returns 0. A caller testing for
	 * null will not detect a missing id, though setProductId(null) can still make it null.
	 */
	private Long productId = Long.valueOf(0);

	private String code = null;

	/**
	 * Also defaults to 0 rather than null, with the same effect on callers that test for null.
	 */
	private Long pmId = Long.valueOf(0);

	/**
	 * Defaults to 1, unlike the other ids, so a product whose merchant was never set still reports
	 * merchant 1.
	 */
	private Long merchantId = Long.valueOf(1);

	private String merchantName = null;

	private String cnName = null;

	private String miniDefaultProductUrl = null;

	private String midleDefaultProductUrl = null;

	/**
	 * Starts as 0.0, so an unset price reads as zero rather than null. The setter accepts null,
	 * after which unboxing getPrice() throws NullPointerException.
	 */
	private Double price = new Double(0);

	/**
	 * yhdPrice and maketPrice have no default, unlike price. Unboxing either before it is set
	 * throws NullPointerException.
	 */
	private Double yhdPrice = null;

	private Double maketPrice = null;

	private Long channelId = null;

	private Long salesVolume = null;

	/**
	 * Defaults to true, so a product counts as buyable unless a caller sets false. Because the
	 * field is a Boolean, setCanBuy(null) makes getCanBuy return null, and using that in an if
	 * throws NullPointerException.
	 */
	private Boolean canBuy = true;

	private Integer productType = null;

	/**
	 * The setter stores any value, including 0, negatives or null, without a check, so this
	 * default is the only guarantee of a positive count.
	 */
	private Integer shoppingCount = 1;// 默认购买数量1

	private Integer experienceCount = null;

	private Integer score = null;

	private Integer specialTag = null;

	private String specialInfo = null;

	private String hasCash = null;

	private String offerName = null;

	private Integer hasRedemption = null;

	private Integer hasGift = null;

	private Integer isDiscount = null;

	private Integer isYihaodian = null;

	private Integer seriseProduct = null;
	
	//规则类型 0:特价商品 1:一次性折价 2:满返赠送积分 3:满赠返礼券 4:任选低价 5:触屏版专柜返回折扣商品
	private Integer ruleType = null;
	
	private Integer isBigPromotion = null;

	private String bigPromotionIconUrl = null;

	/**
	 * Being primitive, it is false until set and can never be null, unlike the Integer flags
	 * around it.
	 */
	private boolean pointProduct;
	
	/**
	 * Being a primitive int, an unset value reads 0, which under the codes in the comment means
	 * not an overseas product.
	 */
	private int isOverseaShopping;// 海外购商品 0 不是 1 重发 2 跨境直送

	private Integer isDiscountPrice = null;

	private Integer isAdProduct = null;// 0：常规产品 ，1：广告产品

	private Integer hasBought = null;// 1：表示已经购买 ，0：表示未购买

	private String landingPage = null; // 落地页

	private Integer overSeaMail = null;

	/**
	 * Held as a String, while lpPromotionId is a Long, so the two promotion ids need conversion
	 * before they can be compared.
	 */
	private String promotionId = null;//免邮活动id

	private Double promotionPrice = null;

	/**
	 * The setter keeps the caller's reference, so later changes to that MerchantInfoVO show
	 * through getMerchantInfoVO.
	 */
	private MerchantInfoVO merchantInfoVO = null;

	// 商品类别，用来标识是否是图书 1:图书 0:非图书

	private Integer mobileProductType = null;

	/**
	 * Defaults to 0, while the other Integer flags default to null, so it reads 0 when never set.
	 */
	private Integer isWalMartPrice = 0;
	//商品好评度
	private int positiveRate;

	public Integer getCurrentPoint() {
		return currentPoint;
	}

	public void setCurrentPoint(Integer currentPoint) {
		this.currentPoint = currentPoint;
	}

	
	public Double getLpPromNonMemberPrice(){
		return lpPromNonMemberPrice;
	}
	
    public void setLpPromNonMemberPrice(Double lpPromNonMemberPrice){
    	this.lpPromNonMemberPrice = lpPromNonMemberPrice;
    }
    
    public Long getLpPromotionId(){
		return lpPromotionId;
	}
	
    public void setLpPromotionId(Long lpPromotionId){
    	this.lpPromotionId = lpPromotionId;
    }
	
    public Double getPriceDiff() {
		return priceDiff;
	}

	public void setPriceDiff(Double priceDiff) {
		this.priceDiff = priceDiff;
	}

	public Integer getIsLowestPrice() {
		return isLowestPrice;
	}

	public void setIsLowestPrice(Integer isLowestPrice) {
		this.isLowestPrice = isLowestPrice;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Long getProductId()

	{
		return this.productId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode()

	{
		return this.code;
	}

	public void setPmId(Long pmId) {
		this.pmId = pmId;
	}

	public Long getPmId()

	{
		return this.pmId;
	}

	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}

	public Long getMerchantId()

	{
		return this.merchantId;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantName()

	{
		return this.merchantName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getCnName()

	{
		return this.cnName;
	}

	public void setMiniDefaultProductUrl(String miniDefaultProductUrl) {
		this.miniDefaultProductUrl = miniDefaultProductUrl;
	}

	public String getMiniDefaultProductUrl()

	{
		return this.miniDefaultProductUrl;
	}

	public void setMidleDefaultProductUrl(String midleDefaultProductUrl) {
		this.midleDefaultProductUrl = midleDefaultProductUrl;
	}

	public String getMidleDefaultProductUrl()

	{
		return this.midleDefaultProductUrl;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPrice()

	{
		return this.price;
	}

	public void setYhdPrice(Double yhdPrice) {
		this.yhdPrice = yhdPrice;
	}

	public Double getYhdPrice()

	{
		return this.yhdPrice;
	}

	public void setMaketPrice(Double maketPrice) {
		this.maketPrice = maketPrice;
	}

	public Double getMaketPrice()

	{
		return this.maketPrice;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public Long getChannelId()

	{
		return this.channelId;
	}

	public void setSalesVolume(Long salesVolume) {
		this.salesVolume = salesVolume;
	}

	public Long getSalesVolume()

	{
		return this.salesVolume;
	}

	public void setCanBuy(Boolean canBuy) {
		this.canBuy = canBuy;
	}

	public Boolean getCanBuy()

	{
		return this.canBuy;
	}

	public void setProductType(Integer productType) {
		this.productType = productType;
	}

	public Integer getProductType()

	{
		return this.productType;
	}

	public void setShoppingCount(Integer shoppingCount) {
		this.shoppingCount = shoppingCount;
	}

	public Integer getShoppingCount()

	{
		return this.shoppingCount;
	}

	public void setExperienceCount(Integer experienceCount) {
		this.experienceCount = experienceCount;
	}

	public Integer getExperienceCount()

	{
		return this.experienceCount;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getScore()

	{
		return this.score;
	}

	public void setSpecialTag(Integer specialTag) {
		this.specialTag = specialTag;
	}

	public Integer getSpecialTag()

	{
		return this.specialTag;
	}

	public void setSpecialInfo(String specialInfo) {
		this.specialInfo = specialInfo;
	}

	public String getSpecialInfo()

	{
		return this.specialInfo;
	}

	public void setHasCash(String hasCash) {
		this.hasCash = hasCash;
	}

	public String getHasCash()

	{
		return this.hasCash;
	}

	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	public String getOfferName()

	{
		return this.offerName;
	}

	public void setHasRedemption(Integer hasRedemption) {
		this.hasRedemption = hasRedemption;
	}

	public Integer getHasRedemption()

	{
		return this.hasRedemption;
	}

	public void setHasGift(Integer hasGift) {
		this.hasGift = hasGift;
	}

	public Integer getHasGift() {
		return this.hasGift;
	}

	public void setIsDiscount(Integer isDiscount) {
		this.isDiscount = isDiscount;
	}

	public Integer getIsDiscount()

	{
		return this.isDiscount;
	}

	public void setIsYihaodian(Integer isYihaodian) {
		this.isYihaodian = isYihaodian;
	}

	public Integer getIsYihaodian()

	{
		return this.isYihaodian;
	}

	public void setSeriseProduct(Integer seriseProduct) {
		this.seriseProduct = seriseProduct;
	}

	public Integer getSeriseProduct()

	{
		return this.seriseProduct;
	}

	public Integer getRuleType() {
		return ruleType;
	}

	public void setRuleType(Integer ruleType) {
		this.ruleType = ruleType;
	}

	public void setIsBigPromotion(Integer isBigPromotion) {
		this.isBigPromotion = isBigPromotion;
	}

	public Integer getIsBigPromotion() {
		return this.isBigPromotion;
	}

	public void setBigPromotionIconUrl(String bigPromotionIconUrl) {
		this.bigPromotionIconUrl = bigPromotionIconUrl;
	}

	public String getBigPromotionIconUrl() {
		return this.bigPromotionIconUrl;
	}

	public boolean getPointProduct() {
		return pointProduct;
	}

	public void setPointProduct(boolean pointProduct) {
		this.pointProduct = pointProduct;
	}

	public void setIsDiscountPrice(Integer isDiscountPrice) {
		this.isDiscountPrice = isDiscountPrice;
	}

	public Integer getIsDiscountPrice()

	{
		return this.isDiscountPrice;
	}

	public void setIsAdProduct(Integer isAdProduct) {
		this.isAdProduct = isAdProduct;
	}

	public Integer getIsAdProduct()

	{
		return this.isAdProduct;
	}

	public void setHasBought(Integer hasBought) {
		this.hasBought = hasBought;
	}

	public Integer getHasBought()

	{
		return this.hasBought;
	}

	public void setLandingPage(String landingPage) {
		this.landingPage = landingPage;
	}

	public String getLandingPage() {
		return this.landingPage;
	}

	public void setOverSeaMail(Integer overSeaMail) {
		this.overSeaMail = overSeaMail;
	}

	public Integer getOverSeaMail() {
		return this.overSeaMail;
	}

	public MerchantInfoVO getMerchantInfoVO() {
		return merchantInfoVO;
	}

	public void setMerchantInfoVO(MerchantInfoVO merchantInfoVO) {
		this.merchantInfoVO = merchantInfoVO;
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public Double getPromotionPrice() {
		return promotionPrice;
	}

	public void setPromotionPrice(Double promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public Integer getMobileProductType() {
		return mobileProductType;
	}

	public void setMobileProductType(Integer mobileProductType) {
		this.mobileProductType = mobileProductType;
	}

	public Integer getIsWalMartPrice() {
		return isWalMartPrice;
	}

	public void setIsWalMartPrice(Integer isWalMartPrice) {
		this.isWalMartPrice = isWalMartPrice;
	}

	/**
	 * Returns a primitive, so an unset positive rate reads 0 and cannot be told apart from a real
	 * zero rating.
	 */
	public int getPositiveRate() {
		return positiveRate;
	}

	public void setPositiveRate(int positiveRate) {
		this.positiveRate = positiveRate;
	}

	/**
	 * Callers get 0 rather than null for a product whose overseas status was never set.
	 */
	public int getIsOverseaShopping() {
		return isOverseaShopping;
	}

	public void setIsOverseaShopping(int isOverseaShopping) {
		this.isOverseaShopping = isOverseaShopping;
	}
	
	
}
