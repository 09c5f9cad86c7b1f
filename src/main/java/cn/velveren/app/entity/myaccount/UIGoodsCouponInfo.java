/*
 * Wraps one page of coupon promotions with its paging data, exposing the list through
 * HasCollection and the paging data through HasPageInfo. getList and getVoucherPromotionList
 * return the same list object, read from "VoucherPromotionList". The paging key here is
 * "PageInfo", whereas UICoinPurseRecords reads "PagingInfo".
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class UIGoodsCouponInfo implements HasCollection<CouponInfo>, HasPageInfo {
	private static final long serialVersionUID = -7243037202029081036L;

	@SerializedName("VoucherPromotionList")
	private List<CouponInfo> VoucherPromotionList;
	@SerializedName("PageInfo")
	private PageInfo PageInfo;

	/**
	 * @return the voucherPromotionList
	 */
	public List<CouponInfo> getVoucherPromotionList() {
		return VoucherPromotionList;
	}

	/**
	 * @param voucherPromotionList the voucherPromotionList to set
	 */
	public void setVoucherPromotionList(List<CouponInfo> voucherPromotionList) {
		this.VoucherPromotionList = voucherPromotionList;
	}

	/**
	 * @param pageInfo the pageInfo to set
	 */
	public void setPageInfo(PageInfo pageInfo) {
		this.PageInfo = pageInfo;
	}

	/**
	 * @return the pageInfo
	 */
	@Override
	public PageInfo getPageInfo() {
		return PageInfo;
	}

	/**
	 * Returns the stored list by reference, so the result is null until set, and changes made to
	 * it show in getVoucherPromotionList too.
	 */
	@Override
	public Collection<CouponInfo> getList() {
		return this.VoucherPromotionList;
	}
}
