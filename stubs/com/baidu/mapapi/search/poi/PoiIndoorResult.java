package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's PoiIndoorResult, which is not served here: never delivered. */
public class PoiIndoorResult extends SearchResult {
}
