/*
 * Holds one cart line as bound from JSON: each annotated field takes the value of the key named in
 * its annotation, and the accessors read or replace that field directly with no checks or copying.
 * It extends ProductInfo and overrides several of its accessors, so C3Name, present points, weight
 * and product status come from this class's own fields. Nested lists hold attached items, gifts
 * and package children. It also carries the quantity bounds and the flags that limit editing the
 * line.
 */
package cn.velveren.app.entity.cart;

import cn.velveren.app.activity.product.GroupPropertiesInfo;
import cn.velveren.app.entity.product.ProductInfo;
import cn.velveren.app.entity.product.UIShoppingCartProductView;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShoppingItemInfo extends ProductInfo implements Serializable{
    
    /**
     * Fixed stamp for Java serialization; changing it makes instances serialized under the old
     * value fail to read back with an InvalidClassException.
     */
    private static final long serialVersionUID = -7261969368027881944L;


	@SerializedName("C3Name")
	private String C3Name;
	
	/**
	 * Overrides the parent getter to return this class's own C3Name, so a caller holding the item
	 * as a ProductInfo still sees the value bound from the cart JSON.
	 */
	@Override
	public String getC3Name() {
		return C3Name;
	}

	@SerializedName("Quantity")
	private int mQuantity;
   
	@SerializedName("WarehouseName")
	private String mWarehouseName;
    
	 @SerializedName("MaxPerOrder")
	 private int mMaxPerOrder;
	 
	//	购物车商品类型 0 普通商品、1、赠品  2、问卷调研商品
	final public static int ITEM_TYPE_PRODUCT = 0;
	
	final public static  int ITEM_TYPE_GIFT = 1;
	
	final public static int ITEM_TYPE_PRIZE = 2;
	
	/**
	 * The codes for mItemType continue past the three listed above: 3 to 5 name further kinds of
	 * line.
	 */
	final public static int ITEM_TYPE_EGGTICKET = 3;
	
	final public static int ITEM_TYPE_EXTENDWARRENTY = 4;
	
	final public static int ITEM_TYPE_HIDDENGIFT = 5;
    
    //ItemType(购物车商品类型)
    @SerializedName("ItemType")
    private int mItemType;
    
    /**
     * Held as free text; nothing in this class parses it.
     */
    @SerializedName("PersonalProp")
    private String PersonalProp;

    public int getQuantity() {
        return mQuantity;
    }

    /**
     * Stores the value as given; no check against MinPerOrder, MaxPerOrder or BufferQty happens
     * here.
     */
    public void setQuantity(int quantity) {
        this.mQuantity = quantity;
    }

    public String getWarehouseName() {
        return mWarehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.mWarehouseName = warehouseName;
    }

	public int getMaxPerOrder() {
		return mMaxPerOrder;
	}

	public void setMaxPerOrder(int maxPerOrder) {
		this.mMaxPerOrder = maxPerOrder;
	}

	public int getItemType() {
		return mItemType;
	}

	public void setItemType(int itemType) {
		this.mItemType = itemType;
	}

	
	/**
	 * Getter and setter pass the list reference through, so changes a caller makes to the returned
	 * list change this item; the field is null until it is set or bound.
	 */
	@SerializedName("AttachmentItemList")
	private List<ShoppingGift> mAttachmentItemList; //附属品列表

	public void setAttachmentItemList(List<ShoppingGift> attachmentItemList) {
		this.mAttachmentItemList = attachmentItemList;
	}

	public List<ShoppingGift> getAttachmentItemList() {
		return mAttachmentItemList;
	}
	
	
	@SerializedName("GiftList")
	private List<ShoppingGift> mGiftList;

	public void setGiftList(List<ShoppingGift> giftList) {
		this.mGiftList = giftList;
	}

	public List<ShoppingGift> getGiftList() {
		return mGiftList;
	}

	@SerializedName("IsGroupBuy")
	private boolean mIsGroupBuy;

	public void setIsGroupBuy(boolean isGroupBuy) {
		this.mIsGroupBuy = isGroupBuy;
	}

	public boolean isIsGroupBuy() {
		return mIsGroupBuy;
	}

	@SerializedName("GroupBuyActivitySysno")
	private int mGroupBuyActivitySysno;

	public void setGroupBuyActivitySysno(int groupBuyActivitySysno) {
		this.mGroupBuyActivitySysno = groupBuyActivitySysno;
	}

	public int getGroupBuyActivitySysno() {
		return mGroupBuyActivitySysno;
	}

	@SerializedName("IsDcPromotion")
	private boolean mIsDcPromotion;

	public void setIsDcPromotion(boolean isDcPromotion) {
		this.mIsDcPromotion = isDcPromotion;
	}

	public boolean isIsDcPromotion() {
		return mIsDcPromotion;
	}
	
	@SerializedName("PresentPoint")
	private int mPresentPoint;
	
	/**
	 * Like getC3Name, the present-point, weight and product-status accessors override the
	 * parent's, and both reads and writes stay on this class's own field.
	 */
	@Override
	public void setPresentPoint(int presentPoint) {
		this.mPresentPoint = presentPoint;
	}
	
	@Override
	public int getPresentPoint() {
		return mPresentPoint;
	}
	
	//是否礼品卡类型
	@SerializedName("IsPhysicalCard")
	private boolean mIsPhysicalCard;

	
	public boolean isIsPhysicalCard() {
		return mIsPhysicalCard;
	}

	public void setIsPhysicalCard(boolean isPhysicalCard) {
		this.mIsPhysicalCard = isPhysicalCard;
	}
	
	@SerializedName("GroupPropertyInfo")
	private GroupPropertiesInfo mGroupPropertyInfo;
		
	/**
	 * Returns a single GroupPropertiesInfo despite the plural name.
	 */
	public GroupPropertiesInfo getGroupPropertyInfos() {
		return mGroupPropertyInfo;
	}

	public void setGroupPropertyInfos(GroupPropertiesInfo groupPropertyInfo) {
		this.mGroupPropertyInfo = groupPropertyInfo;
	}
	
	@SerializedName("MinPerOrder")
	private int MinPerOrder;
	
	public int getMinPerOrder() {
		return MinPerOrder;
	}

	public void setMinPerOrder(int minPerOrder) {
		MinPerOrder = minPerOrder;
	}
	
	@SerializedName("BufferQty")
	private int BufferQty;
	
	public int getBufferQty() {
		return BufferQty;
	}

	public void setBufferQty(int bufferQty) {
		BufferQty = bufferQty;
	}

	@SerializedName("Weight")
	private double Weight;
	
	@Override
	public double getWeight() {
		return Weight;
	}
	
	@Override
	public void setWeight(double weight) {
		Weight = weight;
	}
	
	/**
	 * Carried as a String rather than a boolean; its text is kept exactly as bound.
	 */
	@SerializedName("IsExemptWeight")
	private String IsExemptWeight;

	public String getIsExemptWeight() {
		return IsExemptWeight;
	}

	public void setIsExemptWeight(String isExemptWeight) {
		IsExemptWeight = isExemptWeight;
	}
	
	@SerializedName("ProductStatus")
	private int ProductStatus;
	
	@Override
	public int getProductStatus() {
		return ProductStatus;
	}
	
	@Override
	public void setProductStatus(int productStatus) {
		ProductStatus = productStatus;
	}
	
	/**
	 * This flag and CanNotDelete mark whether the line's quantity may change or the line may be
	 * removed; both are only stored here, and nothing in this class enforces them.
	 */
	@SerializedName("CanNotUpdateQuantity")
	private boolean CanNotUpdateQuantity;

	public boolean isCanNotUpdateQuantity() {
		return CanNotUpdateQuantity;
	}

	public void setCanNotUpdateQuantity(boolean canNotUpdateQuantity) {
		CanNotUpdateQuantity = canNotUpdateQuantity;
	}
	
	@SerializedName("CanNotDelete")
	private boolean CanNotDelete;

	public boolean isCanNotDelete() {
		return CanNotDelete;
	}

	public void setCanNotDelete(boolean canNotDelete) {
		CanNotDelete = canNotDelete;
	}
	
	@SerializedName("IsDiscountCash")
	private boolean IsDiscountCash;
	
	public boolean isIsDiscountCash() {
		return IsDiscountCash;
	}

	public void setIsDiscountCash(boolean isDiscountCash) {
		IsDiscountCash = isDiscountCash;
	}
	
	/**
	 * Has a getter but no setter, so in this class only JSON binding fills it; otherwise it stays
	 * 0.
	 */
	@SerializedName("ProductSourceType")
	private int mProductSourceType;

	public int getProductSourceType() {
		return mProductSourceType;
	}


	public String getPersonalProp() {
		return PersonalProp;
	}

	public void setPersonalProp(String personalProp) {
		PersonalProp = personalProp;
	}
	
	/**
	 * IsPackage, BuyPackageQuantity and PackageChilds are bound independently; nothing here keeps
	 * PackageChilds consistent with IsPackage or with Quantity.
	 */
	@SerializedName("BuyPackageQuantity")
	private int BuyPackageQuantity;
	
	@SerializedName("IsPackage")
	private boolean IsPackage;
	
	@SerializedName("PackageChilds")
	private List<UIShoppingCartProductView> PackageChilds;

	/**
	 * Uses a get prefix rather than is, unlike the other boolean accessors in this class.
	 */
	public boolean getIsPackage() {
		return IsPackage;
	}

	public void setIsPackage(boolean isPackage) {
		IsPackage = isPackage;
	}

	public int getBuyPackageQuantity() {
		return BuyPackageQuantity;
	}

	public void setBuyPackageQuantity(int buyPackageQuantity) {
		BuyPackageQuantity = buyPackageQuantity;
	}
	
	public List<UIShoppingCartProductView> getPackageChilds() {
		return PackageChilds;
	}

	public void setPackageChilds(List<UIShoppingCartProductView> packageChilds) {
		PackageChilds = packageChilds;
	}
	
	
}
