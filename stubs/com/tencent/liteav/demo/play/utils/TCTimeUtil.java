// Stand-in for the LiteAV player demo's TCTimeUtil (com.tencent.liteav.demo.play.utils), which is not
// served here: seconds as mm:ss (hh:mm:ss from an hour on).
package com.tencent.liteav.demo.play.utils;

import java.util.Locale;

public class TCTimeUtil {
    public static String formattedTime(long second) {
        long h = second / 3600, m = second % 3600 / 60, s = second % 60;
        return h > 0 ? String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.ROOT, "%02d:%02d", m, s);
    }
}
