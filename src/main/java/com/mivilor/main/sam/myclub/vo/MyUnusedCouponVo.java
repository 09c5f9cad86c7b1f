/*
 * Describes one unused coupon for display, adding to MyCouponVo the scope it applies to (category,
 * brand, product and brand-plus-category lists, exclusions, shops, provinces), its threshold and
 * amount, merchant and activity names, and several type codes. Going by its own comment, suitFlag
 * names which scope applies and so which of the name lists is relevant, and allProvinceName, when
 * it has a value, is used as is instead of working out provinces. All members are plain stored
 * values: setters keep the passed list references and getters return them unchanged.
 */
package com.mivilor.main.sam.myclub.vo;

import java.io.Serializable;
import java.util.List;

public class MyUnusedCouponVo extends MyCouponVo implements Serializable  {
	private List<String> suitableCategorys;// 适用分类名称
	private List<String> suitableBrands;// 适用品牌名称
	private List<String> suitableProducts;// 适用商品名称
	private List<String> excludeCategorys;//除外分类名称
	/**
	 * These two lists go together for the brand-plus-category scope, one holding the brands and
	 * the other the categories; nothing here keeps them the same length.
	 */
	private List<String> brandCategoryBrands;//品牌+分类 品牌
	private List<String> brandCategoryCategorys;//品牌+分类 分类
	/**
	 * Holds one of the string codes listed in its comment; it is a free String, so any other value
	 * is accepted too.
	 */
	private String firstType;//其它（名称），自营（yhd_self）,吃喝玩乐（catering），商家（other）,新闻（news）
	private String useRule;//使用说明
	/**
	 * platformType, iconType, mallType and suitFlag are primitive int, so each reads 0 when never
	 * set rather than null.
	 */
	private int platformType;//电子券限制平台类型
	/**
	 * threshold and amount are Double wrappers and can be null; unboxing one into a double, for
	 * example to compare an order total with threshold, throws NullPointerException when it was
	 * never set.
	 */
	private Double threshold;//阈值
	private Double amount;//数额
	private int iconType;//图标
	private String unlimitedCouponMerchantName;//无限制 店铺优惠券名称。
	private String merchantName;//商家名称
	private String unsuitableDiscribe;//不适用区域的描述
	private String brandName;//品牌名称
	private List<String> useableShopNameList;//可以用的店铺名称
	
	
	private String activeName; // 活动名。
	
	/**
	 * provinceIdList holds province ids and provinceName a name for display; the two are set
	 * independently and nothing here keeps them in step.
	 */
	private List<Long> provinceIdList;//可以使用的省。
	private String provinceName;//可以使用的省。
	private String activeAllName; // 活动全名。
	private Integer couponUserType;//新手券 1
	private Integer useScope;//适用人群
	private Integer isRebate;//是否返利类 1为是，0为否
	/**
	 * Only stored here; the choice between it and provinceIdList or provinceName is left to the
	 * code that reads it.
	 */
	private String allProvinceName;//全量配置的省名称，如果这个有值，直接用，不用判断

	private int mallType;//-1 自营  2 商家 3 金易通
	private Long merchantId;//商家id
	/**
	 * Because this is a primitive int, an unset suitFlag reads 0, which the listed codes treat as
	 * applying to the whole site.
	 */
	private int suitFlag;//0 全场都适用 1 分类适用 2 品牌适用 3 商品适用  6品牌+分类适用 7整单满减 
	/**
	 * activeId is a primitive long, so 0 stands for not set; activeName and activeAllName are kept
	 * separately and are not derived from it.
	 */
	private long activeId;// 活动id
	
	
	
	
	public long getActiveId() {
		return activeId;
	}
	public void setActiveId(long activeId) {
		this.activeId = activeId;
	}
	public String getFirstType() {
		return firstType;
	}
	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}
	public int getPlatformType() {
		return platformType;
	}
	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}
	public Double getThreshold() {
		return threshold;
	}
	public void setThreshold(Double threshold) {
		this.threshold = threshold;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public int getIconType() {
		return iconType;
	}
	public void setIconType(int iconType) {
		this.iconType = iconType;
	}
	public String getUseRule() {
		return useRule;
	}
	public void setUseRule(String useRule) {
		this.useRule = useRule;
	}
	public List<String> getSuitableCategorys() {
		return suitableCategorys;
	}
	public void setSuitableCategorys(List<String> suitableCategorys) {
		this.suitableCategorys = suitableCategorys;
	}
	public List<String> getSuitableBrands() {
		return suitableBrands;
	}
	public void setSuitableBrands(List<String> suitableBrands) {
		this.suitableBrands = suitableBrands;
	}
	public List<String> getSuitableProducts() {
		return suitableProducts;
	}
	public void setSuitableProducts(List<String> suitableProducts) {
		this.suitableProducts = suitableProducts;
	}
	public List<String> getExcludeCategorys() {
		return excludeCategorys;
	}
	public void setExcludeCategorys(List<String> excludeCategorys) {
		this.excludeCategorys = excludeCategorys;
	}
	public List<String> getBrandCategoryBrands() {
		return brandCategoryBrands;
	}
	public void setBrandCategoryBrands(List<String> brandCategoryBrands) {
		this.brandCategoryBrands = brandCategoryBrands;
	}
	public List<String> getBrandCategoryCategorys() {
		return brandCategoryCategorys;
	}
	public void setBrandCategoryCategorys(List<String> brandCategoryCategorys) {
		this.brandCategoryCategorys = brandCategoryCategorys;
	}
	public String getUnlimitedCouponMerchantName() {
		return unlimitedCouponMerchantName;
	}
	public void setUnlimitedCouponMerchantName(String unlimitedCouponMerchantName) {
		this.unlimitedCouponMerchantName = unlimitedCouponMerchantName;
	}
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getUnsuitableDiscribe() {
		return unsuitableDiscribe;
	}
	public void setUnsuitableDiscribe(String unsuitableDiscribe) {
		this.unsuitableDiscribe = unsuitableDiscribe;
	}
	public Long getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Long merchantId) {
		this.merchantId = merchantId;
	}
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public List<String> getUseableShopNameList() {
		return useableShopNameList;
	}
	/**
	 * The list passed in is stored by reference, so later changes by the caller show through
	 * getUseableShopNameList.
	 */
	public void setUseableShopNameList(List<String> useableShopNameList) {
		this.useableShopNameList = useableShopNameList;
	}
	public int getMallType() {
		return mallType;
	}
	public void setMallType(int mallType) {
		this.mallType = mallType;
	}
	public int getSuitFlag() {
		return suitFlag;
	}
	public void setSuitFlag(int suitFlag) {
		this.suitFlag = suitFlag;
	}
	public String getActiveName() {
		return activeName;
	}
	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}
	public List<Long> getProvinceIdList() {
		return provinceIdList;
	}
	public void setProvinceIdList(List<Long> provinceIdList) {
		this.provinceIdList = provinceIdList;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getActiveAllName() {
		return activeAllName;
	}
	public void setActiveAllName(String activeAllName) {
		this.activeAllName = activeAllName;
	}
	public Integer getCouponUserType() {
		return couponUserType;
	}
	public void setCouponUserType(Integer couponUserType) {
		this.couponUserType = couponUserType;
	}
	public Integer getUseScope() {
		return useScope;
	}
	public void setUseScope(Integer useScope) {
		this.useScope = useScope;
	}
	public Integer getIsRebate() {
		return isRebate;
	}
	public void setIsRebate(Integer isRebate) {
		this.isRebate = isRebate;
	}
	public String getAllProvinceName() {
		return allProvinceName;
	}
	public void setAllProvinceName(String allProvinceName) {
		this.allProvinceName = allProvinceName;
	}
	
	
	
	 
	  
	
	
	
}
