/*
 * Holds the list of CompanyTypeParent groups bound to the JSON key UICustomerTypeInfoParentsList;
 * the field keeps the JSON name as its Java name, so the setter needs the this qualifier to tell
 * it from its parameter.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompanyTypeList implements Serializable {
	private static final long serialVersionUID = 8083432027995385655L;

	public CompanyTypeList() {
	}

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Exposes the static serialization id, which is the same for every instance.
		return serialVersionUID;
	}

	/**
	 * @param UICustomerTypeInfoParentsList
	 *            the UICustomerTypeInfoParentsList to set
	 */
	public void setUICustomerTypeInfoParentsList(
			List<CompanyTypeParent> UICustomerTypeInfoParentsList) {
		this.UICustomerTypeInfoParentsList = UICustomerTypeInfoParentsList;
	}

	/**
	 * @return the uICustomerTypeInfoParentsList
	 */
	public List<CompanyTypeParent> getUICustomerTypeInfoParentsList() {
		return UICustomerTypeInfoParentsList;
	}

	@SerializedName("UICustomerTypeInfoParentsList")
	private List<CompanyTypeParent> UICustomerTypeInfoParentsList;

}
