package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu search SDK's city search option, which is not served here. */
public class PoiCitySearchOption {
    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int capacity) {
        return this;
    }

    public PoiCitySearchOption pageNum(int num) {
        return this;
    }
}
