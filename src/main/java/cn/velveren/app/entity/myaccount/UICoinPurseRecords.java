/*
 * Wraps one page of coin-purse records with its paging data, so generic list code can use it
 * through HasCollection and HasPageInfo. getList and getCoinPurseRecordInfoList return the same
 * list object, read from "CoinList", and getPageInfo returns the value read under "PagingInfo".
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class UICoinPurseRecords implements HasCollection<UICoinPurseRecordInfo>, HasPageInfo {

	@SerializedName("CoinList")
	private List<UICoinPurseRecordInfo> coinList;
	@SerializedName("PagingInfo")
	private PageInfo pageInfo;

	/**
	 * @return the coinList
	 */
	public List<UICoinPurseRecordInfo> getCoinPurseRecordInfoList() {
		return coinList;
	}

	/**
	 * @param coinList
	 *            the coinList to set
	 */
	public void setCoinPurseRecordInfoList(List<UICoinPurseRecordInfo> coinList) {
		this.coinList = coinList;
	}

	/**
	 * @return the pageInfo
	 */
	@Override
    public PageInfo getPageInfo() {
		return pageInfo;
	}

	/**
	 * @param pageInfo
	 *            the pageInfo to set
	 */
	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * Returns the field itself, not a copy, so the result is null until a list is set. Changes
	 * made through either getter show in both.
	 */
	@Override
	public Collection<UICoinPurseRecordInfo> getList() {
		return this.coinList;
	}
}
