/*
 * Holds one page of earned-point records, read from keys PageInfo and UIObtainPointInfoList.
 * Through HasPageInfo and HasCollection, generic paging code gets the page data and the record
 * list. getList returns the very list held in mObtainPointInfoList, so it is null when the key was
 * absent.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

/**
 * 获得的积分
 *
 */
public class MyPointObtainInfo implements HasPageInfo,HasCollection<ObtainPointInfo>
{

	// 积分来源
	public static final String TYPE_OBTAIN = "obtain";

	@SerializedName("PageInfo")
	private PageInfo mPageInfo;

	@SerializedName("UIObtainPointInfoList")
	private List<ObtainPointInfo> mObtainPointInfoList;

	public List<ObtainPointInfo> getObtainPointInfoList()
	{
		return mObtainPointInfoList;
	}

	public void setObtainPointInfoList(List<ObtainPointInfo> obtainPointInfoList)
	{
		this.mObtainPointInfoList = obtainPointInfoList;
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
	public Collection<ObtainPointInfo> getList() {
		return mObtainPointInfoList;
	}
}
