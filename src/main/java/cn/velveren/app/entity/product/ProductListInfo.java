/*
 * Wraps the JSON list ProductInfoList and exposes it through HasCollection. getList and
 * getProductInfoList return the same list object, or null when none was set.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.HasCollection;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.Collection;
import java.util.List;

public class ProductListInfo implements HasCollection<ProductInfo>{

	@SerializedName("ProductInfoList")
	private List<ProductInfo> productInfoList;

	public List<ProductInfo> getProductInfoList() {
		return productInfoList;
	}

	public void setgetProductInfoList(List<ProductInfo> productInfoList) {
		this.productInfoList = productInfoList;
	}

	@Override
	public Collection<ProductInfo> getList() {
		
		return productInfoList;
	}
}
