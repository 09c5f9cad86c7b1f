/*
 * Same shape as UIValidCouponInfo but read from the "VoucherList" key: one page of CouponInfo
 * entries plus paging, surfaced through HasCollection and HasPageInfo.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class UIVirtualCouponInfo implements HasCollection<CouponInfo> ,HasPageInfo{

	private static final long serialVersionUID = 6663775655212757082L;
	
	
	
	
	@SerializedName("VoucherList")
	private List<CouponInfo> VoucherList;
	@SerializedName("PageInfo")
	private PageInfo PageInfo;
	
	public List<CouponInfo> getVoucherList() {
		return VoucherList;
	}

	public void setVoucherList(List<CouponInfo> voucherList) {
		VoucherList = voucherList;
	}

	public void setPageInfo(PageInfo pageInfo){
		this.PageInfo = pageInfo;
	}
	
	@Override
	public PageInfo getPageInfo(){
		return PageInfo;
	}
	
	/**
	 * Hands back the VoucherList field itself, so getList and getVoucherList share one list and
	 * are null together.
	 */
	@Override
	public Collection<CouponInfo> getList() {
		return VoucherList;
	}
}
