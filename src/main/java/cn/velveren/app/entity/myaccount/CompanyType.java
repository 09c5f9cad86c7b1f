/*
 * JSON-mapped entry of a numeric Id and a Name; CompanyTypeParent holds a list of these as its
 * children.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data of the shop service, as its JSON names it.
 */
public class CompanyType implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("Id")
	private int mId;
	@SerializedName("Name")
	private String mName;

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
