/*
 * Holds one page of point rebate records decoded from JSON, the "PointList" array plus its
 * "PagingInfo" block, and exposes both through HasCollection and HasPageInfo so generic paging
 * code can read them.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class UIPointRebateRecords implements HasCollection<UIPointRebateRecordInfo> ,HasPageInfo {

	@SerializedName("PointList")
	private List<UIPointRebateRecordInfo> pointList;
	
	@SerializedName("PagingInfo")
	private PageInfo pageInfo;
	
	public List<UIPointRebateRecordInfo> getPointList() {
		return pointList;
	}

	public void setPointList(List<UIPointRebateRecordInfo> pointList) {
		this.pointList = pointList;
	}

	public void setPageInfo(PageInfo pageInfo){
		this.pageInfo = pageInfo;
	}
	
	@Override
	public PageInfo getPageInfo(){
		return pageInfo;
	}

	/**
	 * Returns the same list object as getPointList, not a copy, so it is null when the JSON had no
	 * PointList.
	 */
	@Override
	public Collection<UIPointRebateRecordInfo> getList() {
		return pointList;
	}
	
}
