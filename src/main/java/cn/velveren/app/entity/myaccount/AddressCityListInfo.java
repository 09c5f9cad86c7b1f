/*
 * Wraps the list of AddressCityInfo entries that the SerializedName annotation binds to the JSON
 * key AddressCityInfoList.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressCityListInfo implements Serializable {

	@SerializedName("AddressCityInfoList")
	private List<AddressCityInfo> mAddressCityInfoList;

	/**
	 * @return the addressCityInfoList
	 */
	public List<AddressCityInfo> getAddressCityInfoList() {
		return mAddressCityInfoList;
	}

	/**
	 * @param addressCityInfoList the addressCityInfoList to set
	 */
	public void setAddressCityInfoList(List<AddressCityInfo> addressCityInfoList) {
		// Keeps the caller's list itself, so later changes to that list show through the getter.
		this.mAddressCityInfoList = addressCityInfoList;
	}
	
	
	private static final long serialVersionUID = -8759957588965670194L;
	

}
