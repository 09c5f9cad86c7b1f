/*
 * Mirrors MyPointObtainInfo for spent points: a PageInfo and a ConsumePointInfo list read from key
 * UIConsumePointInfoList, exposed to paging code through HasPageInfo and HasCollection. getList
 * and getConsumePointInfoList both return the same field, with no copy and no null substitution.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

/**
 * 消费的积分
 * 
 */
public class MyPointUseInfo implements HasPageInfo,HasCollection<ConsumePointInfo>
{

	// 积分来源
	public static final String TYPE_CONSUME = "consume";

	@SerializedName("PageInfo")
	private PageInfo mPageInfo;

	@SerializedName("UIConsumePointInfoList")
	private List<ConsumePointInfo> mConsumePointInfoList;

	public List<ConsumePointInfo> getConsumePointInfoList()
	{
		return mConsumePointInfoList;
	}

	public void setConsumePointInfoList(
			List<ConsumePointInfo> consumePointInfoList)
	{
		this.mConsumePointInfoList = consumePointInfoList;
	}

	@Override
	public PageInfo getPageInfo() {
		return mPageInfo;
	}

	public void setPageInfo(PageInfo pageInfo)
	{
		mPageInfo = pageInfo;
	}

	/**
	 * Returned as Collection, so callers using the interface lose List indexing unless they cast.
	 */
	@Override
	public Collection<ConsumePointInfo> getList() {
		return mConsumePointInfoList;
	}
}
