/*
 * Holds the result of placing an order: the order number and amount, pay type, discounts,
 * recommended products, whether to show the pay type, and sub orders as CheckoutOrderInfo entries.
 * Fields are bound from JSON. Several have only getters, so binding is their only source in this
 * class.
 */
package cn.velveren.app.entity.checkout;

import cn.velveren.app.entity.product.RecommendInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CreateSOResultInfo implements Serializable {
	
    private static final long serialVersionUID = 5797069393851807474L;

	//获取优惠券优惠
	@SerializedName("Discount")
	private List<DiscountInfo> Discount;

	/**
	 * Same keys and types as in CheckoutOrderInfo.
	 */
	@SerializedName("SONumber")
	private int sONumber;

	@SerializedName("SOAmount")
	private double sOAmount;

	@SerializedName("PayTypeName")
	private String payTypeName;
	
	/**
	 * Getter only; with no setter, this value comes solely from binding.
	 */
	@SerializedName("PayTypeID")
	private int mPayTypeID;

	@SerializedName("RecommendProductList")
	private List<RecommendInfo> RecommendProductList;

	@SerializedName("IsShowPayType")
	private boolean mIsShowPayType;

	/**
	 * Each entry carries its own number and amount; nothing here sums them or checks them against
	 * sONumber or sOAmount.
	 */
	@SerializedName("SubOrders")
	private List<CheckoutOrderInfo> mSubOrders;

	public int getSONumber() {
		return sONumber;
	}

	public void setSONumber(int sONumber) {
		this.sONumber = sONumber;
	}

	public double getSOAmount() {
		return sOAmount;
	}

	public void setSOAmount(double sOAmount) {
		this.sOAmount = sOAmount;
	}

	public int getPayTypeID() {
		return mPayTypeID;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public List<RecommendInfo> getRecommendProductList() {
		return RecommendProductList;
	}

	public void setRecommendProductList(List<RecommendInfo> recommendProductList) {
		this.RecommendProductList = recommendProductList;
	}

	public void setIsShowPayType(boolean isShowPayType) {
		this.mIsShowPayType = isShowPayType;
	}

	public boolean isIsShowPayType() {
		return mIsShowPayType;
	}

	public List<CheckoutOrderInfo> getSubOrders() {
		return mSubOrders;
	}

	public List<DiscountInfo> getDiscount() {
		return Discount;
	}
}
