/*
 * One receiver's name, phone numbers, street address and region for checkout, with province, city
 * and county each stored as an id plus a name. Every field has a setter, so callers can fill or
 * edit a receiver field by field. No setter checks its input or keeps an id in step with the
 * matching name, so a caller changing a region must update both.
 */
package com.mivilor.main.sam.pay.vo;

import java.io.Serializable;

public class ShoppingReceiverDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts null and is assigned through setId, declared last in the class.
     */
    private Long id;
    private String name;
    private String address;
    /**
     * mobileNum and phoneNum are separate Strings; either or both may be null.
     */
    private String mobileNum;
    private String phoneNum;
    /**
     * provinceId and cityId start null, unlike countyId below, so a fresh object reports a county
     * id of 0 but no province or city id.
     */
    private Long provinceId;
    private String provinceName;
    private Long cityId;
    private String cityName;
    private Long countyId = 0L; // 0 when none is chosen: a store's pick-up receiver has none
    private String countyName;
    private String defaultAddr;
    /**
     * A primitive boolean read through getChecked, starting false.
     */
    private boolean checked;
    /**
     * An int rather than a boolean, starting at 0; its other values are not interpreted in this
     * class.
     */
    private int selfPickUp;

    public Long getId() {
        return id;
    }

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

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Long provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Long getCountyId() {
        return countyId;
    }

    /**
     * Accepts null too, which replaces the 0 default with null.
     */
    public void setCountyId(Long countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(String defaultAddr) {
        this.defaultAddr = defaultAddr;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSelfPickUp() {
        return selfPickUp;
    }

    public void setSelfPickUp(int selfPickUp) {
        this.selfPickUp = selfPickUp;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
