/*
 * Reads a dot-separated refer string, stores one part of it and reports a page view built from
 * three other parts.
 */
package com.mivilor.main.sam.web.tracking;

import android.text.TextUtils;

import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.tracker.Tracker;

public class TrackReferHelper extends Tracker {

    public static void trackReferPage(String refer) {
        if (!TextUtils.isEmpty(refer)) {
            String[] strings = refer.split("\\.");
            // "a.b.c.d.e.f" stores "b" and tracks a, c and e; fewer than six parts, or an empty
            // string, records nothing.
            if (strings.length>=6) {
                Storage.put("track.refer_page_value", (Object) strings[1]);
                TrackReferHelper.trackPage(strings[0], strings[2], strings[4]);
            }
        }
    }

}
