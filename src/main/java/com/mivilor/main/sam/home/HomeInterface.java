package com.mivilor.main.sam.home;

/** What the home page's content is told: the place, the login or the store changed. */
public interface HomeInterface {
    void onProvinceChange();

    void onLoginStatusChange();

    void onWalmartChange(Long unWalmartCityId);
}
