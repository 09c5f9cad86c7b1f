/*
 * Serializable container for cart data received as JSON. It holds amounts, line items, messages,
 * recommendations, gift rules and gift lists, vendors, grouped items, vouchers, a promotion code
 * with its result text, discount cash, a prompt message and two purchase limits. Each field maps
 * to the JSON key named in its SerializedName. The accessors only store and return references,
 * with no copying or checks.
 */
package cn.velveren.app.entity.cart;

import cn.velveren.app.entity.myaccount.VoucherInfo;
import cn.velveren.app.entity.product.RecommendInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CartInfo implements Serializable {

	private static final long serialVersionUID = 8572600342216519569L;

	/**
	 * Amount details for the whole cart, read and written through getShoppingAmountInfo and
	 * setShoppingAmountInfo.
	 */
	@SerializedName("ShoppingAmountInfo")
	private ShoppingAmountInfo mShoppingAmountInfo;

	/**
	 * Cart lines arrive under the key ShoppingItemInfo but are exposed as getCartItemInfoList.
	 */
	@SerializedName("ShoppingItemInfo")
	private List<ShoppingItemInfo> mCartItemInfoList;

	/**
	 * Messages arrive under the key MessageList and are exposed as getMessageList and
	 * setMessageList, not under the field name.
	 */
	@SerializedName("MessageList")
	private List<CartMessageInfo> mCartMessageInfoList;

	/** 推荐商品列表 */
	@SerializedName("RecommendProductList")
	private List<RecommendInfo> RecommendProductList;

	/** 是否包含选择的礼品规则 */
	@SerializedName("ContainSelectedGiftRule")
	private boolean mContainSelectedGiftRule;

	/** 免邮提示文字 */
	@SerializedName("FreeShippingInfo")
	private String mFreeShippingInfo;

	/** 可选择的礼品规则列表 */
	@SerializedName("CanSelectNeweggGiftList")
	private List<GiftPromotionMaster> mCanSelectGiftList;

	/**
	 * Gift masters under the key SoGiftMasterList, kept apart from the two GiftPromotionMaster
	 * lists.
	 */
	@SerializedName("SoGiftMasterList")
	private List<SOGiftMaster> mSoGiftMasterList;

	/**
	 * Gift entries under the key NeweggGiftList.
	 */
	@SerializedName("NeweggGiftList")
	private List<ShoppingGift> mNeweggGiftList;

	/**
	 * Vendor entries under the key VendorInfoList.
	 */
	@SerializedName("VendorInfoList")
	private List<UIVendorInfo> mVendorInfoList;

	/**
	 * Grouped items under the key GroupItemList, held as KeyValuePair entries.
	 */
	@SerializedName("GroupItemList")
	private List<KeyValuePair> mGroupItemList;

	/** plus购买礼品列表 */
	@SerializedName("PlusBuyGiftList")
	private List<GiftPromotionMaster> mPlusBuyGiftList;

	/** 有效优惠券列表 */
	@SerializedName("EffactiveVoucherList")
	private List<VoucherInfo> EffactiveVoucherList;

	/** 促销码 */
	@SerializedName("PromotionCode")
	private String PromotionCode;

	/** 促销码使用状态描述 */
	@SerializedName("PromotionCodeApplyResultDesc")
	private String PromotionCodeApplyResultDesc;

	/** 抵用券列表 */
	@SerializedName("DiscountCashList")
	private List<DiscountCash> DiscountCashList;
	// 提示信息
	@SerializedName("PromptMsg")
	private String PromptMsg;

	// 限购量
	@SerializedName("CommonSelect")
	private int NormalBufferCount;

	// 重量商品限购量
	@SerializedName("WeightSelect")
	private int WeightBufferCount;

	/**
	 * Returns the stored list itself, so edits to it change this object; it is null until
	 * something sets it.
	 */
	public List<ShoppingItemInfo> getCartItemInfoList() {
		return mCartItemInfoList;
	}

	public void setCartItemInfoList(List<ShoppingItemInfo> cartItemInfoList) {
		this.mCartItemInfoList = cartItemInfoList;
	}

	public List<CartMessageInfo> getMessageList() {
		return mCartMessageInfoList;
	}

	public void setMessageList(List<CartMessageInfo> cartMessageInfoList) {
		this.mCartMessageInfoList = cartMessageInfoList;
	}

	/**
	 * Recommendation list mapped from the key RecommendProductList.
	 */
	public List<RecommendInfo> getRecommendProductList() {
		return RecommendProductList;
	}

	public void setRecommendProductList(
			List<RecommendInfo> recommendProductList) {
		RecommendProductList = recommendProductList;
	}

	public void setContainSelectedGiftRule(boolean isContainSelectedGiftRule) {
		this.mContainSelectedGiftRule = isContainSelectedGiftRule;
	}

	/**
	 * False until set, as the Java default.
	 */
	public boolean isContainSelectedGiftRule() {
		return mContainSelectedGiftRule;
	}

	public void setShoppingAmountInfo(ShoppingAmountInfo mShoppingAmounInfo) {
		this.mShoppingAmountInfo = mShoppingAmounInfo;
	}

	public ShoppingAmountInfo getShoppingAmountInfo() {
		return mShoppingAmountInfo;
	}

	public void setFreeShippingInfo(String freeShippingInfo) {
		this.mFreeShippingInfo = freeShippingInfo;
	}

	public String getFreeShippingInfo() {
		return mFreeShippingInfo;
	}

	public void setCanSelectGiftList(List<GiftPromotionMaster> mCanSelectGiftList) {
		this.mCanSelectGiftList = mCanSelectGiftList;
	}

	/**
	 * Selectable gift rules, mapped from the key CanSelectNeweggGiftList.
	 */
	public List<GiftPromotionMaster> getCanSelectGiftList() {
		return mCanSelectGiftList;
	}

	public void setSoGiftMasterList(List<SOGiftMaster> soGiftMasterList) {
		this.mSoGiftMasterList = soGiftMasterList;
	}

	public List<SOGiftMaster> getSoGiftMasterList() {
		return mSoGiftMasterList;
	}

	public void setNeweggGiftList(List<ShoppingGift> newegGiftList) {
		this.mNeweggGiftList = newegGiftList;
	}

	public List<ShoppingGift> getNeweggGiftList() {
		return mNeweggGiftList;
	}

	public List<UIVendorInfo> getVendorInfoList() {
		return mVendorInfoList;
	}

	public void setVendorInfoList(List<UIVendorInfo> vendorInfoList) {
		this.mVendorInfoList = vendorInfoList;
	}

	public List<KeyValuePair> getGroupItemList() {
		return mGroupItemList;
	}

	public void setGroupItemList(List<KeyValuePair> groupItemList) {
		this.mGroupItemList = groupItemList;
	}

	/**
	 * Plus-buy gift rules, a separate list from the selectable ones even though both hold
	 * GiftPromotionMaster.
	 */
	public List<GiftPromotionMaster> getPlusBuyGiftList() {
		return mPlusBuyGiftList;
	}

	public void setPlusBuyGiftList(List<GiftPromotionMaster> plusBuyGiftList) {
		this.mPlusBuyGiftList = plusBuyGiftList;
	}

	/**
	 * Vouchers mapped from the key EffactiveVoucherList; the accessor names keep that spelling.
	 */
	public List<VoucherInfo> getEffactiveVoucherList() {
		return EffactiveVoucherList;
	}

	public void setEffactiveVoucherList(
			List<VoucherInfo> effactiveVoucherList) {
		EffactiveVoucherList = effactiveVoucherList;
	}

	/**
	 * Result text for the code held in PromotionCode; the two are set independently, so one can be
	 * filled without the other.
	 */
	public String getPromotionCodeApplyResultDesc() {
		return PromotionCodeApplyResultDesc;
	}

	public void setPromotionCodeApplyResultDesc(
			String promotionCodeApplyResultDesc) {
		PromotionCodeApplyResultDesc = promotionCodeApplyResultDesc;
	}

	public String getPromotionCode() {
		return PromotionCode;
	}

	public void setPromotionCode(String promotionCode) {
		PromotionCode = promotionCode;
	}

	/**
	 * Discount cash entries from the key DiscountCashList.
	 */
	public List<DiscountCash> getDiscountCashList() {
		return DiscountCashList;
	}

	public void setDiscountCashList(List<DiscountCash> discountCashList) {
		DiscountCashList = discountCashList;
	}

	/**
	 * Prompt text from the key PromptMsg.
	 */
	public String getPromptMsg() {
		return PromptMsg;
	}

	public void setPromptMsg(String promptMsg) {
		PromptMsg = promptMsg;
	}

	/**
	 * Limit mapped from the key CommonSelect; it is 0 until set.
	 */
	public int getNormalBufferCount() {
		return NormalBufferCount;
	}

	/**
	 * Writes NormalBufferCount, the CommonSelect limit that getNormalBufferCount returns; no
	 * setter is named after that field.
	 */
	public void setMaxPerOrder(int maxPerOrder) {
		NormalBufferCount = maxPerOrder;
	}

	/**
	 * Limit mapped from the key WeightSelect, kept apart from the CommonSelect limit.
	 */
	public int getWeightBufferCount() {
		return WeightBufferCount;
	}

	public void setWeightBufferCount(int weightBufferCount) {
		WeightBufferCount = weightBufferCount;
	}

}
