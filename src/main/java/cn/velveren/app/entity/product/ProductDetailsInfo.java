/*
 * Extends ProductInfo with the fields a product detail response carries: images, review figures,
 * gifts, promotions, specifications, stock text, after-sales notes, area and allocation data. Each
 * field is bound to a JSON key through SerializedName, and most have plain getters and setters
 * that store and return references unchanged. Three helpers turn inherited or overridden numbers
 * into yes-or-no answers about points, stock and group buying. getOnLineQty and getProductDescLong
 * override the parent, so code holding a ProductInfo reference reads this class's fields whenever
 * the object is a ProductDetailsInfo.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class ProductDetailsInfo extends ProductInfo {

	/**
	 * Changing this value makes previously serialized instances unreadable by Java serialization.
	 */
	private static final long serialVersionUID = -5116431318476221978L;

	/* 商品图片列表 */
	@SerializedName("ProductImageList")
	private List<ProductImageInfo> mProductImageList;

	/* 商品URL */
	@SerializedName("ProductUrl")
	private String mProductUrl;

	/* 关闭或开启领取购物券标识 */
	@SerializedName("GiftVoucherType")
	public int mGiftVoucherType;

	/* 礼品类活动ID */
	@SerializedName("GiftVoucherSysNo")
	public int mGiftVoucherSysNo;

	/* 商品的整体评分 */
	@SerializedName("ReviewScore")
	private float mReviewScore;

	/* 商品评价总数 */
	@SerializedName("ReviewCount")
	private int mReviewCount;

	/**
	 * Kept apart from mIsHaveGift; nothing here sets that flag from whether this list is empty.
	 */
	@SerializedName("GiftInfo")
	private List<ProductInfo> mGiftInfos;

	/* 品牌故事 */
	@SerializedName("BrandStory")
	private String BrandStory;

	/* 商品简短名称 */
	@SerializedName("BriefName")
	private String mBriefName;

	/* 是否包邮 */
	@SerializedName("FreeShipping")
	private boolean mFreeShipping;

	/* 赠品价格 */
	@SerializedName("GiftPrice")
	private double mGiftPrice;

	/* 線上交易數量 */
	@SerializedName("OnLineQty")
	private int mOnLineQty;

	/**
	 * The key begins with a lowercase letter, unlike the keys around it. The key string, not the
	 * field name, decides which JSON property fills this field.
	 */
	@SerializedName("giftPromotionMasterList")
	private List<GiftPromotionMaster> GiftPromotionMasterList;

	/* 此商品是否含赠品 */
	@SerializedName("IsHaveGift")
	private boolean mIsHaveGift;

	/* 是否有返現促銷 */
	@SerializedName("HasCashRebate")
	private boolean mHasCashRebate;

	@SerializedName("ReviewEggCount")
	private int mReviewEggCount;

	/* 重要規格 */
	@SerializedName("UIProductPropertyInfoList")
	private List<ProductPropertiesInfo> mProductPropertyInfoLists;

	/* 附件信息 */
	@SerializedName("AttachmentInfo")
	private List<ProductInfo> mAttachmentInfo;

	/* 商品庫存足夠級別的文字顯示 */
	@SerializedName("InventryText")
	private String InventryText;

	/* 限購數量 */
	@SerializedName("MinPerOrder")
	private int MinPerOrder;

	/* 过去4周销售数量 */
	@SerializedName("Last4WksSalesQty")
	private int Last4WksSalesQty;

	/* 是否倒數類促銷商品 */
	@SerializedName("IsCountDown")
	private boolean mIsCountDown;

	/* 倒數類促銷商品剩餘秒數 */
	@SerializedName("CountDownLeftSecond")
	private int mCountDownLeftSecond;

	@SerializedName("ManufacturerInfo")
	private ManufacturerInfo mManufacturerInfo;

	/* 商品模式String */
	@SerializedName("ProductMode")
	private String mProductMode;

	/**
	 * The overriding getProductDescLong and setProductDescLong read and write this field instead
	 * of anything stored in ProductInfo.
	 */
	@SerializedName("ProductDescLong")
	private String mProductDescLong;

	/* 捆綁商品清單 */
	@SerializedName("UIPackageContentInfoList")
	private List<PackageContentInfo> mPackageContentInfo;

	@SerializedName("IsSellbyWeightorEA")
	private boolean IsSellbyWeightorEA;

	/* 是否新品 */
	@SerializedName("IsNew")
	private boolean mIsNew;

	/* 重量 */
	@SerializedName("Weight")
	private int Weight;

	/* 7日無理由退換貨 */
	@SerializedName("IsSevenDay")
	private int isSevenDay;

	/* 秒殺 */
	@SerializedName("IsMiaoSha")
	private boolean mIsMiaoSha;

	/* 區域信息 */
	@SerializedName("AreaInfo")
	private AreaInfo mAreaInfo;

	/* 保修期信息 */
	@SerializedName("Warranty")
	private String Warranty;

	/* 售後注意事項 */
	@SerializedName("Attention")
	private String Attention;

	/* 限制区域内容 */
	@SerializedName("RestrictedAreaContent")
	private String RestrictedAreaContent;

	/* 手机端商品描述 */
	@SerializedName("MobileDesc")
	private String MobileDesc;

	/* 视频路径 */
	@SerializedName("VideoPath")
	private String VideoPath;

	/* 个性信息 */
	@SerializedName("UIProductPersonalListInfo")
	private List<ProductPersonalPropertiesInfo> UIProductPersonalListInfo;

	@SerializedName("ProductAllocateInfo")
	private ProductAllocateInfo mProductAllocateInfo;

	/* 是否允许填写个性信息 */
	@SerializedName("ExistPersonalProperty")
	private int ExistPersonalProperty;

	// 是否有其它规格
	@SerializedName("PolymericProductCount")
	public int PolymericProductCount;

	/**
	 * Kept as an int rather than a boolean, so callers compare it with a number.
	 */
	public int getExistPersonalProperty() {
		return ExistPersonalProperty;
	}

	public void setExistPersonalProperty(int existPersonalProperty) {
		this.ExistPersonalProperty = existPersonalProperty;
	}

	/**
	 * May be null when the JSON lacks ProductAllocateInfo, because object fields default to null.
	 */
	public ProductAllocateInfo getProductAllocateInfo() {
		return mProductAllocateInfo;
	}

	public void setProductAllocateInfo(
			ProductAllocateInfo mProductAllocateInfo) {
		this.mProductAllocateInfo = mProductAllocateInfo;
	}

	public List<ProductImageInfo> getProductImageList() {
		return mProductImageList;
	}

	/**
	 * Stores the caller's list itself, and the getter returns that same reference.
	 */
	public void setProductImageList(List<ProductImageInfo> mProductImageList) {
		this.mProductImageList = mProductImageList;
	}

	public String getProductUrl() {
		return mProductUrl;
	}

	public void setProductUrl(String mProductUrl) {
		this.mProductUrl = mProductUrl;
	}

	public float getReviewScore() {
		return mReviewScore;
	}

	public void setReviewScore(float mReviewScore) {
		this.mReviewScore = mReviewScore;
	}

	public int getReviewCount() {
		return mReviewCount;
	}

	public void setReviewCount(int mReviewCount) {
		this.mReviewCount = mReviewCount;
	}

	public int getReviewEggCount() {
		return mReviewEggCount;
	}

	public void setReviewEggCount(int mReviewEggCount) {
		this.mReviewEggCount = mReviewEggCount;
	}

	public List<ProductInfo> getGiftInfos() {
		return mGiftInfos;
	}

	public void setGiftInfos(List<ProductInfo> giftInfos) {
		this.mGiftInfos = giftInfos;
	}

	public String getBriefName() {
		return mBriefName;
	}

	public void setBriefName(String briefName) {
		this.mBriefName = briefName;
	}

	/**
	 * This is a primitive boolean, so a missing FreeShipping key reads as false.
	 */
	public boolean isFreeShipping() {
		return mFreeShipping;
	}

	public void setFreeShipping(boolean freeShipping) {
		this.mFreeShipping = freeShipping;
	}

	/**
	 * Overrides the parent so that every caller, including isNoInventory, gets the OnLineQty value
	 * parsed into this class.
	 */
	@Override
	public int getOnLineQty() {
		return mOnLineQty;
	}

	@Override
	public void setOnLineQty(int onLineQty) {
		this.mOnLineQty = onLineQty;
	}

	public boolean isMiaoSha() {
		return mIsMiaoSha;
	}

	public void setMiaoSha(boolean isMiaoSha) {
		this.mIsMiaoSha = isMiaoSha;
	}

	public boolean isHaveGift() {
		return mIsHaveGift;
	}

	public void setHaveGift(boolean isHaveGift) {
		this.mIsHaveGift = isHaveGift;
	}

	public boolean isHasCashRebate() {
		return mHasCashRebate;
	}

	public void setHasCashRebate(boolean hasCashRebate) {
		this.mHasCashRebate = hasCashRebate;
	}

	public List<PackageContentInfo> getPackageContentInfo() {
		return mPackageContentInfo;
	}

	public void setPackageContentInfo(
			List<PackageContentInfo> packageContentInfo) {
		this.mPackageContentInfo = packageContentInfo;
	}

	public List<ProductPropertiesInfo> getProductPropertyInfoLists() {
		return mProductPropertyInfoLists;
	}

	public void setProductPropertyInfoLists(
			List<ProductPropertiesInfo> productPropertyInfoLists) {
		this.mProductPropertyInfoLists = productPropertyInfoLists;
	}

	public List<ProductInfo> getAttachmentInfo() {
		return mAttachmentInfo;
	}

	public void setAttachmentInfo(List<ProductInfo> attachmentInfo) {
		this.mAttachmentInfo = attachmentInfo;
	}

	public boolean isIsCountDown() {
		return mIsCountDown;
	}

	public void setIsCountDown(boolean isCountDown) {
		this.mIsCountDown = isCountDown;
	}

	/**
	 * Remaining seconds as sent. Nothing in this class counts the value down, so it goes stale as
	 * time passes.
	 */
	public int getCountDownLeftSecond() {
		return mCountDownLeftSecond;
	}

	public void setCountDownLeftSecond(int countDownLeftSecond) {
		this.mCountDownLeftSecond = countDownLeftSecond;
	}

	public ManufacturerInfo getManufacturerInfo() {
		return mManufacturerInfo;
	}

	public void setManufacturerInfo(ManufacturerInfo manufacturerInfo) {
		this.mManufacturerInfo = manufacturerInfo;
	}

	/**
	 * The field maps to the ProductMode key; only the accessor names add "String".
	 */
	public String getProductModeString() {
		return mProductMode;
	}

	public void setProductModeString(String productModeString) {
		this.mProductMode = productModeString;
	}

	@Override
	public String getProductDescLong() {
		return mProductDescLong;
	}

	@Override
	public void setProductDescLong(String productDescLong) {
		this.mProductDescLong = productDescLong;
	}

	/**
	 * Getter only; this class has no setter for the field.
	 */
	public boolean isNew() {
		return mIsNew;
	}

	/**
	 * 判斷是否有惠幣; <br/>
	 * true:有; false:無
	 */
	public boolean isHavePoint() {
		// Reads the point figure through the inherited getPresentPoint(). Only a strictly positive
		// value counts, so 0 or a negative figure gives false.
		return getPresentPoint() > 0;
	}

	/**
	 * 判斷是否無貨; <br/>
	 * true:是; false:否
	 */
	public boolean isNoInventory() {
		// Goes through the overridden getOnLineQty(), so it tests mOnLineQty: a quantity of 0 or
		// -2 gives true, and 1 gives false.
		return getOnLineQty() <= 0;
	}

	/**
	 * 判斷是否為團購商品; <br/>
	 * true:是; false:否
	 * */
	public boolean isGroupBuy() {
		// Any group-buying number above 0 marks a group-buy item; 0 or below gives false.
		return getGroupBuyingSysNo() > 0;
	}

	public double getGiftPrice() {
		return mGiftPrice;
	}

	public void setGiftPrice(double giftPrice) {
		this.mGiftPrice = giftPrice;
	}

	/**
	 * Returns the same value as the public mGiftVoucherType field, which callers can also read or
	 * write directly.
	 */
	public int getGiftVoucherType() {
		return mGiftVoucherType;
	}

	public void setGiftVoucherType(int giftVoucherType) {
		this.mGiftVoucherType = giftVoucherType;
	}

	/**
	 * Mirrors the public mGiftVoucherSysNo field, so writes through either path change the same
	 * value.
	 */
	public int getGiftVoucherSysNo() {
		return mGiftVoucherSysNo;
	}

	public void setGiftVoucherSysNo(int giftVoucherSysNo) {
		this.mGiftVoucherSysNo = giftVoucherSysNo;
	}

	public String getWarranty() {
		return Warranty;
	}

	public void setWarranty(String warranty) {
		this.Warranty = warranty;
	}

	public String getBrandStory() {
		return BrandStory;
	}

	public void setBrandStory(String brandStory) {
		this.BrandStory = brandStory;
	}

	public String getAttention() {
		return Attention;
	}

	public void setAttention(String attention) {
		this.Attention = attention;
	}

	public String getRestrictedAreaContent() {
		return RestrictedAreaContent;
	}

	public void setRestrictedAreaContent(String restrictedAreaContent) {
		this.RestrictedAreaContent = restrictedAreaContent;
	}

	public String getMobileDesc() {
		return MobileDesc;
	}

	public void setMobileDesc(String mobileDesc) {
		this.MobileDesc = mobileDesc;
	}

	public String getVideoPath() {
		return VideoPath;
	}

	public void setVideoPath(String videoPath) {
		this.VideoPath = videoPath;
	}

	public List<ProductPersonalPropertiesInfo> getUIProductPersonalListInfo() {
		return UIProductPersonalListInfo;
	}

	public void setUIProductPersonalListInfo(
			List<ProductPersonalPropertiesInfo> uIProductPersonalListInfo) {
		this.UIProductPersonalListInfo = uIProductPersonalListInfo;
	}

	public int getMinPerOrder() {
		return MinPerOrder;
	}

	public void setMinPerOrder(int minPerOrder) {
		this.MinPerOrder = minPerOrder;
	}

	/**
	 * Display text for how much stock remains, held apart from the numeric OnLineQty.
	 */
	public String getInventryText() {
		return InventryText;
	}

	public void setInventryText(String inventryText) {
		this.InventryText = inventryText;
	}

	public int getLast4WksSalesQty() {
		return Last4WksSalesQty;
	}

	public void setLast4WksSalesQty(int last4WksSalesQty) {
		this.Last4WksSalesQty = last4WksSalesQty;
	}

	public List<GiftPromotionMaster> getGiftPromotionMasterList() {
		return GiftPromotionMasterList;
	}

	public void setGiftPromotionMasterList(
			List<GiftPromotionMaster> giftPromotionMasterList) {
		this.GiftPromotionMasterList = giftPromotionMasterList;
	}

	public AreaInfo getAreaInfo() {
		return mAreaInfo;
	}

	public void setAreaInfo(AreaInfo areaInfo) {
		this.mAreaInfo = areaInfo;
	}

	/**
	 * Returns the raw int from IsSevenDay, not a boolean, so callers decide which numbers mean
	 * yes.
	 */
	public int getIsSevenDay() {
		return isSevenDay;
	}

	public void setIsSevenDay(int isSevenDay) {
		this.isSevenDay = isSevenDay;
	}

}
