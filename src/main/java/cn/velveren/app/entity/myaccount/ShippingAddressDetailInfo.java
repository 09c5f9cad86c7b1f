/*
 * Holds one shipping address together with the province and city it currently resolves to and a
 * list of cities, each filled from the JSON key named in its annotation. Unlike most classes here
 * it does not implement Serializable, so it is handled as a plain object rather than through Java
 * serialization.
 */
package cn.velveren.app.entity.myaccount;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.util.List;

public class ShippingAddressDetailInfo {

    @SerializedName("ShippingAddressInfo")
    private ShippingAddressInfo mShippingAddressInfo;
    @SerializedName("CurrentProvince")
    private AddressProvinceInfo mCurrentProvince;
    @SerializedName("CurrentCity")
    private AddressCityInfo mCurrentCity;
    /**
     * The setter stores this list and the getter returns it by reference, so a caller who changes
     * the returned list changes this object's state.
     */
    @SerializedName("AddressCityInfoList")
    private List<AddressCityInfo> mAddressCityInfoList;

    public ShippingAddressInfo getShippingAddressInfo() {
        return mShippingAddressInfo;
    }

    public void setShippingAddressInfo(ShippingAddressInfo shippingAddressInfo) {
        mShippingAddressInfo = shippingAddressInfo;
    }

    public AddressProvinceInfo getCurrentProvince() {
        return mCurrentProvince;
    }

    public void setCurrentProvince(AddressProvinceInfo currentProvince) {
        mCurrentProvince = currentProvince;
    }

    public AddressCityInfo getCurrentCity() {
        return mCurrentCity;
    }

    public void setCurrentCity(AddressCityInfo currentCity) {
        mCurrentCity = currentCity;
    }

    public List<AddressCityInfo> getAddressCityInfoList() {
        return mAddressCityInfoList;
    }

    public void setAddressCityInfoList(List<AddressCityInfo> addressCityInfoList) {
        mAddressCityInfoList = addressCityInfoList;
    }
}
