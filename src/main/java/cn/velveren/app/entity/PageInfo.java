package cn.velveren.app.entity;

import com.neweggcn.lib.json.annotations.SerializedName;

/**
 * Paging of a result list: the page given (from 1), its size, the total count of items and of pages.
 */
public class PageInfo {
	@SerializedName("PageNumber")
	private int mPageNumber;
	@SerializedName("PageSize")
	private int mPageSize;
	@SerializedName("TotalCount")
	private int mTotalCount;
	@SerializedName("PageCount")
	private int mPageCount;

	public int getPageNumber() {
		return mPageNumber;
	}

	public void setPageNumber(int pageNumber) {
		mPageNumber = pageNumber;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public void setTotalCount(int totalCount) {
		mTotalCount = totalCount;
	}

	public int getPageCount() {
		return mPageCount;
	}

	public void setPageCount(int pageCount) {
		mPageCount = pageCount;
	}
}
