/*
 * Holds one page of product reviews mapped from JSON: the product's basic and detail records,
 * score breakdowns, the review items for the page, overall counts and score, paging data, and six
 * totals. It implements HasPageInfo and HasCollection, so it can be handled through those
 * interfaces: getPageInfo returns the paging block and getList returns the page's review items.
 * Every other accessor only reads or writes its field.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class ProductReviewInfo implements HasPageInfo, HasCollection<ProductReviewItemInfo> {

	/**
	 * The JSON key ProductInfo is exposed through getProductBasicInfo and setProductBasicInfo, not
	 * through methods named after the key.
	 */
	@SerializedName("ProductInfo")
	private ProductInfo mProductInfo;

	@SerializedName("ProductDetailInfo")
	private ProductDetailsInfo mProductDetailInfo;

	@SerializedName("ProductScoreInfo")
	private List<ProductReviewScoreInfo> mProductScoreInfo;

	@SerializedName("SingleReviewInfo")
	private List<ProductReviewItemInfo> mSingleReviewInfo;

	@SerializedName("ReviewCount")
	private int mReviewCount;

	@SerializedName("ReviewEggCount")
	private int mReviewEggCount;

	/**
	 * The overall score is a float taken from ReviewScore and stored without rounding or range
	 * checks.
	 */
	@SerializedName("ReviewScore")
	private float mReviewScore;

	@SerializedName("PageInfo")
	private PageInfo mPageInfo;

	/**
	 * TotalCount0 to TotalCount5 are six separate counters from matching JSON keys, each with its
	 * own accessor pair. The class neither adds them up nor compares them with ReviewCount.
	 */
	@SerializedName("TotalCount0")
	private int TotalCount0;
	@SerializedName("TotalCount1")
	private int TotalCount1;
	@SerializedName("TotalCount2")
	private int TotalCount2;
	@SerializedName("TotalCount3")
	private int TotalCount3;
	@SerializedName("TotalCount4")
	private int TotalCount4;
	@SerializedName("TotalCount5")
	private int TotalCount5;

	public ProductInfo getProductBasicInfo() {
		return mProductInfo;
	}

	public void setProductBasicInfo(ProductInfo productInfo) {
		this.mProductInfo = productInfo;
	}

	public ProductDetailsInfo getProductDetailInfo() {
		return mProductDetailInfo;
	}

	public void setProductDetailInfo(ProductDetailsInfo productDetailInfo) {
		this.mProductDetailInfo = productDetailInfo;
	}

	public List<ProductReviewScoreInfo> getProductScoreInfo() {
		return mProductScoreInfo;
	}

	public void setProductScoreInfo(List<ProductReviewScoreInfo> productScoreInfo) {
		this.mProductScoreInfo = productScoreInfo;
	}

	public List<ProductReviewItemInfo> getSingleReviewInfo() {
		return mSingleReviewInfo;
	}

	public void setSingleReviewInfo(List<ProductReviewItemInfo> singleReviewInfo) {
		this.mSingleReviewInfo = singleReviewInfo;
	}

	/**
	 * Implements HasPageInfo by returning the stored paging block, which is null until it is set.
	 */
	@Override
	public PageInfo getPageInfo() {

		return mPageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.mPageInfo = pageInfo;
	}

	public float getReviewScore() {
		return mReviewScore;
	}

	public void setReviewScore(float reviewScore) {
		this.mReviewScore = reviewScore;
	}

	public int getReviewCount() {
		return mReviewCount;
	}

	public void setReviewCount(int reviewCount) {
		this.mReviewCount = reviewCount;
	}

	public int getReviewEggCount() {
		return mReviewEggCount;
	}

	public void setReviewEggCount(int reviewEggCount) {
		this.mReviewEggCount = reviewEggCount;
	}

	/**
	 * Returns the same list object as getSingleReviewInfo, not a copy, so a change made through
	 * either is seen by both; returns null if no SingleReviewInfo was set.
	 */
	@Override
	public Collection<ProductReviewItemInfo> getList() {

		return mSingleReviewInfo;
	}

	public int getTotalCount0() {
		return TotalCount0;
	}

	public void setTotalCount0(int totalCount0) {
		this.TotalCount0 = totalCount0;
	}

	public int getTotalCount1() {
		return TotalCount1;
	}

	public void setTotalCount1(int totalCount1) {
		this.TotalCount1 = totalCount1;
	}

	public int getTotalCount2() {
		return TotalCount2;
	}

	public void setTotalCount2(int totalCount2) {
		this.TotalCount2 = totalCount2;
	}

	public int getTotalCount3() {
		return TotalCount3;
	}

	public void setTotalCount3(int totalCount3) {
		this.TotalCount3 = totalCount3;
	}

	public int getTotalCount4() {
		return TotalCount4;
	}

	public void setTotalCount4(int totalCount4) {
		this.TotalCount4 = totalCount4;
	}

	public int getTotalCount5() {
		return TotalCount5;
	}

	public void setTotalCount5(int totalCount5) {
		this.TotalCount5 = totalCount5;
	}
}
