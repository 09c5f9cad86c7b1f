/*
 * Pairs one product's basic record with its list of images, taken from the JSON keys ProductInfo
 * and ProductImageList; unlike ProductImageInfo, this class implements neither Serializable nor
 * Parcelable.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class ProductImageListInfo {
	@SerializedName("ProductInfo")
	private ProductInfo mProductInfo;

	@SerializedName("ProductImageList")
	private List<ProductImageInfo> mProductImageList;

	public void setProductInfo(ProductInfo productInfo) {
		this.mProductInfo = productInfo;
	}

	public ProductInfo getProductInfo() {
		return mProductInfo;
	}

	public void setProductImageList(List<ProductImageInfo> productImageList) {
		this.mProductImageList = productImageList;
	}

	public List<ProductImageInfo> getProductImageList() {
		return mProductImageList;
	}
}
