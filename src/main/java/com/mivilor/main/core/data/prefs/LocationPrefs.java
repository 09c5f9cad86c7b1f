/*
 * Reads and writes the chosen delivery location and related flags. Province and city ids go
 * through Settings; names, addresses, the merchant list and boolean flags go to Storage under keys
 * prefixed with "location.", so setCityName("X") is stored under "location.cityName". String
 * getters return an empty string when nothing is stored. The session id is the one value read from
 * a key outside that prefix.
 */
package com.mivilor.main.core.data.prefs;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.vo.home.MerchantVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The delivery place the user chose (province and city ids in {@link Settings}, the rest in {@link Storage}),
 * the stores that serve it, and a few start flags.
 */
public class LocationPrefs {
    private static final String KEY = "location.";

    private static String get(String name) {
        // Empty string is the default, so callers get "" rather than null for a value never set.
        return Storage.getString(KEY + name, "");
    }

    /**
     * Takes Object so strings and booleans share the same prefixed key scheme; the boolean getters
     * below read those keys back with Storage.getBoolean.
     */
    private static void set(String name, Object value) {
        Storage.put(KEY + name, value);
    }

    public static Long getProvinceId() {
        return Settings.getProvinceId();
    }

    public static void setProvinceId(Long id) {
        Settings.setProvinceId(id);
    }

    public static Long getCityId() {
        return Settings.getCityId();
    }

    /**
     * Passes the Context on to Settings.getCityId instead of using the no-argument form.
     */
    public static Long getCityId(Context context) {
        return Settings.getCityId(context);
    }

    /**
     * Returns the same value as getCityId().
     */
    public static Long getCurrentCityId() {
        return Settings.getCityId();
    }

    public static void setCityId(Long id) {
        Settings.setCityId(id);
    }

    /**
     * Unlike the province and city ids, the county id is kept in Storage, as a string.
     */
    public static void setCountyId(String id) {
        set("countyId", id);
    }

    public static String getProvinceName() {
        return get("provinceName");
    }

    public static void setProvinceName(String name) {
        set("provinceName", name);
    }

    public static String getCityName() {
        return get("cityName");
    }

    public static void setCityName(String name) {
        set("cityName", name);
    }

    public static String getCountyName() {
        return get("countyName");
    }

    public static void setCountyName(String name) {
        set("countyName", name);
    }

    /**
     * District and county are the same stored value: this reads "location.countyName".
     */
    public static String getDistrictName() {
        return getCountyName();
    }

    public static String getTownName() {
        return get("townName");
    }

    public static String getAddressName() {
        return get("addressName");
    }

    public static void setAddressName(String name) {
        set("addressName", name);
    }

    public static String getAddress() {
        return get("address");
    }

    public static void setAddress(String address) {
        set("address", address);
    }

    public static void setDetailAddress(String address) {
        set("detailAddress", address);
    }

    public static void setSearchName(String name) {
        set("searchName", name);
    }

    public static void setSearchAddress(String address) {
        set("searchAddress", address);
    }

    public static String getReceiverId() {
        return get("receiverId");
    }

    public static void setReceiverId(String id) {
        set("receiverId", id);
    }

    public static void setSupportCityNames(String names) {
        set("supportCityNames", names);
    }

    /** The home page's last answer, as JSON. */
    public static String getHomeAdv() {
        return get("homeAdv");
    }

    public static String getSessionId() {
        // Reads "cart.session_id" directly, outside the "location." prefix.
        return Storage.getString("cart.session_id", "");
    }

    public static List<MerchantVO> getMerchants() {
        // Parses the JSON list that setMerchants saved; Gson yields null for an empty string, so
        // with nothing stored the result falls back to an empty list.
        List<MerchantVO> merchants = DataHelper.gson.fromJson(get("merchants"),
                new TypeToken<List<MerchantVO>>() {
                }.getType());
        return merchants == null ? new ArrayList<MerchantVO>() : merchants;
    }

    /**
     * Stores the list as JSON, the format getMerchants parses back.
     */
    public static void setMerchants(List<MerchantVO> merchants) {
        set("merchants", DataHelper.gson.toJson(merchants));
    }

    public static boolean isUseCachedAddress() {
        // Defaults to false when the key was never written.
        return Storage.getBoolean(KEY + "useCachedAddress", false);
    }

    public static void setUseCachedAddress(boolean use) {
        set("useCachedAddress", use);
    }

    /**
     * Defaults to true, so the tip shows until setShowLanguageTip(false) is called.
     */
    public static boolean isShowLanguageTip() {
        return Storage.getBoolean(KEY + "showLanguageTip", true);
    }

    public static void setShowLanguageTip(boolean show) {
        set("showLanguageTip", show);
    }

    public static void setLanguageChanged(boolean changed) {
        set("languageChanged", changed);
    }

    public static void setLoginFlag(boolean flag) {
        set("loginFlag", flag);
    }
}
