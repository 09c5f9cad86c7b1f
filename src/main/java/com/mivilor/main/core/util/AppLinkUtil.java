package com.mivilor.main.core.util;

import android.app.Activity;
import android.text.TextUtils;

import com.mivilor.main.core.app.AppContext;

/** Opens a link that a screen was handed (a sam:// page) as if the user had followed it. */
public class AppLinkUtil {
    public static void openAppLink(Activity from, String url, String source) {
        if (!TextUtils.isEmpty(url)) {
            AppContext.startActivity(from, AppContext.getUrlIntent(url, source, null));
        }
    }
}
