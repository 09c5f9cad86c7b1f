/*
 * Holds a checkout's money, weight and point figures as one Serializable bean, each field tagged
 * with a SerializedName key and reached through a plain getter or setter, with no computation or
 * checks between them. The fields are independent, so nothing here keeps totals, discounts and
 * payments consistent with one another; any such sum is left to the caller. Most amounts are
 * doubles, while the three point figures are ints.
 */
package cn.velveren.app.entity.checkout;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class SOAmountInfo implements Serializable {
    //<editor-fold desc="Field">

    private static final long serialVersionUID = -134496332318542594L;

    @SerializedName("CashDiscountAmount")
    private double mCashDiscountAmount;

    @SerializedName("ExemptWeight")
    private double mExemptWeight;

    @SerializedName("ThriftShippingPrice")
    private double mThriftShippingPrice;

    @SerializedName("SpecialShippingPrice")
    private double mSpecialShippingPrice;

    @SerializedName("NormalShippingPrice")
    private double mNormalShippingPrice;

    @SerializedName("OriginalShippingPrice")
    private double mOriginalShippingPrice;

    /**
     * Has a getter but no setter, so code outside the class cannot assign it through a method; it
     * reads 0.0 unless it is filled some other way.
     */
    @SerializedName("ProductWeight")
    private double mProductWeight;

    @SerializedName("TotalAmount")
    private double mTotalAmount;

    /**
     * This field and the next six drop the m prefix used elsewhere; the key lives in the
     * SerializedName string, not the field name, so renaming one of these in Java leaves its key
     * unchanged.
     */
    @SerializedName("ShippingPrice")
    private double ShippingPrice;

    @SerializedName("CommissionCharge")
    private double CommissionCharge;

    @SerializedName("PrePayAmt")
    private double PrePayAmt;

    /**
     * The point limits and balance are ints, so a fractional value cannot be held, and an unset
     * field reads as 0, which callers cannot tell apart from a real zero.
     */
    @SerializedName("MaxUsedPoint")
    private int MaxUsedPoint;

    @SerializedName("MinUsedPoint")
    private int MinUsedPoint;

    @SerializedName("CustomerPointAmount")
    private int CustomerPointAmount;

    @SerializedName("ChangeAmount")
    private double ChangeAmount;

    @SerializedName("PromotionCodeDiscountAmount")
    private double mPromotionCodeDiscountAmount;

    @SerializedName("CashPayAmount")
    private double mCashPayAmount;

    /**
     * Like mProductWeight, this has a getter but no setter, so it reads 0.0 unless it is filled
     * without a method call.
     */
    @SerializedName("SaleRuleDiscountAmount")
    private double mSaleRuleDiscountAmount;

    @SerializedName("PointPayAmount")
    private double mPointPayAmount;

    @SerializedName("GiftCardPay")
    private double mGiftCardPay;
    //</editor-fold>

    //<editor-fold desc="GetterAndSetter">
    public void setShippingPrice(double shippingPrice) {
        // This works without this. only because the parameter is lower-case shippingPrice and the
        // field is ShippingPrice; giving the parameter the field's exact name would make the line
        // assign the parameter to itself.
        ShippingPrice = shippingPrice;
    }

    public double getShippingPrice() {
        return ShippingPrice;
    }

    public void setCommissionCharge(double commissionCharge) {
        CommissionCharge = commissionCharge;
    }

    public double getCommissionCharge() {
        return CommissionCharge;
    }

    public void setPrePayAmt(double prePayAmt) {
        PrePayAmt = prePayAmt;
    }

    public double getPrePayAmt() {
        return PrePayAmt;
    }

    public void setMaxUsedPoint(int maxUsedPoint) {
        MaxUsedPoint = maxUsedPoint;
    }

    public int getMaxUsedPoint() {
        return MaxUsedPoint;
    }

    public void setMinUsedPoint(int minUsedPoint) {
        MinUsedPoint = minUsedPoint;
    }

    public int getMinUsedPoint() {
        return MinUsedPoint;
    }

    public void setCustomerPointAmount(int customerPointAmount) {
        CustomerPointAmount = customerPointAmount;
    }

    public int getCustomerPointAmount() {
        return CustomerPointAmount;
    }

    public void setChangeAmount(double changeAmount) {
        ChangeAmount = changeAmount;
    }

    public double getChangeAmount() {
        return ChangeAmount;
    }

    public void setPromotionCodeDiscountAmount(double promotionCodeDiscountAmount) {
        this.mPromotionCodeDiscountAmount = promotionCodeDiscountAmount;
    }

    public double getPromotionCodeDiscountAmount() {
        return mPromotionCodeDiscountAmount;
    }

    public void setCashPayAmount(double cashPayAmount) {
        this.mCashPayAmount = cashPayAmount;
    }

    public double getCashPayAmount() {
        return mCashPayAmount;
    }

    public double getSaleRuleDiscountAmount() {
        return mSaleRuleDiscountAmount;
    }

    public void setPointPayAmount(double pointPayAmount) {
        this.mPointPayAmount = pointPayAmount;
    }

    public double getPointPayAmount() {
        return mPointPayAmount;
    }

    public void setGiftCardPay(double giftCardPay) {
        this.mGiftCardPay = giftCardPay;
    }

    public double getGiftCardPay() {
        return mGiftCardPay;
    }

    public void setTotalAmount(double totalAmount) {
        this.mTotalAmount = totalAmount;
    }

    public double getTotalAmount() {
        return mTotalAmount;
    }

    public double getProductWeight() {
        return mProductWeight;
    }

    public double getOriginalShippingPrice() {
        return mOriginalShippingPrice;
    }

    public void setOriginalShippingPrice(double originalShippingPrice) {
        this.mOriginalShippingPrice = originalShippingPrice;
    }

    public double getNormalShippingPrice() {
        return mNormalShippingPrice;
    }

    public void setNormalShippingPrice(double normalShippingPrice) {
        this.mNormalShippingPrice = normalShippingPrice;
    }

    public double getSpecialShippingPrice() {
        return mSpecialShippingPrice;
    }

    public void setSpecialShippingPrice(double specialShippingPrice) {
        this.mSpecialShippingPrice = specialShippingPrice;
    }

    public double getThriftShippingPrice() {
        return mThriftShippingPrice;
    }

    public void setThriftShippingPrice(double thriftShippingPrice) {
        this.mThriftShippingPrice = thriftShippingPrice;
    }

    public double getExemptWeight() {
        return mExemptWeight;
    }

    public void setExemptWeight(double exemptWeight) {
        this.mExemptWeight = exemptWeight;
    }


    public double getCashDiscountAmount() {
        return mCashDiscountAmount;
    }

    public void setCashDiscountAmount(double cashDiscountAmount) {
        this.mCashDiscountAmount = cashDiscountAmount;
    }
    //</editor-fold>
}
