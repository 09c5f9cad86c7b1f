/*
 * Carries one product record as a serializable value object made of private fields, each read and
 * written through its own getter and setter. Beyond these plain accessors, getList_price derives a
 * Float from market_price, setCategories and setTags store copies of the arrays they receive, and
 * toString joins most fields into one line. Primitive fields start as 0. Object fields start as
 * null, except trackerCode and exposeCode, which start as an empty string. So "not set" can be
 * told apart from zero only for the Long, Double and Integer fields. No setter checks the value it
 * is given.
 */
package com.mivilor.main.sam.scan.vo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PmsHedwigProduct implements Serializable{

	/**
	 * Fixed stream version for Java serialization. Changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException, while adding fields under the
	 * same value stays compatible.
	 */
	private static final long serialVersionUID = 1919439898338010360L;
	
	/**
	 * Maps Long keys to Double prices. This class only stores and returns the map, and toString
	 * leaves it out.
	 */
	private Map<Long, Double> currentPriceMap;
    public Map<Long, Double> getCurrentPriceMap()
    {
        return currentPriceMap;
    }
    /**
     * Keeps the caller's map object itself rather than a copy, so later puts or removes on that
     * map, made through the caller's reference or through the getter, are seen through this object
     * too. null is accepted and returned unchanged by the getter.
     */
    public void setCurrentPriceMap(Map<Long, Double> currentPriceMap)
    {
        this.currentPriceMap = currentPriceMap;
    }
    
    public String getProductTag()
    {
        return productTag;
    }
    public void setProductTag(String productTag)
    {
        this.productTag = productTag;
    }
    
	/**
	 * trackerCode and exposeCode start as an empty string rather than null, so their getters
	 * return a non-null String unless a setter is handed null. toString prints trackerCode but not
	 * exposeCode.
	 */
	private String trackerCode = "";
	
	private String exposeCode="";
	
	public String getTrackerCode() {
		return trackerCode;
	}

	public void setTrackerCode(String trackerCode) {
		this.trackerCode = trackerCode;
	}

	//商品tag
	private String productTag;
	
	/**
	 *三级分类Id
	 */
	private Long channelId;
	/**
	 *三级分类树路径的所有Id
	 */
	private List<Long> channelIdList;
	
	public Long getChannelId()
    {
        return channelId;
    }
    public void setChannelId(Long channelId)
    {
        this.channelId = channelId;
    }
    public List<Long> getChannelIdList() 
    {
        return channelIdList;
    }
    public void setChannelIdList(List<Long> channelIdList)
    {
        this.channelIdList = channelIdList;
    }
    public String getExposeCode()
    {
        return exposeCode;
    }
    public void setExposeCode(String exposeCode)
    {
        this.exposeCode = exposeCode;
    }
    private int ecount;
	
	public int getEcount() {
		return ecount;
	}
	public void setEcount(int ecount) {
		this.ecount = ecount;
	}

	private int rateInfo;

	
	public int getRateInfo() {
		return rateInfo;
	}
	public void setRateInfo(int rateInfo) {
		this.rateInfo = rateInfo;
	}

	/**
	 * The three prices are Double, so null means no price was set, while the int fields of this
	 * class read as 0 when unset. Unboxing one of these prices into a double while it is null
	 * throws NullPointerException.
	 */
	private Double non_price;
	private Double common_price;
	private Double market_price;
	
	public Double getNon_price() {
		return non_price;
	}
	public void setNon_price(Double non_price) {
		this.non_price = non_price;
	}
	/**
	 * Returns market_price narrowed to Float. For example, a market_price of 19.9 comes back as
	 * 19.9f, which reads as about 19.899999618530273 when widened to double again. The exact
	 * stored value stays available from getMarket_price.
	 */
	@Deprecated
    public Float getList_price()
    {
        // The null check keeps floatValue from being called on a null Double, so an unset
        // market_price yields null rather than a NullPointerException.
        if(this.market_price != null)
        {
            return market_price.floatValue();
        }
        else
        {
            return null;
        }
    }
    
    public Double getMarket_price()
    {
        return market_price;
    }
    public void setMarket_price(Double market_price)
    {
        this.market_price = market_price;
    }
    /** 商品销售数 */
	private int shoppingcount;
	
	public int getShoppingcount() {
		return shoppingcount;
	}
	public void setShoppingcount(int shoppingcount) {
		this.shoppingcount = shoppingcount;
	}
	  /**
     * 特价
     */
    private int specialFlag;
	
	public int getSpecialFlag() {
        return specialFlag;
    }
    public void setSpecialFlag(int specialFlag) {
        this.specialFlag = specialFlag;
    }
    private int isNew;
	
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	private int isPromotion;
	
	public int getIsPromotion() {
		return isPromotion;
	}
	public void setIsPromotion(int isPromotion) {
		this.isPromotion = isPromotion;
	}

	/**
	 * 用于外观专用编码
	 * 若是促销产品则是id_id 若不是则是 商品ID merchantID group_id 若不存在后边两个则没有
	 */
	private String product_code;
	
	
	
	/**
     * 用于关联pms 层价格层关系
     */
    private Long product_id2;
	
    /**
     * 父一级name
     */
    private String product_cname1;
    
    /**
     * 父二级name
     */
    private String product_cname2;
    
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	
    
    public Long getProduct_id2() {
        return product_id2;
    }
    public void setProduct_id2(Long product_id2) {
        this.product_id2 = product_id2;
    }
    
    public String getProduct_cname1() {
        return product_cname1;
    }
    @Deprecated
    public void setProduct_cname1(String product_cname1) {
        this.product_cname1 = product_cname1;
    }
    public String getProduct_cname2() {
        return product_cname2;
    }
    @Deprecated
    public void setProduct_cname2(String product_cname2) {
        this.product_cname2 = product_cname2;
    }
    
    private String pic_url;
	
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	/**
	 * 二方服务接受参数id，不以ID结尾
	 *如果是普通的基础产品，则mainProduct为productId，subProduct为merchantID
	 */
	private Long mainProduct;
	private Long subProduct;
	
	public Long getMainProduct() {
		return mainProduct;
	}
	public void setMainProduct(Long mainProduct) {
		this.mainProduct = mainProduct;
	}
	public Long getSubProduct() {
		return subProduct;
	}
	public void setSubProduct(Long subProduct) {
		this.subProduct = subProduct;
	}
	
	/**
	 * 中间产品
	 */
	private long productId;//商品Id

	/**
	 * productId is a primitive long, so an id that was never set reads as 0, whereas pmId and
	 * mainProduct are Long and read as null.
	 */
	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}
	
	private String productCName;//商品中文名称
	
	public String getProductCName() {
        return productCName;
    }

    public void setProductCName(String productCName) {
        this.productCName = productCName;
    }

    private long brandId;//品牌ID
	
	public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    private int canSale;//商品是否公售

	public int getCanSale() {
		return canSale;
	}

	public void setCanSale(int canSale) {
		this.canSale = canSale;
	}
	
	
	private int isGift;//是否是赠品,1：赠品

	public int getIsGift() {
		return isGift;
	}

	public void setIsGift(int isGift) {
		this.isGift = isGift;
	}

	
	private int isDeleted;//是否已删除,0：未删除

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	
	private int productType;//商品类型(1：普通2：附件3：配件)

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}
	
	private String productImageUrl;

    public String getProductImageUrl() {
		return productImageUrl;
	}

	public void setProductImageUrl(String productImageUrl) {
		this.productImageUrl = productImageUrl;
	}
	/**
	 * 中间服务自用参数,三级分类标签
	 */
	private String[] categories;
	/**
	 * 中间服务自用参数，用来存放pms中的负标签
	 */
	private String[] tags;

	public String[] getCategories() {
		return categories;
	}

	// stores a copy so the caller's array is not shared
	public void setCategories(String[] categories) {
		// clone makes a shallow copy, which is enough here because the String elements themselves
		// cannot change. If the caller later replaces an element in its own array, this object's
		// array is left as it was.
		if (categories != null) {
			this.categories = categories.clone();
		} else {
			// A null argument clears the field instead of calling clone on null, which would throw
			// NullPointerException.
			this.categories = null;
		}
	}

	public String[] getTags() {
		return tags;
	}

	// stores a copy so the caller's array is not shared
	public void setTags(String[] tags) {
		// Same rule as setCategories: a non-null array is cloned and null clears the field.
		if (tags != null) {
			this.tags = tags.clone();
		} else {
			this.tags = null;
		}
	}

	/**
	 * 几个评分标准综合评分
	 */
	private Long score;
	public Long getScore() {
		return score;
	}

	public void setScore(Long score) {
		this.score = score;
	}

	private String flag;
	private int start;
	private int end;
	
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
	
	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
	
	/**
	 * 用户ID
	 */
	private Long userId;
	
	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	/**
	 * 三级分类ID
	 */
	private Long cateId;
	
	public Long getCateId() {
		return cateId;
	}

	public void setCateId(Long cateId) {
		this.cateId = cateId;
	}
	
	/**
	 * 三级分类名称
	 */
	private String cateName;
	
	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	
	/**
	 * 商家ID
	 */
	private long merchantId;
	
	
	public long getMerchantId()
    {
        return merchantId;
    }
    public void setMerchantId(long merchantId)
    {
        this.merchantId = merchantId;
    }
	/**
	 * 普通价格
	 */
	
	
	public Double getCommon_price()
	{
	    return common_price;
	}
	public void setCommon_price(Double common_price)
	{
	    this.common_price = common_price;
	}
	/**
	 * 库存数(不是可用库存).
	 */
	private Long stockNum;
	
	
	public Long getStockNum() {
		return stockNum;
	}

	public void setStockNum(Long stockNum) {
		this.stockNum = stockNum;
	}
	/**
	 * 商品对应PMId
	 */
	private Long pmId;
	
	public Long getPmId()
    {
        return pmId;
    }
    public void setPmId(Long pmId)
    {
        this.pmId = pmId;
    }
    private String product_url;
    
    public String getProduct_url() {
		return product_url;
	}

	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}
	private int buttonType;
	
	

	public int getButtonType() {
		return buttonType;
	}

	public void setButtonType(int buttonType) {
		this.buttonType = buttonType;
	}
	/**
	 * 好评率 
	 */
	private int positiveRate;
	
	public int getPositiveRate() {
		return positiveRate;
	}

	public void setPositiveRate(int positiveRate) {
		this.positiveRate = positiveRate;
	}
	
	/**
	 * 体验人数
	 */
	private int experienceCount;
	
	public int getExperienceCount() {
		return experienceCount;
	}

	public void setExperienceCount(int experienceCount) {
		this.experienceCount = experienceCount;
	}
	
	/**
	 * Integer rather than int, so a rule type that was never set reads as null.
	 */
	private Integer ruleType;

    public Integer getRuleType() {
        return ruleType;
    }

    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }
    
	/**
     * 商品所属二方系统businesse_id
     * */
    private Long mcSiteType;
    public Long getMcSiteType()
    {
        return mcSiteType;
    }
    public void setMcSiteType(Long mcSiteType)
    {
        this.mcSiteType = mcSiteType;
    }
    
	/**
	 * Builds one bracketed line of name=value pairs, starting "PmsHedwigProduct [pmId=null,
	 * productId=0, merchantId=0" for a fresh instance. currentPriceMap, exposeCode, channelId,
	 * channelIdList, positiveRate, experienceCount, ruleType and mcSiteType do not appear in it.
	 */
	@Override
	public String toString() {
		// Arrays.toString prints the array contents, such as [a, b], or null for a null array,
		// where plain concatenation would print only the array's type and hash code.
		return "PmsHedwigProduct [pmId=" + pmId + ", productId=" + productId
				+ ", merchantId=" + merchantId + ", productCName="
				+ productCName + ", brandId=" + brandId + ", canSale="
				+ canSale + ", isGift=" + isGift + ", isDeleted=" + isDeleted
				+ ", productType=" + productType + ", productImageUrl="
				+ productImageUrl + ", score=" + score + ", flag=" + flag
				+ ", start=" + start + ", end=" + end + ", userId=" + userId
				+ ", cateId=" + cateId + ", cateName=" + cateName
				+ ", mainProduct=" + mainProduct + ", subProduct=" + subProduct
				+ ", product_id2=" + product_id2 + ", product_cname1="
				+ product_cname1 + ", product_cname2=" + product_cname2
				+ ", isPromotion=" + isPromotion + ", isNew=" + isNew
				+ ", ecount=" + ecount + ", specialFlag=" + specialFlag
				+ ", shoppingcount=" + shoppingcount + ", rateInfo=" + rateInfo
				+ ", non_price=" + non_price + ", common_price=" + common_price
				+ ", market_price=" + market_price + ", stockNum=" + stockNum
				+ ", product_code=" + product_code + ", product_url="
				+ product_url + ", pic_url=" + pic_url + ", trackerCode="
				+ trackerCode + ", buttonType=" + buttonType + ", categories="
				+ Arrays.toString(categories) + ", tags=" + Arrays.toString(tags)
				+ ", productTag=" + productTag + "]";
	}

    

}
