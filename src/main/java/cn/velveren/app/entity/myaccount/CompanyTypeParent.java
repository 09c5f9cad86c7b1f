/*
 * JSON-mapped group made of its own Id and Name plus a list of CompanyType children, which
 * together form a two-level tree of types.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class CompanyTypeParent implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("UICustomerTypeInfoChildList")
	private List<CompanyType> mUICustomerTypeInfoChildList;
	@SerializedName("Id")
	private int mId;
	@SerializedName("Name")
	private String mName;

	/**
	 * Returns the stored list itself, so edits made through it change this object. The list is
	 * null until set.
	 */
	public List<CompanyType> getUICustomerTypeInfoChildList() {
		return mUICustomerTypeInfoChildList;
	}

	public void setUICustomerTypeInfoChildList(List<CompanyType> value) {
		mUICustomerTypeInfoChildList = value;
	}

	public int getId() {
		return mId;
	}

	public void setId(int value) {
		mId = value;
	}

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}
}
