/*
 * One selectable entry in a filter group: an id string, a display name and a product count, mapped
 * from JSON and Serializable so it can travel inside ProductFilter.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/*
 * 筛选条件列表项
*/
public class ProductFilterItem implements Serializable {

	@SerializedName("EnId")
	private String mEnId;

	@SerializedName("Name")
	private String mName;

	/**
	 * This is a primitive int, so a missing ProductCount reads as 0.
	 */
	@SerializedName("ProductCount")
	private int mProductCount;

	private static final long serialVersionUID = -5075643989825811794L;

	public String getEnId() {
		return mEnId;
	}

	public void setEnId(String enId) {
		this.mEnId = enId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public int getProductCount() {
		return mProductCount;
	}

	public void setProductCount(int productCount) {
		this.mProductCount = productCount;
	}

}
