package com.mivilor.main.sam.home.province.vo;

import java.io.Serializable;

/** A place as the server resolves it: its province and city. */
public class AddressVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private ProvinceVO province;
    private CityVO city;

    public ProvinceVO getProvince() {
        return province;
    }

    public void setProvince(ProvinceVO province) {
        this.province = province;
    }

    public CityVO getCity() {
        return city;
    }

    public void setCity(CityVO city) {
        this.city = city;
    }

}
