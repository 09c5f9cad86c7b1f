/*
 * Holds the money and weight figures for a cart read from JSON. These are total, point, cash, gift
 * card and discount amounts, product and exempt weights, and five shipping prices. No figure is
 * computed from another here; every value is stored as received. Totals and shipping figures are
 * consistent with each other only if the source supplies them that way.
 */
package cn.velveren.app.entity.cart;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ShoppingAmountInfo implements Serializable {

	private static final long serialVersionUID = -8707867906807109802L;

	// 比如总计价格
	@SerializedName("TotalAmount")
	private double mTotalAmount;

	// wallet支付积分
	@SerializedName("PointPayAmount")
	private double mPointPayAmount;

	// sale rule之类优惠
	@SerializedName("SaleRuleDiscountAmount")
	private double mSaleRuleDiscountAmount;

	/**
	 * All amounts are doubles, so sums such as a total minus its discounts can pick up binary
	 * rounding error; round to currency precision before display or comparison.
	 */
	@SerializedName("CashPayAmount")
	private double mCashPayAmount;

	public double getCashPayAmount() {
		return mCashPayAmount;
	}

	public void setCashPayAmount(double cashPayAmount) {
		this.mCashPayAmount = cashPayAmount;
	}

	/**
	 * This class has no matching setter, so inside it this value is filled only by the JSON
	 * mapping.
	 */
	public double getSaleRuleDiscountAmount() {
		return mSaleRuleDiscountAmount;
	}

	public double getTotalAmount() {
		return mTotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.mTotalAmount = totalAmount;
	}

	public double getPointPayAmount() {
		return mPointPayAmount;
	}

	public void setPointPayAmount(double pointPayAmount) {
		mPointPayAmount = pointPayAmount;
	}

	@SerializedName("PromotionCodeDiscountAmount")
	private double PromotionCodeDiscountAmount;
	
	@SerializedName("GiftCardPay")
	private double GiftCardPay;
	
	//原始产品重量
	@SerializedName("ProductWeight")
	private double ProductWeight;
	
	//免邮重量
	@SerializedName("ExemptWeight")
	private double ExemptWeight;

	///	待支付运费
	@SerializedName("ShippingPrice")
	private double ShippingPrice;

	///	普惠运费
	@SerializedName("ThriftShippingPrice")
	private double ThriftShippingPrice;

	///	正常运费
	@SerializedName("NormalShippingPrice")
	private double NormalShippingPrice;

	///	原始运费
	@SerializedName("OriginalShippingPrice")
	private double OriginalShippingPrice;

	///	限时运费
	@SerializedName("SpecialShippingPrice")
	private double SpecialShippingPrice;
	
	/**
	 * Kept apart from SaleRuleDiscountAmount and PromotionCodeDiscountAmount, and this class never
	 * adds them up, so any combined discount figure has to sum them itself.
	 */
	@SerializedName("CashDiscountAmount")
	private double CashDiscountAmount;

	
	
	public double getPromotionCodeDiscountAmount() {
		return PromotionCodeDiscountAmount;
	}

	public void setPromotionCodeDiscountAmount(double promotionCodeDiscountAmount) {
		PromotionCodeDiscountAmount = promotionCodeDiscountAmount;
	}

	public double getGiftCardPay() {
		return GiftCardPay;
	}

	public void setGiftCardPay(double giftCardPay) {
		GiftCardPay = giftCardPay;
	}

	public double getProductWeight() {
		return ProductWeight;
	}

	public void setProductWeight(double productWeight) {
		ProductWeight = productWeight;
	}

	public double getExemptWeight() {
		return ExemptWeight;
	}

	/**
	 * Despite the parameter name, this sets ExemptWeight, not ProductWeight.
	 */
	public void setExemptWeight(double productWeight) {
		ExemptWeight = productWeight;
	}

	/**
	 * The five shipping figures sit side by side, and nothing in this class chooses among them, so
	 * deciding which one applies is left to the code that reads them.
	 */
	public double getShippingPrice() {
		return ShippingPrice;
	}

	public void setShippingPrice(double shippingPrice) {
		ShippingPrice = shippingPrice;
	}

	public double getThriftShippingPrice() {
		return ThriftShippingPrice;
	}

	public void setThriftShippingPrice(double thriftShippingPrice) {
		ThriftShippingPrice = thriftShippingPrice;
	}

	public double getOriginalShippingPrice() {
		return OriginalShippingPrice;
	}

	public void setOriginalShippingPrice(double originalShippingPrice) {
		OriginalShippingPrice = originalShippingPrice;
	}

	public double getSpecialShippingPrice() {
		return SpecialShippingPrice;
	}

	public void setSpecialShippingPrice(double specialShippingPrice) {
		SpecialShippingPrice = specialShippingPrice;
	}

	public double getCashDiscountAmount() {
		return CashDiscountAmount;
	}

	public void setCashDiscountAmount(double cashDiscountAmount) {
		CashDiscountAmount = cashDiscountAmount;
	}

	public double getNormalShippingPrice() {
		return NormalShippingPrice;
	}

	public void setNormalShippingPrice(double normalShippingPrice) {
		NormalShippingPrice = normalShippingPrice;
	}

}
