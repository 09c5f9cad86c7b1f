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
	private String mUICustomerTypeInfoChildList;
	@SerializedName("Id")
	private String mId;
	@SerializedName("Name")
	private String mName;

	public String getUICustomerTypeInfoChildList() {
		return mUICustomerTypeInfoChildList;
	}

	public void setUICustomerTypeInfoChildList(String value) {
		mUICustomerTypeInfoChildList = value;
	}

	public String getId() {
		return mId;
	}

	public void setId(String value) {
		mId = value;
	}

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}
}
