/*
 * Holds one page of consultation results: the paging data read from "PagingInfo" and the items
 * read from "ConsultDataList". It implements HasPageInfo and HasCollection so that generic
 * paged-list code can read both.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class ProductConsultInfo implements HasPageInfo,HasCollection<ProductConsultItemInfo> {
	
	@SerializedName("PagingInfo")
	private PageInfo mPagingInfo;
	
	@SerializedName("ConsultDataList")
	private List<ProductConsultItemInfo> mConsultDataList;

	public void setPageInfo(PageInfo pagingInfo){
		this.mPagingInfo = pagingInfo;
	}
	
	@Override
	public PageInfo getPageInfo() {
		return mPagingInfo;
	}

	public void setConsultDataList(List<ProductConsultItemInfo> consultDataList) {
		this.mConsultDataList = consultDataList;
	}

	public List<ProductConsultItemInfo> getConsultDataList() {
		return mConsultDataList;
	}

	@Override
	public Collection<ProductConsultItemInfo> getList() {
		return mConsultDataList;
	}
}
