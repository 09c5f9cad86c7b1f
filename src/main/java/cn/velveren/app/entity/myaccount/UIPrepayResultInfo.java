/*
 * Carries a prepay query result: a float "PrepayAmount" alongside one page of prepay log entries
 * and the paging block. The log list reaches generic list and paging code through HasCollection
 * and HasPageInfo.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class UIPrepayResultInfo implements HasCollection<PrepayLogInfo>, HasPageInfo {
	
	/**
	 * Held as a float, so amounts carry float precision rather than exact decimal values.
	 */
	@SerializedName("PrepayAmount")
	private float prepayAmount;
	
	@SerializedName("LogList")
	private List<PrepayLogInfo> logList;
	
	@SerializedName("PagingInfo")
	private PageInfo pageInfo;

	public List<PrepayLogInfo> getLogList() {
		return logList;
	}

	public void setLogList(List<PrepayLogInfo> logList) {
		this.logList = logList;
	}

	public float getPrepayAmount() {
		return prepayAmount;
	}
	
	public void setPrepayAmount(float prepayAmount) {
		this.prepayAmount = prepayAmount;
	}

	public void setPageInfo(PageInfo pageInfo){
		this.pageInfo = pageInfo;
	}
	
	@Override
	public PageInfo getPageInfo(){
		return pageInfo;
	}

	/**
	 * Returns the logList field itself, so changes made through either getter affect the same
	 * list.
	 */
	@Override
	public Collection<PrepayLogInfo> getList() {
		return logList;
	}

}
