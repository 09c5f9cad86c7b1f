/*
 * Search keyword entry pairing the keyword text with an integer page type and page id, both 0 when
 * unset; the accessors read and replace the fields directly.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

public class SearchKeywordInfo {
	@SerializedName("Keyword")
	private String Keyword;
	@SerializedName("PageType")
	private int PageType;
	@SerializedName("PageID")
	private int PageID;
	
	public String getKeyword() {
		return Keyword;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}

	public int getPageType() {
		return PageType;
	}

	public void setPageType(int pageType) {
		PageType = pageType;
	}

	public int getPageID() {
		return PageID;
	}

	public void setPageID(int pageID) {
		PageID = pageID;
	}
}
