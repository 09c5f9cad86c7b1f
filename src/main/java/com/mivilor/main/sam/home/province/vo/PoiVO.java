/*
 * Mutable place record of name, address and city strings. PoiAddressAdapter shows its name and
 * address in a row, while the city is carried along but not shown there. Setters store values as
 * given, null included.
 */
package com.mivilor.main.sam.home.province.vo;

import java.io.Serializable;

/** A searched place kept in the address history. */
public class PoiVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

}
