/*
 * Holds one page of review orders: a PageInfo plus a MyReviewOrderInfo list read from key
 * OrderInfoList. Both are exposed through HasPageInfo and HasCollection for paging code.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class MyReviewInfos implements HasPageInfo,HasCollection<MyReviewOrderInfo>
{
	
	@SerializedName("PageInfo")
	private PageInfo mPageInfo;

	@SerializedName("OrderInfoList")
	private List<MyReviewOrderInfo> mMyReviews;
	
	public MyReviewInfos(){
	}

	@Override
	public Collection<MyReviewOrderInfo> getList() {
		return mMyReviews;
	}

	/**
	 * Stores the given list as is; getList later returns this same object, typed as Collection.
	 */
	public void setList(List<MyReviewOrderInfo> myReviews) {
		mMyReviews = myReviews;
	}

	@Override
	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		mPageInfo = pageInfo;
	}
}
