/*
 * Bundles address-choice data: all provinces, the currently selected province and city, the
 * current area id as an int, and the available cities. The current selections and the lists are
 * independent fields. Nothing here ensures that the current city appears in AddressCityInfoList or
 * that the current province appears in ProvinceList.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UIContractAddressInfo implements Serializable {
    private static final long serialVersionUID = 1928387582887378319L;
    
    @SerializedName("ProvinceList")
    private List<AddressProvinceInfo> ProvinceList;
    @SerializedName("CurrentProvince")
    private AddressProvinceInfo CurrentProvince;
    @SerializedName("CurrentCity")
    private AddressCityInfo CurrentCity;
    /**
     * The area id is an int and reads 0 until set, so a 0 here can also mean that no area was
     * given.
     */
    @SerializedName("CurrentAreaId")
    private int CurrentAreaId;
    @SerializedName("AddressCityInfoList")
    private List<AddressCityInfo> AddressCityInfoList;
	public List<AddressProvinceInfo> getProvinceList() {
		return ProvinceList;
	}
	public void setProvinceList(List<AddressProvinceInfo> provinceList) {
		ProvinceList = provinceList;
	}
	public List<AddressCityInfo> getAddressCityInfoList() {
		return AddressCityInfoList;
	}
	public void setAddressCityInfoList(
			List<AddressCityInfo> addressCityInfoList) {
		AddressCityInfoList = addressCityInfoList;
	}
	public AddressProvinceInfo getCurrentProvince() {
		return CurrentProvince;
	}
	public void setCurrentProvince(AddressProvinceInfo currentProvince) {
		CurrentProvince = currentProvince;
	}
	public AddressCityInfo getCurrentCity() {
		return CurrentCity;
	}
	public void setCurrentCity(AddressCityInfo currentCity) {
		CurrentCity = currentCity;
	}
	public int getCurrentAreaId() {
		return CurrentAreaId;
	}
	public void setCurrentAreaId(int currentAreaId) {
		CurrentAreaId = currentAreaId;
	}
    
}
