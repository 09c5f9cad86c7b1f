/*
 * Serializable holder for one province: its id, its name and the CityVO list under it, with plain
 * getters and setters and no checks on any value.
 */
package com.mivilor.main.sam.home.province.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 省份数据结构。
 */
public class ProvinceVO implements Serializable{


    private static final long serialVersionUID = -6515558502400325765L;
    /**
     * 省份下的市集合
     */
    private List<CityVO> cityList;
    /**
     * 省份ID
     */
    private Long id;
    /**
     * 省份名称
     */
    private String name;

    public List<CityVO> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityVO> cityList) {
        this.cityList = cityList;
    }

    /**
     * The accessors are named provinceId and provinceName while the fields are id and name, so
     * code that maps by getter name and code that maps by field see different property names.
     */
    public Long getProvinceId() {
        return id;
    }

    public void setProvinceId(Long provinceId) {
        this.id = provinceId;
    }

    public String getProvinceName() {
        return name;
    }

    public void setProvinceName(String provinceName) {
        this.name = provinceName;
    }
}
