package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class ImageData implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("ImageList")
	private List<String> mImageList;

	public List<String> getImageList() {
		return mImageList;
	}

	public void setImageList(List<String> value) {
		mImageList = value;
	}
}
