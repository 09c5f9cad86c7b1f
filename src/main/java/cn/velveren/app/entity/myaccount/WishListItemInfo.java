package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.product.ProductInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * A wish list entry: the ProductInfo data plus customer, stock and review figures. These fields
 * are in addition to whatever ProductInfo maps.
 */
public class WishListItemInfo extends ProductInfo{

	private static final long serialVersionUID = -7133880168123685299L;
	
	/**
	 * An int, so identifiers above Integer.MAX_VALUE do not fit.
	 */
	@SerializedName("CustomerID")
	private int mCustomerID;
	
	@SerializedName("QuantityForSale")
	private int mQuantityForSale;
	
	/**
	 * A float score; nothing here limits its range.
	 */
	@SerializedName("ReviewScore")
	private float mReviewScore;
	
	@SerializedName("ReviewCount")
	private int mReviewCount;
	
	/**
	 * Kept separate from mReviewCount. Both hold 0 until set.
	 */
	@SerializedName("ReviewEggCount")
	private int mReviewEggCount;

	/**
	 * @return the mCustomerID
	 */
	public int getCustomerID() {
		return mCustomerID;
	}

	/**
	 * @param customerID the mCustomerID to set
	 */
	public void setCustomerID(int customerID) {
		this.mCustomerID = customerID;
	}

	/**
	 * @return the mQuantityForSale
	 */
	public int getQuantityForSale() {
		return mQuantityForSale;
	}

	/**
	 * @param quantityForSale the mQuantityForSale to set
	 */
	public void setQuantityForSale(int quantityForSale) {
		this.mQuantityForSale = quantityForSale;
	}

	/**
	 * @return the mReviewScore
	 */
	public float getReviewScore() {
		return mReviewScore;
	}

	/**
	 * @param reviewScore the mReviewScore to set
	 */
	public void setReviewScore(float reviewScore) {
		this.mReviewScore = reviewScore;
	}

	/**
	 * @return the mReviewCount
	 */
	public int getReviewCount() {
		return mReviewCount;
	}

	/**
	 * @param reviewCount the mReviewCount to set
	 */
	public void setReviewCount(int reviewCount) {
		this.mReviewCount = reviewCount;
	}

	/**
	 * @return the mReviewEggCount
	 */
	public int getReviewEggCount() {
		return mReviewEggCount;
	}

	/**
	 * @param reviewEggCount the mReviewEggCount to set
	 */
	public void setReviewEggCount(int reviewEggCount) {
		this.mReviewEggCount = reviewEggCount;
	}
}
