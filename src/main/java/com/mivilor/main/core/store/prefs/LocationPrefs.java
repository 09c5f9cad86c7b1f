package com.mivilor.main.core.store.prefs;

import com.mivilor.main.core.datastorage.Storage;

/** Location and language settings kept in the app's storage. */
public class LocationPrefs {
    private static final String LANGUAGE_CHANGED = "location.language_changed";

    public static void setLanguageChanged(boolean changed) {
        Storage.put(LANGUAGE_CHANGED, changed);
    }
}
