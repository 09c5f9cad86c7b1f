package com.mivilor.main.core.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.ClientInfo;
import com.mivilor.main.core.datastorage.Storage;

import java.util.Locale;

/** The language the user chose in the language settings ("" follows the system, "zh", "en"). */
public class AppInfoUtil {
    public static String getSavedLanguage() {
        return Storage.getString(ClientInfo.LANGUAGE_KEY, "");
    }

    /** Puts the chosen language into the app's resources; with none chosen the system's stays. */
    public static void applyLanguage() {
        String language = getSavedLanguage();
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Resources res = AppContext.APP.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(new Locale(language));
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
