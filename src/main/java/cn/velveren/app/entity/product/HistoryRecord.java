package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class HistoryRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Imageurl")
	private String mImageurl;
	@SerializedName("Title")
	private String mTitle;
	@SerializedName("CurrentPrice")
	private String mCurrentPrice;
	@SerializedName("IsSellByWeight")
	private String mIsSellByWeight;
	@SerializedName("Code")
	private String mCode;

	public String getImageurl() {
		return mImageurl;
	}

	public void setImageurl(String value) {
		mImageurl = value;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String value) {
		mTitle = value;
	}

	public String getCurrentPrice() {
		return mCurrentPrice;
	}

	public void setCurrentPrice(String value) {
		mCurrentPrice = value;
	}

	public String getIsSellByWeight() {
		return mIsSellByWeight;
	}

	public void setIsSellByWeight(String value) {
		mIsSellByWeight = value;
	}

	public String getCode() {
		return mCode;
	}

	public void setCode(String value) {
		mCode = value;
	}
}
