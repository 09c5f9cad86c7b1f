/*
 * Holds one page of gift cards: a PageInfo plus the GiftCardInfo list from key GiftCardInfoList.
 * It implements HasPageInfo and HasCollection so paging code can treat it like the other paged
 * results. getList returns the same list object as getGiftCardInfoList, which is null until
 * filled.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;
import cn.velveren.app.entity.checkout.GiftCardInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class MyGiftCardInfo implements HasPageInfo,HasCollection<GiftCardInfo>
{

	/**
	 * Same text as MyPointObtainInfo.TYPE_OBTAIN.
	 */
	public static final String TYPE_OBTAIN = "obtain";

	@SerializedName("PageInfo")
	private PageInfo mPageInfo;

	@SerializedName("GiftCardInfoList")
	private List<GiftCardInfo> mGiftCardInfoList;

	public List<GiftCardInfo> getGiftCardInfoList()
	{
		return mGiftCardInfoList;
	}

	public void setGiftCardInfoList(List<GiftCardInfo> GiftCardInfoList)
	{
		this.mGiftCardInfoList = GiftCardInfoList;
	}

	@Override
	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	public void setPageInfo(PageInfo pageInfo)
	{
		mPageInfo = pageInfo;
	}

	@Override
	public Collection<GiftCardInfo> getList() {
		return mGiftCardInfoList;
	}
}
