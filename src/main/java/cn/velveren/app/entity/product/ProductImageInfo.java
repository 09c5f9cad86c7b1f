/*
 * Holds the small, medium and big URLs of one product image, filled from the @SerializedName keys
 * and passable either as a Parcelable or as a Serializable. The parcel carries the three strings
 * in a fixed order and without keys, so writeToParcel and CREATOR.createFromParcel must always be
 * changed together.
 */
package cn.velveren.app.entity.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

public class ProductImageInfo implements Parcelable, Serializable {

	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 2108686397721990706L;

	@SerializedName("SmallImageSrc")
	private String mSmallImageUrl;

	@SerializedName("MediumImageSrc")
	private String mMediumImageUrl;

	@SerializedName("BigImageSrc")
	private String mBigImageUrl;

	public String getSmallImageUrl() {
		return mSmallImageUrl;
	}

	public void setSmallImageUrl(String smallImageUrl) {
		this.mSmallImageUrl = smallImageUrl;
	}

	public String getMediumImageUrl() {
		return mMediumImageUrl;
	}

	public void setMediumImageUrl(String mediumImageUrl) {
		this.mMediumImageUrl = mediumImageUrl;
	}

	public String getBigImageUrl() {
		return mBigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.mBigImageUrl = bigImageUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is small, medium, big, and a null URL is written as null and read back as
		// null.
		dest.writeString(mSmallImageUrl);
		dest.writeString(mMediumImageUrl);
		dest.writeString(mBigImageUrl);
	}

	public static final Parcelable.Creator<ProductImageInfo> CREATOR = new Parcelable.Creator<ProductImageInfo>() {

		@Override
		public ProductImageInfo[] newArray(int size) {

			return new ProductImageInfo[size];
		}

		@Override
		public ProductImageInfo createFromParcel(Parcel source) {

			ProductImageInfo info = new ProductImageInfo();
			// Reads must follow the order writeToParcel wrote; since all three values are strings,
			// a swapped read silently swaps the URLs without any error.
			info.setSmallImageUrl(source.readString());
			info.setMediumImageUrl(source.readString());
			info.setBigImageUrl(source.readString());
			return info;
		}
	};

}
