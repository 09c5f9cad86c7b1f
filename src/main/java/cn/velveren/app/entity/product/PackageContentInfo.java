/*
 * Describes a bundle offer read from JSON: original, discount and total prices, a rule type and
 * name, and the list of PackageItemInfo entries. Each price is stored as sent under its own key.
 * Nothing here sums the item prices or checks that the totals agree with the items.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageContentInfo implements Serializable {
	/**
	 * Serializing this object also serializes the item list, which works because PackageItemInfo
	 * implements Serializable.
	 */
	private static final long serialVersionUID = 1311824487950630339L;

	@SerializedName("OriginalPrice")
	private double mOriginalPrice;

	@SerializedName("DiscountPrice")
	private double mDiscountPrice;

	@SerializedName("TotalPrice")
	private double mTotalPrice;

	@SerializedName("RuleType")
	private int mRuleType;

	@SerializedName("SaleRuleName")
	private String mSaleRuleName;

	@SerializedName("UIPackageItemInfoList")
	private List<PackageItemInfo> mPackageItemInfos;

	public double getOriginalPrice() {
		return mOriginalPrice;
	}

	public void setOriginalPrice(double mOriginalPrice) {
		this.mOriginalPrice = mOriginalPrice;
	}

	public double getDiscountPrice() {
		return mDiscountPrice;
	}

	public void setDiscountPrice(double mDiscountPrice) {
		this.mDiscountPrice = mDiscountPrice;
	}

	public double getTotalPrice() {
		return mTotalPrice;
	}

	public void setTotalPrice(double mTotalPrice) {
		this.mTotalPrice = mTotalPrice;
	}

	public int getRuleType() {
		return mRuleType;
	}

	public void setRuleType(int mRuleType) {
		this.mRuleType = mRuleType;
	}

	public List<PackageItemInfo> getPackageItemInfos() {
		return mPackageItemInfos;
	}

	public void setPackageItemInfos(List<PackageItemInfo> packageItemInfos) {
		this.mPackageItemInfos = packageItemInfos;
	}

	public void setSaleRuleName(String saleRuleName) {
		this.mSaleRuleName = saleRuleName;
	}

	public String getSaleRuleName() {
		return mSaleRuleName;
	}
	
}
