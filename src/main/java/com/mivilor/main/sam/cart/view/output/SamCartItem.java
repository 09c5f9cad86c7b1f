/*
 * One product line in the cart, built on AbstractSamCartItem. It adds ids, name, picture, count,
 * prices, weight, stock, promotions, gifts, tags and extended-warranty options. It can nest other
 * items as children, gifts or warranty choices, giving a tree of SamCartItem objects. Only
 * getTotalOriginalAmount derives a value; every other accessor just stores and returns a field.
 */
package com.mivilor.main.sam.cart.view.output;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车中包含商品的表达对象
 *
 */
public class SamCartItem extends AbstractSamCartItem {

	private static final long serialVersionUID = -9082108803901776747L;

	/**
	 * Leaves identifier null and checked false. All other fields keep their declared defaults.
	 */
	public SamCartItem() {
	}
	
	public SamCartItem(String identifier, boolean checked) {
		super(identifier, checked);
	}

	/** 服务器给促销编号*/
	private long pmId;
	/** 实际的那个商品id，针对三级品*/
	private long productId;
	/** 供应商id*/
	private long merchantId;
	/** 名称*/
	private String productName;
	/** 图片 池化图是会有参数的*/
	private String picUrl;
	/** 商品类型和dto的一致*/
	private int productType;
	/** 数量*/
	private int count;
	/** 目前单价 是没有配置过的，那么月光价 ，如果配置过促销价格的，那么就是促销价格*/
	private SamPrice price;
	/**原价，在加购物车操作的时候会有吧*/
	private SamPrice originalPrice;
	/** 总价*/
	private SamPrice amount;
	/**总重量 ?应该是单体的吧*/
	private  BigDecimal weight;
	private long serialProductId;
	/**
	 * Child items start as null, while giftItems and itemPromotions start as empty lists. Check
	 * for null before iterating this one.
	 */
	private List<SamCartItem> childrens;
	/**
	 * 商品限购数
	 */
	private Integer minBuyCount;

	/**
	 * 数量改动了真实库存会回传过来，
	 * 当前商品的也回传, 如果为0回显提示
	 */
	private long currentRealStockNum;

	/**
	 * 该商品参加的所有促销信息
	 */
	private List<SamCartItemPromotion> itemPromotions = new ArrayList<SamCartItemPromotion>();

	/**
	 * 需要输出
	 * 对xxx商品额外赠送邮费上税
	 */
	private BigDecimal postTax;

	/**
	 * 是否仅支持自提
	 */
	private boolean onlySelfPick;

	/**
	 * 三级品示例
	 */
	private String serialProductAttributes;

	/**
	 * 到家 包含角标, 到家id等信息
	 */
	private List<SamTag> tags;

	/**
	 * 赠品,虚拟一个商品
	 */
	private List<SamCartItem> giftItems = new ArrayList<SamCartItem>();

	public long getPmId() {
		return pmId;
	}

	public void setPmId(long pmId) {
		this.pmId = pmId;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public long getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}



	public SamPrice getPrice() {
		return price;
	}

	public void setPrice(SamPrice price) {
		this.price = price;
	}

	public SamPrice getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(SamPrice originalPrice) {
		this.originalPrice = originalPrice;
	}

	/**
	 * Returns the stored amount as given. It is not recomputed from price and count, unlike
	 * getTotalOriginalAmount.
	 */
	public SamPrice getAmount() {
		return amount;
	}

	public void setAmount(SamPrice amount) {
		this.amount = amount;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	public void setWeight(BigDecimal weight) {
		this.weight = weight;
	}

	public long getSerialProductId() {
		return serialProductId;
	}

	public void setSerialProductId(long serialProductId) {
		this.serialProductId = serialProductId;
	}

	public List<SamCartItem> getChildrens() {
		return childrens;
	}

	public void setChildrens(List<SamCartItem> childrens) {
		this.childrens = childrens;
	}

	/**
	 * A boxed Integer that is null until set. Unboxing it into an int while null throws
	 * NullPointerException.
	 */
	public Integer getMinBuyCount() {
		return minBuyCount;
	}

	public void setMinBuyCount(Integer minBuyCount) {
		this.minBuyCount = minBuyCount;
	}

	/**
	 * A long defaulting to 0, so an item whose stock was never reported looks the same as one with
	 * zero stock.
	 */
	public long getCurrentRealStockNum(){
		return currentRealStockNum;
	}

	public void setCurrentRealStockNum( long currentRealStockNum){
		this.currentRealStockNum= currentRealStockNum;
	}

	/**
	 * Starts as an empty list, but setItemPromotions can replace it with null.
	 */
	public List<SamCartItemPromotion> getItemPromotions() {
		return itemPromotions;
	}

	public void setItemPromotions(List<SamCartItemPromotion> promotions) {
		this.itemPromotions = promotions;
	}

	public BigDecimal getPostTax() {
		return postTax;
	}

	public void setPostTax(BigDecimal postTax) {
		this.postTax = postTax;
	}

	public boolean isOnlySelfPick() {
		return onlySelfPick;
	}

	public void setOnlySelfPick(boolean onlySelfPick) {
		this.onlySelfPick = onlySelfPick;
	}

	public String getSerialProductAttributes() {
		return serialProductAttributes;
	}

	public void setSerialProductAttributes(String serialProductAttributes) {
		this.serialProductAttributes = serialProductAttributes;
	}

	public List<SamTag> getTags() {
		return tags;
	}

	public void setTags(List<SamTag> tags) {
		this.tags = tags;
	}

	public List<SamCartItem> getGiftItems() {
		return giftItems;
	}

	public void setGiftItems(List<SamCartItem> giftItems) {
		this.giftItems = giftItems;
	}

	/** 小计原价*/
	public SamPrice getTotalOriginalAmount(){
		// A missing original price yields a zero SamPrice instead of null, so callers can always
		// use the result.
		if (originalPrice == null) return new SamPrice(BigDecimal.ZERO);
		// Scales the unit original price by the current count through SamPrice.multiply. For a
		// count of 3 the result is originalPrice.multiply(3), and a count of 0 is passed through
		// as 0.
		return originalPrice.multiply(count);
	}

	/** 增加时间戳*/
	private long milliTime;

	public long getMilliTime() {
		return milliTime;
	}

	public void setMilliTime(long milliTime) {
		this.milliTime = milliTime;
	}

	/**
	 * A single promotion kept apart from itemPromotions; setting one does not touch the other.
	 */
	private SamCartItemPromotion promotion;
	public SamCartItemPromotion getPromotion() {
		return promotion;
	}

	public void setPromotion(SamCartItemPromotion promotion) {
		this.promotion = promotion;
	}

	/**
	 * Starts empty so an item without warranty options can be iterated safely.
	 */
	private List<SamExtendedWarrantyItem> extendedWarrantyItems =  new ArrayList<SamExtendedWarrantyItem>();

    public List<SamExtendedWarrantyItem> getExtendedWarrantyItems() {
        return extendedWarrantyItems;
    }

    public void setExtendedWarrantyItems(List<SamExtendedWarrantyItem> extendedWarrantyItems) {
        this.extendedWarrantyItems = extendedWarrantyItems;
    }

    
    
    /** default可用：0，下单用；1，优先半价购*/
    private int pointBuyType;

	public int getPointBuyType() {
        return pointBuyType;
    }

    public void setPointBuyType(int pointBuyType) {
        this.pointBuyType = pointBuyType;
    }

	private boolean hasPromoteLimitAttachedKey;

	public boolean isHasPromoteLimitAttachedKey() {
		return hasPromoteLimitAttachedKey;
	}

	public void setHasPromoteLimitAttachedKey(boolean hasPromoteLimitAttachedKey) {
		this.hasPromoteLimitAttachedKey = hasPromoteLimitAttachedKey;
	}

	/**
	 * Stored independently of the inherited cartItemType. The two are separate numbers and nothing
	 * here keeps them in step.
	 */
	private int itemType;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * A boxed Long, null until set, of the same type as SamBag's bagType.
	 */
	private Long bagType;


	public Long getBagType() {
		return bagType;
	}

	public void setBagType(Long bagType) {
		this.bagType = bagType;
	}

}
