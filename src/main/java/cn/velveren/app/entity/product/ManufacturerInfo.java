/*
 * Carries a brand's numeric id, image URL and logo flag as read from the JSON keys "BrandId",
 * "BrandImageUrl" and "HasLogo"; the class only stores and returns them.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ManufacturerInfo implements Serializable {
	private static final long serialVersionUID = 6690868297432551704L;
	@SerializedName("BrandId")
	private int mBrandId;
	@SerializedName("BrandImageUrl")
	private String mBrandImageUrl;
	@SerializedName("HasLogo")
	private boolean mHasLogo;

	public String getBrandImageUrl() {
		return mBrandImageUrl;
	}

	public void setBrandImageUrl(String mBrandImageUrl) {
		this.mBrandImageUrl = mBrandImageUrl;
	}

	/**
	 * The name has no get or is prefix, so JavaBeans-style introspection will not treat this as a
	 * property getter for the flag.
	 */
	public boolean hasLogo() {
		return mHasLogo;
	}

	public void setHasLogo(boolean mHasLogo) {
		this.mHasLogo = mHasLogo;
	}

	public int getBrandId() {
		return mBrandId;
	}

	public void setBrandId(int mBrandId) {
		this.mBrandId = mBrandId;
	}
}
