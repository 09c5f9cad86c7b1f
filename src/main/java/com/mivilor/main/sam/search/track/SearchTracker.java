/*
 * Sends search analytics events and page views by passing a few values into fixed positions of the
 * inherited tracking calls, leaving the other positions null or empty.
 */
package com.mivilor.main.sam.search.track;

import com.mivilor.main.core.tracker.Analytics;

public class SearchTracker extends Analytics {


    public static void trackPosition(int position, String keyword, int countSearch) {
        // Adds one to the position, so the first item is reported as 1.
        sendEvent("", "", position + 1 + "", keyword + "", countSearch + "");
    }

    /**
     * 搜索结果页埋点
     */
    public static void trackKeywordResult(String keyword, Integer size) {
        trackParams("",null, keyword,
                null, null, null, null, null, null, size+"", null,null, null,
                null,"", null, null);
    }

    public static void trackDefault() {
        trackPage("");
    }
    private static void sendEvent(String pname, String key1, String key2, String key3, String key4) {
        // String.valueOf turns a null key into the text "null".
        trackEvent(pname, null, null, null, null, null, null, String.valueOf(key3), null, null, null, null, null, null, "", String.valueOf(key1), String.valueOf(key2), null, String.valueOf(key4));
    }
}
