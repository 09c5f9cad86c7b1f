/*
 * Mutable city holder with a nullable Long id and a name. Setters store values unchecked, so null
 * is kept as given.
 */
package com.mivilor.main.sam.home.province.vo;

import java.io.Serializable;

/** A city: id and name. */
public class CityVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String cityName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

}
