/*
 * Wraps one page of news results: the NewsItemInfo list read from "UINewsInfoList" and the paging
 * data read from "PageInfo". It implements HasCollection and HasPageInfo so that generic
 * paged-list code can read both.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class NewsListInfo implements  HasCollection<NewsItemInfo>,HasPageInfo{
	

	@SerializedName("UINewsInfoList")
	private List<NewsItemInfo> UINewsInfoList;

	public List<NewsItemInfo> getUINewsInfoList() {
		return UINewsInfoList;
	}

	public void setUINewsInfoList(List<NewsItemInfo> uINewsInfoList) {
		UINewsInfoList = uINewsInfoList;
	}

	@SerializedName("PageInfo")
	private PageInfo PageInfo;
	public PageInfo getPageInfo() {
		return PageInfo;
	}
	public void setPageInfo(PageInfo PageInfo) {
		this.PageInfo = PageInfo;
	}


	@Override
	public Collection<NewsItemInfo> getList() {
		return UINewsInfoList;
	}
	
}
