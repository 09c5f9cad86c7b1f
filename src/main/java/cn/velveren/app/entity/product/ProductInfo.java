/*
 * Carries one product's catalogue data as mapped from JSON: identity (code, ID, name, title),
 * price, stock counts, weight, promotion and group-buying references, and review and favourite
 * counts. Each field is bound to a JSON key by @SerializedName, and every getter and setter only
 * reads or writes its field, with no checks or conversions. The class is Serializable with a fixed
 * serialVersionUID, so whole instances can be written out and read back.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ProductInfo implements Serializable {

	/**
	 * This value must stay unchanged for previously serialized products to be read back.
	 */
	private static final long serialVersionUID = -6422278473264970933L;

	/**
	 * Status values -1, 0 and 1. ProductStatus is stored as a raw int and is never checked against
	 * them, so an instance whose status was never set reads 0, which equals PRODUCT_STATUS_GIFT.
	 */
	public final static int PRODUCT_STATUS_NO_SALE = -1;

	public final static int PRODUCT_STATUS_GIFT = 0;

	public final static int PRODUCT_STATUS_NORMAL = 1;

	@SerializedName("Code")
	private String mCode;

	/**
	 * This is a primitive int, so an instance that was never given an ID reports 0 rather than
	 * null; the same holds for every int, double and boolean field below.
	 */
	@SerializedName("ID")
	private int mID;

	@SerializedName("Name")
	private String mName;

	/**
	 * Nested price object, null on a new instance until it is set. Serializing a ProductInfo with
	 * this field set succeeds only if PriceInfo is itself serializable.
	 */
	@SerializedName("Price")
	private PriceInfo mPrice;

	@SerializedName("ProductType")
	private int mProductType;

	@SerializedName("ProductTypeEx")
	private int mProductTypeEx;

	@SerializedName("ImageUrl")
	private String mImageUrl;

	@SerializedName("ProductStatus")
	private int mProductStatus;

	@SerializedName("Title")
	private String mTitle;

	@SerializedName("PresentPoint")
	private int mPresentPoint;

	@SerializedName("PromotionTitle")
	private String mPromotionTitle;

	/**
	 * Another nested object; like PriceInfo, it must be serializable for this class to serialize
	 * while the field is set.
	 */
	@SerializedName("GroupPropertyInfo")
	private ProductGroupPropertyInfo mGroupPropertyInfo;

	@SerializedName("PromotionIcon")
	private String mPromotionIcon;

	@SerializedName("C3Sysno")
	private int mC3Sysno;

	@SerializedName("GiftCount")
	private int mGiftCount;

	/**
	 * OnLineQty and ProductQuantity are two separate stock counts. The class never derives one
	 * from the other and never checks either against zero.
	 */
	@SerializedName("OnLineQty")
	private int mOnLineQty;

	@SerializedName("ProductQuantity")
	private int mProductQuantity;

	/**
	 * Weight is a double and IsSellbyWeightorEA is a separate boolean; nothing in this class
	 * computes a price from them.
	 */
	@SerializedName("Weight")
	private double mWeight;

	@SerializedName("IsSellbyWeightorEA")
	private boolean mIsSellbyWeightorEA;

	@SerializedName("ProductDescLong")
	private String mProductDescLong;

	/**
	 * FavoriteQty and CommentQty are public fields with no accessors, so callers read and write
	 * them directly.
	 */
	@SerializedName("FavoriteQty")
	public int FavoriteQty;

	@SerializedName("CommentQty")
	public int CommentQty;

	/**
	 * CommentDate is kept as the raw string from JSON; no date parsing happens here.
	 */
	@SerializedName("CommentDate")
	private String CommentDate;

	@SerializedName("PlusBuyQty")
	private int mPlusBuyQty;

	/**
	 * Held as a double; any rounding to a currency amount is left to whoever reads it.
	 */
	@SerializedName("PlusBuyDiscountAmount")
	private double mPlusBuyDiscountAmount;

	@SerializedName("PromotionSysNo")
	private int mPromotionSysNo;

	@SerializedName("GroupBuyingSysNo")
	private int mGroupBuyingSysNo;

	@SerializedName("CountDownSysNo")
	private int mCountDownSysNo;

	@SerializedName("C3Name")
	private String C3Name;

	@SerializedName("IsCommented")
	private boolean IsCommented;

	/**
	 * Boolean getters in this class use the get prefix (getIsSellbyWeightorEA, getIsCommented)
	 * rather than is.
	 */
	public boolean getIsSellbyWeightorEA() {
		return mIsSellbyWeightorEA;
	}

	public void setIsSellbyWeightorEA(boolean isSellbyWeightorEA) {
		this.mIsSellbyWeightorEA = isSellbyWeightorEA;
	}

	public double getWeight() {
		return mWeight;
	}

	public void setWeight(double weight) {
		this.mWeight = weight;
	}

	public int getOnLineQty() {
		return mOnLineQty;
	}

	public void setOnLineQty(int onLineQty) {
		this.mOnLineQty = onLineQty;
	}

	public int getProductQuantity() {
		return mProductQuantity;
	}

	public void setProductQuantity(int productQuantity) {
		this.mProductQuantity = productQuantity;
	}

	public void setCode(String code) {
		this.mCode = code;
	}

	public String getCode() {
		return mCode;
	}

	public void setID(int id) {
		this.mID = id;
	}

	public int getID() {
		return mID;
	}

	public void setImageUrl(String url) {
		this.mImageUrl = url;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setPrice(PriceInfo price) {
		this.mPrice = price;
	}

	public PriceInfo getPrice() {
		return mPrice;
	}

	public void setProductType(int productType) {
		this.mProductType = productType;
	}

	public int getProductType() {
		return mProductType;
	}

	public void setProductTypeEx(int productTypeEx) {
		this.mProductTypeEx = productTypeEx;
	}

	public int getProductTypeEx() {
		return mProductTypeEx;
	}

	public void setProductStatus(int productStatus) {
		this.mProductStatus = productStatus;
	}

	public int getProductStatus() {
		return this.mProductStatus;
	}

	public void setPresentPoint(int presentPoint) {
		this.mPresentPoint = presentPoint;
	}

	public int getPresentPoint() {
		return mPresentPoint;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setPromotionTitle(String promotionTitle) {
		this.mPromotionTitle = promotionTitle;
	}

	public String getPromotionTitle() {
		return mPromotionTitle;
	}

	public void setGroupPropertyInfo(ProductGroupPropertyInfo groupPropertyInfo) {
		this.mGroupPropertyInfo = groupPropertyInfo;
	}

	public ProductGroupPropertyInfo getGroupPropertyInfo() {
		return mGroupPropertyInfo;
	}

	public String getPromotionIcon() {
		return mPromotionIcon;
	}

	public void setPromotionIcon(String promotionIcon) {
		this.mPromotionIcon = promotionIcon;
	}

	public void setC3Sysno(int c3Sysno) {
		this.mC3Sysno = c3Sysno;
	}

	public int getC3Sysno() {
		return mC3Sysno;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public int getGiftCount() {
		return mGiftCount;
	}

	public void setGiftCount(int giftCount) {
		this.mGiftCount = giftCount;
	}

	public String getProductDescLong() {
		return mProductDescLong;
	}

	public void setProductDescLong(String productDescLong) {
		this.mProductDescLong = productDescLong;
	}

	public int getPlusBuyQty() {
		return mPlusBuyQty;
	}

	public void setPlusBuyQty(int plusBuyQty) {
		this.mPlusBuyQty = plusBuyQty;
	}

	public double getPlusBuyDiscountAmount() {
		return mPlusBuyDiscountAmount;
	}

	public void setPlusBuyDiscountAmount(double plusBuyDiscountAmount) {
		this.mPlusBuyDiscountAmount = plusBuyDiscountAmount;
	}

	public int getPromotionSysNo() {
		return mPromotionSysNo;
	}

	public void setPromotionSysNo(int promotionSysNo) {
		this.mPromotionSysNo = promotionSysNo;
	}

	public int getGroupBuyingSysNo() {
		return mGroupBuyingSysNo;
	}

	public void setGroupBuyingSysNo(int groupBuyingSysNo) {
		this.mGroupBuyingSysNo = groupBuyingSysNo;
	}

	public int getCountDownSysNo() {
		return mCountDownSysNo;
	}

	public void setCountDownSysNo(int countDownSysNo) {
		this.mCountDownSysNo = countDownSysNo;
	}

	public boolean getIsCommented() {
		return IsCommented;
	}

	public void setIsCommented(boolean isCommented) {
		this.IsCommented = isCommented;
	}

	public String getCommentDate() {
		return CommentDate;
	}

	public void setCommentDate(String commentDate) {
		this.CommentDate = commentDate;
	}

	public String getC3Name() {
		return C3Name;
	}

	public void setC3Name(String c3Name) {
		this.C3Name = c3Name;
	}

}
