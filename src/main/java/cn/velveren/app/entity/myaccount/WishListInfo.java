/*
 * Holds one page of wish-list items from the "UIWishListInfoList" JSON array together with its
 * "PageInfo" block. Generic list and paging code reach them through HasCollection and HasPageInfo.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class WishListInfo implements HasCollection<WishListItemInfo>,HasPageInfo{
	
	/**
	 * Each element is a WishListItemInfo, a ProductInfo subtype that adds customer, quantity and
	 * review fields.
	 */
	@SerializedName("UIWishListInfoList")
	private List<WishListItemInfo> wishListInfoList;
	
	@SerializedName("PageInfo")
	private PageInfo pageInfo;
	
	public List<WishListItemInfo> getWishListInfoList() {
		return wishListInfoList;
	}
	public void setWishListInfoList(List<WishListItemInfo> wishListInfoList) {
		this.wishListInfoList = wishListInfoList;
	}
	
	@Override
	public PageInfo getPageInfo(){
		return pageInfo;
	}
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	@Override
	public Collection<WishListItemInfo> getList() {
		return wishListInfoList;
	}
}
