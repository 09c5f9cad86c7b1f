/*
 * Holds CitySysNo, StoreSysNo and CityName values in one Serializable bean with plain accessors.
 */
package cn.velveren.app.entity.common;

import com.neweggcn.lib.json.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or changing
 * members changes that value and stops older serialized instances from loading.
 */
public class SamCityInfo implements Serializable {

    //<editor-fold desc="Field">
    @SerializedName("CitySysNo")
    private int citySysNo;

    @SerializedName("StoreSysNo")
    private int storeSysNo;

    @SerializedName("CityName")
    private String cityName;
    //</editor-fold>

    //<editor-fold desc="GetterAndSetter">
    public int getStoreSysNo() {
        return storeSysNo;
    }

    public void setStoreSysNo(int storeSysNo) {
        this.storeSysNo = storeSysNo;
    }

    public int getCitySysNo() {
        return citySysNo;
    }

    public void setCitySysNo(int citySysNo) {
        this.citySysNo = citySysNo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    //</editor-fold>
}
