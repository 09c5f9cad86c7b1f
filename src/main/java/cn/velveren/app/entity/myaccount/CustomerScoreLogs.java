/*
 * Pages a list of CustomerScoreLog records: the JSON keys ItemList and PageInfo fill the two
 * fields, and the HasCollection and HasPageInfo methods hand them out. getItemList and getList
 * return the same list.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class CustomerScoreLogs implements HasCollection<CustomerScoreLog>,HasPageInfo {
	
	@SerializedName("ItemList")
	private List<CustomerScoreLog> itemList;
	
	@SerializedName("PageInfo")
    private PageInfo pageInfo;
	
	public List<CustomerScoreLog> getItemList() {
		return itemList;
	}
	
	/**
	 * Sets the list that both getItemList and getList return.
	 */
	public void setPointList(List<CustomerScoreLog> itemList) {
		this.itemList = itemList;
	}
	
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	
	@Override
	public PageInfo getPageInfo() {
		return pageInfo;
	}

	@Override
	public Collection<CustomerScoreLog> getList() {
		return itemList;
	}

}
