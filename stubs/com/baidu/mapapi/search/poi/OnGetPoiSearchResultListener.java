package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu search SDK's listener, which is not served here (see {@link PoiSearch}). */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
