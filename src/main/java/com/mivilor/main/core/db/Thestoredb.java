/*
 * Defines the content provider contract: the authority strings, one content URI per table, the
 * column names and a default sort order for each table. Five tables live under AUTHORITY, and
 * AddressData lives under the separate AUTHORITY_ADDRESS. Each table class implements BaseColumns,
 * so it also inherits the _ID and _COUNT column names.
 */
package com.mivilor.main.core.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content provider table and column definitions
 */
public final class Thestoredb {
    public static final String AUTHORITY = "com.mivilor.sam.provider";

    public static final class LogData implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/logdata");

        public static final String LOG = "log";

        public static final String CREATED_DATE = "created_date";

        /**
         * Evaluates to "created_date ASC", an ORDER BY clause that returns log rows oldest first.
         */
        public static final String DEFAULT_SORT_ORDER = CREATED_DATE + " ASC";

    }
    /**
     * Columns for stored request results: the URL, HTTP method, parameters and province id, plus
     * the stored result, a version code and a cache time in milliseconds.
     */
    public static final class CacheData implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/cachedata");

        public static final String HTTPURL = "httpurl";

        public static final String HTTPMETHOD = "httpmethod";

        public static final String PARAM = "param";

        public static final String PROVINCEID = "provinceid";

        public static final String CACHERESULT = "cacheresult";

        public static final String VERSIONCODE = "versioncode";

        public static final String CACHETIMEINMILLIS = "cachetimeinmillis";

        public static final String MODIFIED_DATE = "modified_date";

        public static final String CREATED_DATE = "created_date";

        /**
         * Evaluates to "modified_date DESC", so the most recently modified rows come first;
         * ConfigData, Unionkey, RecentlyBrowse and AddressData use the same ordering.
         */
        public static final String DEFAULT_SORT_ORDER = MODIFIED_DATE
                + " DESC";


    }

    public static final class ConfigData implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/configdata");

        /**
         * Rows pair a main key and two subkeys with one MAINVALUE column; nothing here makes the
         * key columns unique, so that depends on the provider's schema.
         */
        public static final String MAINKEY = "mainkey";

        public static final String SUBKEY1 = "subkey1";

        public static final String SUBKEY2 = "subkey2";

        public static final String MAINVALUE = "mainvalue";

        public static final String MODIFIED_DATE = "modified_date";

        public static final String CREATED_DATE = "created_date";

        public static final String DEFAULT_SORT_ORDER = MODIFIED_DATE
                + " DESC";


    }
    public static final class Unionkey implements BaseColumns {

        /**
         * Table with a single data column, unionkey, besides the inherited _ID and the two date
         * columns.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/unionkey");

        public static final String UNIONKEY = "unionkey";

        public static final String MODIFIED_DATE = "modified_date";

        public static final String CREATED_DATE = "created_date";

        public static final String DEFAULT_SORT_ORDER = MODIFIED_DATE
                + " DESC";


    }

    /**
     * Product fields are kept flat, one row per entry, and ordering by modified_date DESC lists
     * the most recently updated entries first.
     */
    public static final class RecentlyBrowse implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/recentlybrowse");

        public static final String PMID = "pmid";

        public static final String PRODUCTID = "productid";

        public static final String CNNAME = "cnname";

        public static final String MINIDEFAULTPRODUCTURL = "minidefaultproducturl";

        public static final String MIDDLEDEFAULTPRODUCTURL = "middledefaultproducturl";

        public static final String ISPHONEEXCLUSIVE = "isphoneexclusive";

        public static final String ISGROUPON = "isgroupon";

        public static final String PRICE = "price";

        public static final String MARKETPRICE = "marketprice";

        public static final String GROUPONID = "grouponid";

        public static final String GROUPONCATEGORYID = "grouponcategoryid";

        public static final String GROUPONAREAID = "grouponareaid";

        public static final String MODIFIED_DATE = "modified_date";

        public static final String CREATED_DATE = "created_date";

        public static final String ISSERIESPRODUCT = "isseriesproduct";

        public static final String EXPERIENCECOUNT = "experiencecount";

        public static final String PEOPLENUMBER = "peoplenumber";

        public static final String ISMALL = "ismall";

        public static final String PROVINCEID = "provinceid";

        public static final String PROMOTIONID = "promotionid";

        public static final String PROMOTIONPRICE = "promotionprice";

        public static final String CANBUY = "canbuy";

        public static final String MERCHANTID = "merchantid";

        public static final String SHOPPINGCOUNT = "shoppingcount";

        public static final String SCORE = "score";

        public static final String DEFAULT_SORT_ORDER = MODIFIED_DATE
                + " DESC";


    }

    public static final class AddressData implements BaseColumns {

        /**
         * Uses AUTHORITY_ADDRESS, so address rows go through a different provider authority than
         * the other tables. The constant is declared later in the class, which works because a
         * static final String set from a literal is a compile-time constant.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + Thestoredb.AUTHORITY_ADDRESS + "/addressdata");

        public static final String LEVEL = "level";

        public static final String SID = "sid";

        public static final String PID = "pid";

        public static final String NAME = "name";

        public static final String POSTCODE = "postcode";

        public static final String MODIFIED_DATE = "modified_date";

        public static final String CREATED_DATE = "created_date";

        public static final String DEFAULT_SORT_ORDER = MODIFIED_DATE
                + " DESC";
    }

    /**
     * Must match the authority of the provider that serves AddressData.
     */
    public static final String AUTHORITY_ADDRESS = "com.mivilor.sam.addressProvider";

}
