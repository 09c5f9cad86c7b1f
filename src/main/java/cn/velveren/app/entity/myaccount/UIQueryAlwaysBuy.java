/*
 * Serializable holder for two lists, AlwaysBuyList and SearchProduct, plus the paging block.
 */
package cn.velveren.app.entity.myaccount;

import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.HasPageInfo;
import cn.velveren.app.entity.PageInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class UIQueryAlwaysBuy implements Serializable,HasPageInfo, HasCollection<UIAlwaysBuyProduct> {
	private static final long serialVersionUID = -3803397620057437317L;
	
	private PageInfo PageInfo;
	private List<UIAlwaysBuyList> AlwaysBuyList;
	private List<UIAlwaysBuyProduct> SearchProduct;
	@Override
	public PageInfo getPageInfo() {
		return PageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		PageInfo = pageInfo;
	}

	public List<UIAlwaysBuyList> getAlwaysBuyList() {
		return AlwaysBuyList;
	}

	public void setAlwaysBuyList(List<UIAlwaysBuyList> alwaysBuyList) {
		AlwaysBuyList = alwaysBuyList;
	}

	public List<UIAlwaysBuyProduct> getSearchProduct() {
		return SearchProduct;
	}

	public void setSearchProduct(List<UIAlwaysBuyProduct> searchProduct) {
		SearchProduct = searchProduct;
	}

	
	/**
	 * Only SearchProduct is exposed as the generic collection, so paging helpers iterate search
	 * results; AlwaysBuyList is reachable solely through its own getter.
	 */
	@Override
	public Collection<UIAlwaysBuyProduct> getList() {
		return SearchProduct;
	}

}
