package com.mivilor.main.sam.web.tracking;

import android.text.TextUtils;

import com.mivilor.main.core.data.CacheStore;
import com.mivilor.main.core.tracker.Analytics;

public class TrackReferHelper extends Analytics {

    public static void trackReferPage(String refer) {
        if (!TextUtils.isEmpty(refer)) {
            String[] strings = refer.split("\\.");
            if (strings.length>=6) {
                CacheStore.put("track.refer_page_value", (Object) strings[1]);
                TrackReferHelper.trackPage(strings[0], strings[2], strings[4]);
            }
        }
    }

}
