/*
 * Holds one page of coupons from the "EffactiveVoucherList" JSON array together with its
 * "PageInfo" block. The list is exposed through HasCollection and the paging data through
 * HasPageInfo.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class UIValidCouponInfo implements HasCollection<CouponInfo>, HasPageInfo{
	private static final long serialVersionUID = 1697378816882529161L;

	/**
	 * The annotation string must equal the incoming key character for character, or the field
	 * stays null.
	 */
	@SerializedName("EffactiveVoucherList")
	private List<CouponInfo> EffactiveVoucherList;
	@SerializedName("PageInfo")
	private PageInfo PageInfo;
	
	public List<CouponInfo> getEffactiveVoucherList() {
		return EffactiveVoucherList;
	}
	public void setEffactiveVoucherList(List<CouponInfo> effactiveVoucherList) {
		EffactiveVoucherList = effactiveVoucherList;
	}
	public void setPageInfo(PageInfo pageInfo){
		this.PageInfo = pageInfo;
	}
	
	@Override
	public PageInfo getPageInfo(){
		return PageInfo;
	}
	@Override
	public Collection<CouponInfo> getList() {
		return EffactiveVoucherList;
	}
}
