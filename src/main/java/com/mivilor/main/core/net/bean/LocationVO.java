/*
 * Serializable holder for one location result: address parts as strings, coordinates and altitude
 * as doubles, a coordinate type name, a numeric location type and a list of nearby PoiInfo
 * entries. It only stores what callers set, with no checks or conversions. Until their setters are
 * called, the doubles read 0.0, locType reads 0 and the strings read null.
 */
package com.mivilor.main.core.net.bean;

import com.baidu.mapapi.search.core.PoiInfo;
import java.io.Serializable;
import java.util.List;

/** A location fix with its address and the places nearby. */
public class LocationVO implements Serializable {
    /**
     * A fixed version id, so Java serialization does not derive one from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    private String addrStr;
    private String province;
    /**
     * Stored independently of province; neither setter touches the other field.
     */
    private String originProvinceName;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    private double latitude;
    private double longitude;
    private double altitude;
    private String coorType;
    /**
     * Stored as given; this class attaches no meaning to its values.
     */
    private int locType;
    /**
     * The list set here is stored and returned as the same reference, and Java serialization of
     * this object writes the list and its elements too.
     */
    private List<PoiInfo> poi;

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getOriginProvinceName() {
        return originProvinceName;
    }

    public void setOriginProvinceName(String originProvinceName) {
        this.originProvinceName = originProvinceName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public List<PoiInfo> getPoi() {
        return poi;
    }

    public void setPoi(List<PoiInfo> poi) {
        this.poi = poi;
    }

}
