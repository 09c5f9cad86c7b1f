package com.mivilor.main.sam.cart.view.output;

import java.io.Serializable;

public class InsertOrUpdateAddressInputVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private long provinceId;
    private long cityId;
    private String cityName;

    public Long getId() {
        return id;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
