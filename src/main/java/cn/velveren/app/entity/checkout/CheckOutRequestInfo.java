/*
 * Collects a buyer's checkout choices into one object bound to JSON keys: customer, address,
 * shipping and pay types, points, delivery slot, invoice, cart items, promotion code, gift cards,
 * welfare amount and gift selections. Each accessor reads or replaces its field with no check, so
 * values stay exactly as set. Fields that are never set keep their Java defaults of 0, false or
 * null.
 */
package cn.velveren.app.entity.checkout;

import cn.velveren.app.entity.cart.CartItem;
import cn.velveren.app.entity.cart.SOGiftMaster;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CheckOutRequestInfo implements Serializable {
	
    /**
     * Fixed Java serialization stamp; a new value breaks reading instances stored under the old
     * one.
     */
    private static final long serialVersionUID = -6769550185482223090L;
	
	final public static int ORDER_SOURCE_PHONE = 4; // 手机
	final public static int ORDER_SOURCE_2_X_PAD = 7; // 2.x Pad 系列
	final public static int ORDER_SOURCE_3_0_PAD = 8; // 3.0 Pad 系列
	
	@SerializedName("CustomerID")
	private String mCustomerID;

	@SerializedName("ShippingAddressID")
	private int mShippingAddressID;

	@SerializedName("ShippingTypeID")
	private int mShippingTypeID;

	@SerializedName("PayTypeID")
	private int mPayTypeID;

	/**
	 * A whole number of points; as an int it cannot hold fractional amounts.
	 */
	@SerializedName("CustomerUsedPointAmount")
	private int mCustomerUsedPointAmount;

	/**
	 * Kept as text; no date parsing or format check takes place here.
	 */
	@SerializedName("DeliveryDate")
	private String mDeliveryDate;

	@SerializedName("IsUsedPrePay")
	private boolean mIsUsedPrePay;

	/**
	 * Pairs with mDeliveryDate; DeliveryTimeRangeInfo binds the same two keys with the same types.
	 */
	@SerializedName("TimeRangeKey")
	private int mTimeRangeKey;

	@SerializedName("InvoiceName")
	private String mInvoiceName;

	@SerializedName("InvoiceType")
	private int mInvoiceType;

	/**
	 * An int, not a boolean, unlike mIsUsedPrePay.
	 */
	@SerializedName("IsPhoneOrder")
	private int mIsPhoneOrder;

	/**
	 * Stored by reference; the getter returns the same list the setter was given.
	 */
	@SerializedName("ItemList")
	private List<CartItem> mItemList;

	@SerializedName("PromotionCode")
	private String mPromotionCode;

	@SerializedName("OrderMemo")
	private String mOrderMemo;
	

	/**
	 * Named as a list but carried as one String, so any list structure lives in the text itself;
	 * the same holds for mSplitOptionList.
	 */
	@SerializedName("GiftCardApplyList")
	private String mGiftCardApplyList;
	
	//Welfare(内购额度)
	@SerializedName("UseWelfare")
	private int mUseWelfare;
	
	//AgentCustomerID(代理客户ID)
	@SerializedName("CampusAgentCustomerID")
	private String mCampusAgentCustomerID;
	
	//SplitOptionList(分开配送的子订单号)
	@SerializedName("SplitOptionList")
	private String mSplitOptionList;
	
	/**
	 * A real list of SOGiftMaster objects, unlike the String-typed list fields above.
	 */
	@SerializedName("SoGiftMasterList")
	private List<SOGiftMaster> mSoGiftMasterList;


	public String getCustomerID() {
		return mCustomerID;
	}

	public void setCustomerID(String customerID) {
		this.mCustomerID = customerID;
	}

	public int getShippingAddressID() {
		return mShippingAddressID;
	}

	public void setShippingAddressID(int shippingAddressID) {
		this.mShippingAddressID = shippingAddressID;
	}

	public int getShippingTypeID() {
		return mShippingTypeID;
	}

	public void setShippingTypeID(int shippingTypeID) {
		this.mShippingTypeID = shippingTypeID;
	}

	public int getPayTypeID() {
		return mPayTypeID;
	}

	public void setPayTypeID(int payTypeID) {
		this.mPayTypeID = payTypeID;
	}

	public int getCustomerUsedPointAmount() {
		return mCustomerUsedPointAmount;
	}

	public void setCustomerUsedPointAmount(int customerUsedPointAmount) {
		this.mCustomerUsedPointAmount = customerUsedPointAmount;
	}

	public String getDeliveryDate() {
		return mDeliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.mDeliveryDate = deliveryDate;
	}

	public boolean isUsedPrePay() {
		return mIsUsedPrePay;
	}

	/**
	 * The parameter name starts with a capital letter but it is a plain local; it sets
	 * mIsUsedPrePay.
	 */
	public void setUsedPrePay(boolean IsUsedPrePay) {
		this.mIsUsedPrePay = IsUsedPrePay;
	}

	public int getTimeRangeKey() {
		return mTimeRangeKey;
	}

	public void setTimeRangeKey(int timeRangeKey) {
		this.mTimeRangeKey = timeRangeKey;
	}

	public String getInvoiceName() {
		return mInvoiceName;
	}

	public void setInvoiceName(String invoiceName) {
		this.mInvoiceName = invoiceName;
	}

	public int getInvoiceType() {
		return mInvoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.mInvoiceType = invoiceType;
	}

	public int getIsPhoneOrder() {
		return mIsPhoneOrder;
	}

	public void setIsPhoneOrder(int isPhoneOrder) {
		this.mIsPhoneOrder = isPhoneOrder;
	}

	public List<CartItem> getItemList() {
		return mItemList;
	}

	public void setItemList(List<CartItem> itemList) {
		this.mItemList = itemList;
	}

	public String getPromotionCode() {
		return mPromotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		this.mPromotionCode = promotionCode;
	}

	public String getOrderMemo() {
		return mOrderMemo;
	}

	public void setOrderMemo(String OrderMemo) {
		this.mOrderMemo = OrderMemo;
	}

	public void setGiftCardApplyList(String giftCardApplyList) {
		this.mGiftCardApplyList = giftCardApplyList;
	}

	public String getGiftCardApplyList() {
		return mGiftCardApplyList;
	}

	public void setUseWelfare(int useWelfare) {
		this.mUseWelfare = useWelfare;
	}

	public int getUseWelfare() {
		return mUseWelfare;
	}

	public void setCampusAgentCustomerID(String campusAgentCustomerID) {
		this.mCampusAgentCustomerID = campusAgentCustomerID;
	}

	public String getCampusAgentCustomerID() {
		return mCampusAgentCustomerID;
	}

	public void setSplitOptionList(String splitOptionList) {
		this.mSplitOptionList = splitOptionList;
	}

	public String getSplitOptionList() {
		return mSplitOptionList;
	}

	public void setSoGiftMasterList(List<SOGiftMaster> soGiftMasterList) {
		this.mSoGiftMasterList = soGiftMasterList;
	}

	public List<SOGiftMaster> getSoGiftMasterList() {
		return mSoGiftMasterList;
	}

	/**
	 * The accessors for AMTM come before its field declaration; Java allows fields to be declared
	 * anywhere in the class body.
	 */
	public int getAMTM() {
		return AMTM;
	}

	public void setAMTM(int aMTM) {
		AMTM = aMTM;
	}
	@SerializedName("AMTM")
	private int AMTM;
	
	/**
	 * Stored as one string; no structured address object is used for it.
	 */
	@SerializedName("PickupSelfAddress")
	private String pickupSelfAddress;
	
	/**
	 * Held as an int rather than a boolean; the class defines no constants for its values.
	 */
	@SerializedName("MergeCart")
	private int MergeCart;

	public int getMergeCart() {
		return MergeCart;
	}

	public void setMergeCart(int mergeCart) {
		MergeCart = mergeCart;
	}

	public String getPickupSelfAddress() {
		return pickupSelfAddress;
	}

	public void setPickupSelfAddress(String pickupSelfAddress) {
		this.pickupSelfAddress = pickupSelfAddress;
	}
}
