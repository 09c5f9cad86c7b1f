/*
 * Wraps the JSON list ProductPropertyInfoList. Only the annotation ties that key to the Java field
 * listProductPropertyInfo, and its items, ProductPropertyInfo, are also Serializable.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductPropertiesInfo implements Serializable{

	private static final long serialVersionUID = -8743116213586232035L;

	@SerializedName("ProductPropertyInfoList")
	private List<ProductPropertyInfo> listProductPropertyInfo;

	public List<ProductPropertyInfo> getListProductPropertyInfo() {
		return listProductPropertyInfo;
	}

	public void setListProductPropertyInfo(
			List<ProductPropertyInfo> listProductPropertyInfo) {
		this.listProductPropertyInfo = listProductPropertyInfo;
	}

}
