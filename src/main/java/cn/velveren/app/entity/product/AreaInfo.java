/*
 * Serializable holder that pairs a province list with a city list, and each getter returns
 * whatever list was last set, so both are null until a setter runs. Unlike most entities here, its
 * fields carry no SerializedName annotations.
 */
package cn.velveren.app.entity.product;

import cn.velveren.app.entity.myaccount.AddressCityInfo;
import cn.velveren.app.entity.myaccount.AddressProvinceInfo;

import java.io.Serializable;
import java.util.List;

public class AreaInfo implements Serializable {

    /**
     * Fixed version id; changing it stops earlier serialized AreaInfo data from being read back.
     */
    private static final long serialVersionUID = -2107061297963655011L;
    private List<AddressProvinceInfo> AddressProvinceInfoList;
    private List<AddressCityInfo> AddressCityInfoList;

    public List<AddressProvinceInfo> getAddressProvinceInfoList() {
        return AddressProvinceInfoList;
    }

    public void setAddressProvinceInfoList(List<AddressProvinceInfo> addressProvinceInfoList) {
        AddressProvinceInfoList = addressProvinceInfoList;
    }

    public List<AddressCityInfo> getAddressCityInfoList() {
        return AddressCityInfoList;
    }

    public void setAddressCityInfoList(List<AddressCityInfo> addressCityInfoList) {
        AddressCityInfoList = addressCityInfoList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
