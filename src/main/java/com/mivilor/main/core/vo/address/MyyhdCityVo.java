/*
 * Serializable holder for a city's id and name, set and read through plain accessors.
 */
package com.mivilor.main.core.vo.address;

import java.io.Serializable;

/** A city of the stored address tree. */
public class MyyhdCityVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so an id that was never set is null and not 0.
     */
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
