/*
 * Serializable body holding a string customer number, int codes for point, month selection and log
 * type, and a "PagingInfo" block. It has a getPageInfo method but does not declare HasPageInfo, so
 * interface-based paging code cannot take it.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class UIWealthRequestInfo implements Serializable {

	private static final long serialVersionUID = 7528663999258630528L;
	@SerializedName("CustomerSysNo")
	private String customerSysNo;
	/**
	 * An int, so points are whole numbers, and 0 when absent.
	 */
	@SerializedName("Point")
	private int point;
	/**
	 * Int month selector; the class sets no range, so any int, including 0 when absent, passes
	 * through unchanged.
	 */
	@SerializedName("SelectMonth")
	private int selectMonth;
	@SerializedName("QueryLogType")
	private int queryLogType;
	
	
	
	public int getQueryLogType() {
		return queryLogType;
	}
	public void setQueryLogType(int queryLogType) {
		this.queryLogType = queryLogType;
	}
	public String getCustomerSysNo() {
		return customerSysNo;
	}
	public void setCustomerSysNo(String customerSysNo) {
		this.customerSysNo = customerSysNo;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public int getSelectMonth() {
		return selectMonth;
	}
	public void setSelectMonth(int selectMonth) {
		this.selectMonth = selectMonth;
	}

	
	
	@SerializedName("PagingInfo")
	private PageInfo pageInfo;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	
	
}
