/*
 * Serializable holder for one page of product price notifications, where getList and getItems hand
 * out the same Items list so paging helpers and screens see identical data.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class UIProductPriceNotify implements Serializable,HasPageInfo,HasCollection<ProductPriceNotify>  {
	private static final long serialVersionUID = 1196420596246187322L;
	private PageInfo PageInfo;
	private List<ProductPriceNotify> Items;
	@Override
	public PageInfo getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}

	public List<ProductPriceNotify> getItems() {
		return Items;
	}

	public void setItems(List<ProductPriceNotify> items) {
		Items = items;
	}

	/**
	 * Null until setItems is called or the field is filled during deserialization.
	 */
	@Override
	public Collection<ProductPriceNotify> getList() {
		return Items;
	}
}
