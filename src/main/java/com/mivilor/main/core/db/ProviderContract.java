/*
 * Holds the content URIs that callers use to reach each provider's data, one nested class per data
 * set, each adding the BaseColumns column names. Address data has its own authority. The remaining
 * four share com.mivilor.sam.provider.
 */
package com.mivilor.main.core.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URIs for the app's providers. Most share the authority "com.mivilor.sam.provider".
 */
public final class ProviderContract {


    public static final class LogData implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.mivilor.sam.provider/logdata");

    }

    public static final class AddressData implements BaseColumns {
        /**
         * Must stay equal to the authority and path registered in AddressdbProvider's UriMatcher,
         * or every call through it throws "Unknown URI".
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.mivilor.sam.addressProvider/addressdata");
    }

    public static final class ConfigData implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.mivilor.sam.provider/configdata");
    }

    public static final class RecentlyBrowse implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.mivilor.sam.provider/recentlybrowse");

    }


    public static final class CacheData implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.mivilor.sam.provider/cachedata");
    }

}
