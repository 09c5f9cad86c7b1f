/*
 * One node of a category tree read from JSON: a name, an int ID, an icon string and a list of
 * child nodes of the same type, nested to any depth. Accessors only store and return values.
 */
package cn.velveren.app.entity.product;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class CategoryLevelInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("CatName")
	private String mCatName;
	/**
	 * Children of the same type make the tree recursive; the list can be null for a leaf that was
	 * never given one.
	 */
	@SerializedName("SubCategories")
	private List<CategoryLevelInfo> mSubCategories;
	/**
	 * A separate string from the server; nothing here derives it from the list of subcategories or
	 * checks it against that list.
	 */
	@SerializedName("SubCatString")
	private String mSubCatString;
	@SerializedName("Icon")
	private String mIcon;
	@SerializedName("CatID")
	private int mCatID;

	public String getCatName() {
		return mCatName;
	}

	public void setCatName(String value) {
		mCatName = value;
	}

	public List<CategoryLevelInfo> getSubCategories() {
		return mSubCategories;
	}

	public void setSubCategories(List<CategoryLevelInfo> value) {
		mSubCategories = value;
	}

	public String getSubCatString() {
		return mSubCatString;
	}

	public void setSubCatString(String value) {
		mSubCatString = value;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String value) {
		mIcon = value;
	}

	public int getCatID() {
		return mCatID;
	}

	public void setCatID(int value) {
		mCatID = value;
	}
}
