package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's result base, which is not served here. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
