/*
 * Exposes six SQLite tables to other components through the ContentProvider query, insert, update
 * and delete calls, plus a batch call that groups them. A static UriMatcher turns each incoming
 * URI into an integer code. Each method switches on that code to pick a table name, then adds
 * default projections, sort orders or values, and for item URIs ANDs an _id test into the
 * selection. It runs the statement on a database from the one shared DatabaseHelper and then
 * notifies the ContentResolver. The nested DatabaseHelper builds the schema from its column-name
 * classes when the file is created and again on every open, and drops all tables when the version
 * changes.
 */
package com.mivilor.main.core.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Content provider over one SQLite file holding six tables. Each table but address_data (served by
 * AddressdbProvider under its own authority) has a collection route and a "/#" item route, and
 * logdata's item route is registered but handled by no method. Defaults are filled in on insert
 * and modified_date is stamped on update.
 */
public class ThestoredbProvider extends ContentProvider {

    /**
     * File name passed to SQLiteOpenHelper. Changing it makes the helper create a new, empty
     * database under the new name; nothing here deletes the old file.
     */
    private static final String DATABASE_NAME = "thestoredb.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops every table and all its
     * rows. Setting it below the version stored in an existing file hits SQLiteOpenHelper's
     * default onDowngrade, which throws, because this helper does not override that method.
     */
    private static final int DATABASE_VERSION = 9;
    /**
     * Table names are used by the switches and by the CREATE statements. onUpgrade spells the same
     * six names as literals in its DROP statements, so a rename has to change both places or the
     * old table survives upgrades.
     */
    private static final String CACHE_DATA_TABLENAME = "cache_data";
    private static final String UNIONKEY_TABLENAME = "unionkey";
    private static final String RECENTLY_BROWSE_TABLENAME = "recently_browse";
    private static final String CONFIG_DATA_TABLENAME = "config_data";
    private static final String ADDRESS_DATA_TABLENAME = "address_data";
    private static final String LOG_DATA_TABLENAME = "log_data";
    /**
     * Default column lists, assigned once in the static block and used only when a caller passes a
     * null or zero-length projection. Each is written as literal strings, so it must keep matching
     * the column constants and CREATE statements in DatabaseHelper, or default queries fail or
     * leave out columns.
     */
    private static final String[] sCacheDataProjection;
    private static final String[] sUnionkeyProjection;
    private static final String[] sRecentlyBrowseProjection;
    private static final String[] sConfigDataProjection;
    private static final String[] sAddressDataProjection;
    private static final String[] sLogDataProjection;
    /**
     * Route codes: 101 to 106 for collection paths and 201 to 206 for paths ending in a number.
     * The switches only need them to be distinct and different from -1, the value the matcher
     * returns when nothing matches.
     */
    private static final int CACHEDATA = 101;
    private static final int UNIONKEY = 102;
    private static final int RECENTLYBROWSE = 103;
    private static final int CONFIGDATA = 104;
    private static final int ADDRESSDATA = 105;
    private static final int LOGDATA = 106;
    private static final int CACHEDATA_ID = 201;
    private static final int UNIONKEY_ID = 202;
    private static final int RECENTLYBROWSE_ID = 203;
    private static final int CONFIGDATA_ID = 204;
    private static final int ADDRESSDATA_ID = 205;
    private static final int LOGDATA_ID = 206;
    /**
     * Built once in the static block and then only read, so every provider method sees the same
     * routes.
     */
    private static final UriMatcher sUriMatcher;
    /**
     * Set in onCreate before the framework delivers any other call. Every method takes its
     * database from this helper, so batch operations and single calls share one connection object.
     */
    private DatabaseHelper mOpenHelper;
    
    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the file. The database is created, upgraded or
        // opened lazily by the first getReadableDatabase or getWritableDatabase call made from
        // query or a write method.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
    	// getWritableDatabase returns the same open database object on each call, so the insert,
    	// update and delete calls that super.applyBatch makes below write inside this transaction.
    	// If any operation throws, setTransactionSuccessful is skipped and endTransaction rolls
    	// back every earlier operation in the batch.
    	final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The base implementation applies the operations in list order. It dispatches each one
			// back to this provider's insert, update or delete, and collects their results into
			// the returned array.
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			// The loop below sits in the finally block, so it notifies even when the batch failed
			// and was rolled back. The individual write methods have already notified during the
			// batch, before commit, so observers can hear about the same URI twice.
			db.endTransaction();
			// Only consecutive repeats are skipped: operations on URIs A, A, B, A produce three
			// notifications, for A, B and A.
			Uri lastUri = null;
	        for (ContentProviderOperation opt : operations) {
	            if (!opt.getUri().equals(lastUri)) {
	                lastUri = opt.getUri();
	                getContext().getContentResolver().notifyChange(opt.getUri(), null);
	            }
	        }
		}
    }
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	// Stays empty on every route except the log collection. Only that route passes it to the
    	// query overload that takes a limit.
    	String sLimit = "";
        // Every case either assigns a real table name or throws, so the empty start value never
        // reaches SQLite.
        String TABLE_NAME = "";
        switch (sUriMatcher.match(uri)) {
        case CACHEDATA:
            TABLE_NAME = CACHE_DATA_TABLENAME;
            // A null or zero-length projection becomes the table's full column list. Any other
            // projection goes to SQLite as given.
            if (projection == null || projection.length == 0)
            	projection = sCacheDataProjection;
            // A null or empty sort order becomes modified_date DESC, which puts the most recently
            // changed rows first.
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.CacheData.DEFAULT_SORT_ORDER;
            break;
        case UNIONKEY:
        	TABLE_NAME = UNIONKEY_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sUnionkeyProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.Unionkey.DEFAULT_SORT_ORDER;
            break;
        case RECENTLYBROWSE:
            TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sRecentlyBrowseProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.RecentlyBrowse.DEFAULT_SORT_ORDER;
            break;
        case CONFIGDATA:
            TABLE_NAME = CONFIG_DATA_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sConfigDataProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.ConfigData.DEFAULT_SORT_ORDER;
            break;
        case ADDRESSDATA:
        	TABLE_NAME = ADDRESS_DATA_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sAddressDataProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.AddressData.DEFAULT_SORT_ORDER;
            break;
        // Example: sortOrder "50" gives ORDER BY created_date ASC LIMIT 50, the fifty oldest log
        // rows. A null or empty sortOrder gives all rows, oldest first.
        case LOGDATA:
            TABLE_NAME = LOG_DATA_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sLogDataProjection;
            // for log data the sortOrder argument carries the row limit
            if(!TextUtils.isEmpty(sortOrder)) {
            	sLimit = sortOrder;
	        }
            // Set unconditionally, so a caller cannot change the order of log rows.
            sortOrder = DatabaseHelper.LogData.DEFAULT_SORT_ORDER;
            break;
        // getPathSegments().get(1) is the numeric segment after the table path. For
        // ".../cachedata/42", segment 0 is "cachedata" and segment 1 is "42".
        case CACHEDATA_ID:
            TABLE_NAME = CACHE_DATA_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sCacheDataProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.CacheData.DEFAULT_SORT_ORDER;
            if (TextUtils.isEmpty(selection)) {
            	// The "#" pattern in the matcher admits only digits, so the second path segment is
            	// a number before it is pasted into SQL. For ".../cachedata/42" with no selection
            	// this gives "_id = 42". A caller selection "x=?" becomes "(x=?) AND _id = 42".
            	selection = DatabaseHelper.CacheData._ID + " = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND " + DatabaseHelper.CacheData._ID + " = " + uri.getPathSegments().get(1);
            }
            break;
        // Same shape as the cachedata item route: the caller's selection is parenthesised ahead of
        // the _id test, and selectionArgs still bind only to the caller's "?" marks.
        case UNIONKEY_ID:
        	TABLE_NAME = UNIONKEY_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sUnionkeyProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.Unionkey.DEFAULT_SORT_ORDER;
            if (TextUtils.isEmpty(selection)) {
            	selection = DatabaseHelper.Unionkey._ID + " = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND " + DatabaseHelper.Unionkey._ID + " = " + uri.getPathSegments().get(1);
            }
            break;
        // Same id narrowing as the cachedata item route, with the recently_browse defaults.
        case RECENTLYBROWSE_ID:
            TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sRecentlyBrowseProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.RecentlyBrowse.DEFAULT_SORT_ORDER;
            if (TextUtils.isEmpty(selection)) {
            	selection = DatabaseHelper.RecentlyBrowse._ID + " = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND " + DatabaseHelper.RecentlyBrowse._ID + " = " + uri.getPathSegments().get(1);
            }
            break;
        // Same id narrowing as the cachedata item route, with the config_data defaults.
        case CONFIGDATA_ID:
            TABLE_NAME = CONFIG_DATA_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sConfigDataProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.ConfigData.DEFAULT_SORT_ORDER;
            if (TextUtils.isEmpty(selection)) {
            	selection = DatabaseHelper.ConfigData._ID + " = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND " + DatabaseHelper.ConfigData._ID + " = " + uri.getPathSegments().get(1);
            }
            break;
        case ADDRESSDATA_ID:
        	TABLE_NAME = ADDRESS_DATA_TABLENAME;
            if (projection == null || projection.length == 0)
            	projection = sAddressDataProjection;
            if(TextUtils.isEmpty(sortOrder))
            	sortOrder = DatabaseHelper.AddressData.DEFAULT_SORT_ORDER;
            if (TextUtils.isEmpty(selection)) {
            	selection = DatabaseHelper.AddressData._ID + " = " + uri.getPathSegments().get(1);
            } else {
            	selection = "(" + selection + ") AND " + DatabaseHelper.AddressData._ID + " = " + uri.getPathSegments().get(1);
            }
            break;
        // Reached for any URI the matcher maps to -1 and for registered codes that have no case
        // here.
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The returned cursor stays open and belongs to the caller, who must close it.
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c;
        // Matching the same URI again yields the same code, so the limit overload runs exactly for
        // the log collection route, where sLimit may hold a value.
        if(LOGDATA == sUriMatcher.match(uri))
        	c = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder, sLimit);
    	else
        	c = db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        return c;
    }
    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, so the provider reports no MIME type for any of its routes.
        return null;
    }
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Resources.getSystem holds only framework resources. The default text used below is
        // therefore the platform's localized "untitled" string, not an app string.
        Resources r = Resources.getSystem();
        ContentValues values;
        // When initialValues is non-null it is the caller's own object. The defaults added below
        // therefore remain in the caller's ContentValues after the call returns.
        if (initialValues != null)
        	values = initialValues;
        else
        	values = new ContentValues();
        // One timestamp per call: when both date columns are defaulted, created_date and
        // modified_date hold the same millisecond value.
        Long now = Long.valueOf(System.currentTimeMillis());
        String TABLE_NAME = "";
        // SQLiteDatabase.insert uses this column only when values is empty, to insert an explicit
        // NULL. Every branch below adds at least two defaults, so values is never empty by the
        // time insert runs.
        String nullColumnHack = "_id";
        switch (sUriMatcher.match(uri)) {
        case CACHEDATA:
        	TABLE_NAME = CACHE_DATA_TABLENAME;
        	nullColumnHack = DatabaseHelper.CacheData.HTTPMETHOD;
            // containsKey tests only whether the key is present. A key the caller put with a null
            // value is kept as NULL and is not replaced by the default.
            if (values.containsKey(DatabaseHelper.CacheData.HTTPMETHOD) == false)
                values.put(DatabaseHelper.CacheData.HTTPMETHOD, r.getString(android.R.string.untitled));
            // The remaining text columns default to the empty string. The date columns below
            // default to the current time in milliseconds.
            if (values.containsKey(DatabaseHelper.CacheData.HTTPURL) == false)
                values.put(DatabaseHelper.CacheData.HTTPURL, "");
            if (values.containsKey(DatabaseHelper.CacheData.PARAM) == false)
            	values.put(DatabaseHelper.CacheData.PARAM, "");
            if (values.containsKey(DatabaseHelper.CacheData.PROVINCEID) == false)
            	values.put(DatabaseHelper.CacheData.PROVINCEID, "");
            if (values.containsKey(DatabaseHelper.CacheData.CACHETIMEINMILLIS) == false)
            	values.put(DatabaseHelper.CacheData.CACHETIMEINMILLIS, "");
            if (values.containsKey(DatabaseHelper.CacheData.CACHERESULT) == false)
            	values.put(DatabaseHelper.CacheData.CACHERESULT, "");
            if (values.containsKey(DatabaseHelper.CacheData.VERSIONCODE) == false)
            	values.put(DatabaseHelper.CacheData.VERSIONCODE, "");
            if (values.containsKey(DatabaseHelper.CacheData.CREATED_DATE) == false)
                values.put(DatabaseHelper.CacheData.CREATED_DATE, now);
            if (values.containsKey(DatabaseHelper.CacheData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.CacheData.MODIFIED_DATE, now);
            break;
        // Unionkey rows default only their key text and the two dates.
        case UNIONKEY:
        	TABLE_NAME = UNIONKEY_TABLENAME;
        	nullColumnHack = DatabaseHelper.Unionkey.UNIONKEY;
            if (values.containsKey(DatabaseHelper.Unionkey.UNIONKEY) == false)
                values.put(DatabaseHelper.Unionkey.UNIONKEY, r.getString(android.R.string.untitled));
            if (values.containsKey(DatabaseHelper.Unionkey.CREATED_DATE) == false)
                values.put(DatabaseHelper.Unionkey.CREATED_DATE, now);
            if (values.containsKey(DatabaseHelper.Unionkey.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.Unionkey.MODIFIED_DATE, now);
            break;
        // Apart from productid, which gets the untitled default, and the two dates, every
        // recently_browse column defaults to the empty string.
        case RECENTLYBROWSE:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
        	nullColumnHack = DatabaseHelper.RecentlyBrowse.PRODUCTID;
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.PRODUCTID) == false)
                values.put(DatabaseHelper.RecentlyBrowse.PRODUCTID, r.getString(android.R.string.untitled));
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.PMID) == false)
                values.put(DatabaseHelper.RecentlyBrowse.PMID, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.MERCHANTID) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.MERCHANTID, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.CNNAME) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.CNNAME, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.MINIDEFAULTPRODUCTURL) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.MINIDEFAULTPRODUCTURL, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.MIDDLEDEFAULTPRODUCTURL) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.MIDDLEDEFAULTPRODUCTURL, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.MARKETPRICE) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.MARKETPRICE, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.PRICE) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.PRICE, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.CANBUY) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.CANBUY, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.SCORE) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.SCORE, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.EXPERIENCECOUNT) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.EXPERIENCECOUNT, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.SHOPPINGCOUNT) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.SHOPPINGCOUNT, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.PROMOTIONID) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.PROMOTIONID, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.PROMOTIONPRICE) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.PROMOTIONPRICE, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.PROVINCEID) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.PROVINCEID, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.ISGROUPON) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.ISGROUPON, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.ISMALL) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.ISMALL, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.ISSERIESPRODUCT) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.ISSERIESPRODUCT, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.ISPHONEEXCLUSIE) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.ISPHONEEXCLUSIE, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.PEOPLENUMBER) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.PEOPLENUMBER, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.GROUPONID) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.GROUPONID, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.GROUPONCATEGORYID) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.GROUPONCATEGORYID, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.GROUPONAREAID) == false)
            	values.put(DatabaseHelper.RecentlyBrowse.GROUPONAREAID, "");
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.CREATED_DATE) == false)
                values.put(DatabaseHelper.RecentlyBrowse.CREATED_DATE, now);
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.RecentlyBrowse.MODIFIED_DATE, now);
            break;
        // The config_data key column gets the untitled default. The sub keys and the value default
        // to empty strings.
        case CONFIGDATA:
        	TABLE_NAME = CONFIG_DATA_TABLENAME;
        	nullColumnHack = DatabaseHelper.ConfigData.MAINKEY;
            if (values.containsKey(DatabaseHelper.ConfigData.MAINKEY) == false)
                values.put(DatabaseHelper.ConfigData.MAINKEY, r.getString(android.R.string.untitled));
            if (values.containsKey(DatabaseHelper.ConfigData.SUBKEY1) == false)
                values.put(DatabaseHelper.ConfigData.SUBKEY1, "");
            if (values.containsKey(DatabaseHelper.ConfigData.SUBKEY2) == false)
            	values.put(DatabaseHelper.ConfigData.SUBKEY2, "");
            if (values.containsKey(DatabaseHelper.ConfigData.MAINVALUE) == false)
            	values.put(DatabaseHelper.ConfigData.MAINVALUE, "");
            if (values.containsKey(DatabaseHelper.ConfigData.CREATED_DATE) == false)
                values.put(DatabaseHelper.ConfigData.CREATED_DATE, now);
            if (values.containsKey(DatabaseHelper.ConfigData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.ConfigData.MODIFIED_DATE, now);
            break;
        // Same defaulting pattern for address_data: the first column gets the untitled string, and
        // name, postcode, pid and level get empty strings.
        case ADDRESSDATA:
        	TABLE_NAME = ADDRESS_DATA_TABLENAME;
        	nullColumnHack = DatabaseHelper.AddressData.SID;
            if (values.containsKey(DatabaseHelper.AddressData.SID) == false)
                values.put(DatabaseHelper.AddressData.SID, r.getString(android.R.string.untitled));
            if (values.containsKey(DatabaseHelper.AddressData.NAME) == false)
                values.put(DatabaseHelper.AddressData.NAME, "");
            if (values.containsKey(DatabaseHelper.AddressData.POSTCODE) == false)
            	values.put(DatabaseHelper.AddressData.POSTCODE, "");
            if (values.containsKey(DatabaseHelper.AddressData.PID) == false)
            	values.put(DatabaseHelper.AddressData.PID, "");
            if (values.containsKey(DatabaseHelper.AddressData.LEVEL) == false)
            	values.put(DatabaseHelper.AddressData.LEVEL, "");
            if (values.containsKey(DatabaseHelper.AddressData.CREATED_DATE) == false)
                values.put(DatabaseHelper.AddressData.CREATED_DATE, now);
            if (values.containsKey(DatabaseHelper.AddressData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.AddressData.MODIFIED_DATE, now);
            break;
        // The log table has no modified_date column, so only the log text and created_date are
        // defaulted. nullColumnHack stays "_id".
        case LOGDATA:
        	TABLE_NAME = LOG_DATA_TABLENAME;
            if (values.containsKey(DatabaseHelper.LogData.LOG) == false)
                values.put(DatabaseHelper.LogData.LOG, "");
            if (values.containsKey(DatabaseHelper.LogData.CREATED_DATE) == false)
                values.put(DatabaseHelper.LogData.CREATED_DATE, now);
            break;
        // Insert accepts only collection routes. A URI ending in a number, for example
        // ".../configdata/5", lands here and throws.
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // db.insert returns -1 when the row cannot be written. Because _id is declared INTEGER
        // PRIMARY KEY, a successful return value is the new row's _id.
        long rowId = db.insert(TABLE_NAME, nullColumnHack, values);
        if (rowId > 0) {
            // Example: inserting into ".../configdata" where SQLite assigns row 5 returns and
            // notifies ".../configdata/5". Observers of ".../configdata" receive it only if they
            // registered with descendants included.
            Uri periodUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(periodUri, null);
            return periodUri;
        }
        // android.database.SQLException is unchecked, so callers are not forced to catch it.
        // Inside applyBatch it aborts and rolls back the whole batch.
        throw new SQLException("Failed to insert row into " + uri);
    }
    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String TABLE_NAME = "";
        // The database is opened before the URI is checked, so an unknown URI still opens, creates
        // or upgrades the file before the exception is thrown.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
        // On collection routes the caller's where clause goes through unchanged. A null or empty
        // where removes every row in the table.
        case CACHEDATA:
        	TABLE_NAME = CACHE_DATA_TABLENAME;
            break;
        case UNIONKEY:
        	TABLE_NAME = UNIONKEY_TABLENAME;
            break;
        case RECENTLYBROWSE:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
            break;
        case CONFIGDATA:
        	TABLE_NAME = CONFIG_DATA_TABLENAME;
            break;
        case ADDRESSDATA:
        	TABLE_NAME = ADDRESS_DATA_TABLENAME;
            break;
        // Log rows can be removed only through the collection route, for example with a
        // created_date condition.
        case LOGDATA:
        	TABLE_NAME = LOG_DATA_TABLENAME;
            break;
        // Example: ".../cachedata/42" with where "httpurl=?" becomes "_id=42 AND (httpurl=?)".
        // With no where it becomes "_id=42". whereArgs bind only to the caller's "?" marks.
        case CACHEDATA_ID:
        	TABLE_NAME = CACHE_DATA_TABLENAME;
            where = new StringBuilder().append(DatabaseHelper.CacheData._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        case UNIONKEY_ID:
        	TABLE_NAME = UNIONKEY_TABLENAME;
            where = new StringBuilder().append(DatabaseHelper.Unionkey._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        case RECENTLYBROWSE_ID:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
            where = new StringBuilder().append(DatabaseHelper.RecentlyBrowse._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        case CONFIGDATA_ID:
        	TABLE_NAME = CONFIG_DATA_TABLENAME;
            where = new StringBuilder().append(DatabaseHelper.ConfigData._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        case ADDRESSDATA_ID:
        	TABLE_NAME = ADDRESS_DATA_TABLENAME;
            where = new StringBuilder().append(DatabaseHelper.AddressData._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Returns the number of rows removed, which is 0 when the id or condition matches nothing.
        int count = db.delete(TABLE_NAME, where, whereArgs);
        // The URI is notified exactly as passed, collection or item, even when nothing was
        // deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        String TABLE_NAME = "";
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Only modified_date is stamped. created_date is never touched here, so it keeps the value
        // written at insert time.
        Long now = Long.valueOf(System.currentTimeMillis());
        switch (sUriMatcher.match(uri)) {
        // On collection routes a null or empty where updates every row, and all of them get the
        // same modified_date value.
        case CACHEDATA:
        	TABLE_NAME = CACHE_DATA_TABLENAME;
            if (values.containsKey(DatabaseHelper.CacheData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.CacheData.MODIFIED_DATE, now);
            break;
        case UNIONKEY:
        	TABLE_NAME = UNIONKEY_TABLENAME;
            if (values.containsKey(DatabaseHelper.Unionkey.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.Unionkey.MODIFIED_DATE, now);
            break;
        case RECENTLYBROWSE:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.RecentlyBrowse.MODIFIED_DATE, now);
            break;
        case CONFIGDATA:
        	TABLE_NAME = CONFIG_DATA_TABLENAME;
            if (values.containsKey(DatabaseHelper.ConfigData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.ConfigData.MODIFIED_DATE, now);
            break;
        case ADDRESSDATA:
        	TABLE_NAME = ADDRESS_DATA_TABLENAME;
            if (values.containsKey(DatabaseHelper.AddressData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.AddressData.MODIFIED_DATE, now);
            break;
        // Item routes stamp modified_date first, then build the where clause in the same "_id=N
        // AND (where)" form that delete uses.
        case CACHEDATA_ID:
        	TABLE_NAME = CACHE_DATA_TABLENAME;
            if (values.containsKey(DatabaseHelper.CacheData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.CacheData.MODIFIED_DATE, now);
            where = new StringBuilder().append(DatabaseHelper.CacheData._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        case UNIONKEY_ID:
        	TABLE_NAME = UNIONKEY_TABLENAME;
            if (values.containsKey(DatabaseHelper.Unionkey.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.Unionkey.MODIFIED_DATE, now);
            where = new StringBuilder().append(DatabaseHelper.Unionkey._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        case RECENTLYBROWSE_ID:
        	TABLE_NAME = RECENTLY_BROWSE_TABLENAME;
            if (values.containsKey(DatabaseHelper.RecentlyBrowse.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.RecentlyBrowse.MODIFIED_DATE, now);
            where = new StringBuilder().append(DatabaseHelper.RecentlyBrowse._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        case CONFIGDATA_ID:
        	TABLE_NAME = CONFIG_DATA_TABLENAME;
            if (values.containsKey(DatabaseHelper.ConfigData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.ConfigData.MODIFIED_DATE, now);
            where = new StringBuilder().append(DatabaseHelper.ConfigData._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        case ADDRESSDATA_ID:
        	TABLE_NAME = ADDRESS_DATA_TABLENAME;
            if (values.containsKey(DatabaseHelper.AddressData.MODIFIED_DATE) == false)
                values.put(DatabaseHelper.AddressData.MODIFIED_DATE, now);
            where = new StringBuilder().append(DatabaseHelper.AddressData._ID).append("=").append(uri.getPathSegments().get(1)).append(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "").toString();
            break;
        // The log routes fall through to here, so log rows cannot be updated through the provider.
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // values always holds at least modified_date at this point, so SQLiteDatabase.update never
        // receives the empty value set it rejects. The return value is the number of rows changed.
        int count = db.update(TABLE_NAME, values, where, whereArgs);
        // The URI is notified as passed, even when no row was changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    static {
        // -1 is UriMatcher.NO_MATCH, the code given to the root node. match() therefore returns -1
        // for any URI that no addURI call covers.
        sUriMatcher = new UriMatcher(-1);
        // Every route shares one authority. URI paths such as "cachedata" differ from table names
        // such as "cache_data", and the switches are the only mapping between the two.
        sUriMatcher.addURI("com.mivilor.sam.provider", "cachedata", CACHEDATA);
        sUriMatcher.addURI("com.mivilor.sam.provider", "cachedata/#", CACHEDATA_ID);
        sUriMatcher.addURI("com.mivilor.sam.provider", "unionkey", UNIONKEY);
        sUriMatcher.addURI("com.mivilor.sam.provider", "unionkey/#", UNIONKEY_ID);
        sUriMatcher.addURI("com.mivilor.sam.provider", "recentlybrowse", RECENTLYBROWSE);
        sUriMatcher.addURI("com.mivilor.sam.provider", "recentlybrowse/#", RECENTLYBROWSE_ID);
        sUriMatcher.addURI("com.mivilor.sam.provider", "configdata", CONFIGDATA);
        sUriMatcher.addURI("com.mivilor.sam.provider", "configdata/#", CONFIGDATA_ID);
        sUriMatcher.addURI("com.mivilor.sam.provider", "logdata", LOGDATA);
        sUriMatcher.addURI("com.mivilor.sam.provider", "logdata/#", LOGDATA_ID);
        // The column order here sets the cursor's column order for default queries. Callers
        // reading by index depend on it.
        sCacheDataProjection = new String[]{"_id", "httpmethod", "httpurl", "param", "provinceid", "cachetimeinmillis",
                "cacheresult", "versioncode", "created_date", "modified_date"};
        sUnionkeyProjection = new String[]{"_id", "unionkey", "created_date", "modified_date"};
        sRecentlyBrowseProjection = new String[]{"_id", "productid", "pmid", "merchantid", "cnname",
                "minidefaultproducturl", "middledefaultproducturl", "marketprice", "price", "canbuy", "score",
                "experiencecount", "shoppingcount", "promotionid", "promotionprice", "provinceid", "isgroupon",
                "ismall", "isseriesproduct", "isphoneexclusive", "peoplenumber", "grouponid", "grouponcategoryid",
                "grouponareaid", "created_date", "modified_date"};
        sConfigDataProjection = new String[]{"_id", "mainkey", "subkey1", "subkey2", "mainvalue", "created_date",
                "modified_date"};
        sAddressDataProjection = new String[]{"_id", "sid", "name", "postcode", "pid", "level", "created_date",
                "modified_date"};
        // The log list has no modified_date, matching the log_data table definition.
        sLogDataProjection = new String[]{"_id", "log", "created_date"};
    }

    /**
     * Public so that callers can use the nested column-name classes to build ContentValues and
     * selections with the same strings the schema uses.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            // A null CursorFactory makes queries return the default SQLite cursor type.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	
        	// Each table gets its own buffer: _id comes first, text columns are TEXT and dates are
        	// INTEGER milliseconds. The last column has no trailing comma, so the statement ends
        	// as "modified_date INTEGER );".
        	StringBuffer sql = new StringBuffer();
        	sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(CACHE_DATA_TABLENAME);
            sql.append("(");
            // INTEGER PRIMARY KEY makes _id an alias for SQLite's rowid. Rows inserted without an
            // _id get the next id automatically, and that id is what insert returns.
            sql.append(CacheData._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(CacheData.HTTPMETHOD).append(" TEXT").append(", ");
            sql.append(CacheData.HTTPURL).append(" TEXT").append(", ");
            sql.append(CacheData.PARAM).append(" TEXT").append(", ");
            sql.append(CacheData.PROVINCEID).append(" TEXT").append(", ");
            sql.append(CacheData.CACHETIMEINMILLIS).append(" TEXT").append(", ");
            sql.append(CacheData.CACHERESULT).append(" TEXT").append(", ");
            sql.append(CacheData.VERSIONCODE).append(" TEXT").append(", ");
            sql.append(CacheData.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(CacheData.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(UNIONKEY_TABLENAME);
            sql.append("(");
            sql.append(Unionkey._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(Unionkey.UNIONKEY).append(" TEXT").append(", ");
            sql.append(Unionkey.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(Unionkey.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(RECENTLY_BROWSE_TABLENAME);
            sql.append("(");
            sql.append(RecentlyBrowse._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(RecentlyBrowse.PRODUCTID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PMID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.MERCHANTID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.CNNAME).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.MINIDEFAULTPRODUCTURL).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.MIDDLEDEFAULTPRODUCTURL).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.MARKETPRICE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PRICE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.CANBUY).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.SCORE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.EXPERIENCECOUNT).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.SHOPPINGCOUNT).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PROMOTIONID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PROMOTIONPRICE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PROVINCEID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.ISGROUPON).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.ISMALL).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.ISSERIESPRODUCT).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.ISPHONEEXCLUSIE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PEOPLENUMBER).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.GROUPONID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.GROUPONCATEGORYID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.GROUPONAREAID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(RecentlyBrowse.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(CONFIG_DATA_TABLENAME);
            sql.append("(");
            sql.append(ConfigData._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(ConfigData.MAINKEY).append(" TEXT").append(", ");
            sql.append(ConfigData.SUBKEY1).append(" TEXT").append(", ");
            sql.append(ConfigData.SUBKEY2).append(" TEXT").append(", ");
            sql.append(ConfigData.MAINVALUE).append(" TEXT").append(", ");
            sql.append(ConfigData.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(ConfigData.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(ADDRESS_DATA_TABLENAME);
            sql.append("(");
            sql.append(AddressData._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(AddressData.SID).append(" TEXT").append(", ");
            sql.append(AddressData.NAME).append(" TEXT").append(", ");
            sql.append(AddressData.POSTCODE).append(" TEXT").append(", ");
            sql.append(AddressData.PID).append(" TEXT").append(", ");
            sql.append(AddressData.LEVEL).append(" TEXT").append(", ");
            sql.append(AddressData.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(AddressData.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            // The log table has three columns and no modified_date, which is why update has no log
            // case and why log queries sort by created_date.
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(LOG_DATA_TABLENAME);
            sql.append("(");
            sql.append(LogData._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(LogData.LOG).append(" TEXT").append(", ");
            sql.append(LogData.CREATED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
        	
        	StringBuffer sql = new StringBuffer();
        	sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(CACHE_DATA_TABLENAME);
            sql.append("(");
            sql.append(CacheData._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(CacheData.HTTPMETHOD).append(" TEXT").append(", ");
            sql.append(CacheData.HTTPURL).append(" TEXT").append(", ");
            sql.append(CacheData.PARAM).append(" TEXT").append(", ");
            sql.append(CacheData.PROVINCEID).append(" TEXT").append(", ");
            sql.append(CacheData.CACHETIMEINMILLIS).append(" TEXT").append(", ");
            sql.append(CacheData.CACHERESULT).append(" TEXT").append(", ");
            sql.append(CacheData.VERSIONCODE).append(" TEXT").append(", ");
            sql.append(CacheData.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(CacheData.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(UNIONKEY_TABLENAME);
            sql.append("(");
            sql.append(Unionkey._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(Unionkey.UNIONKEY).append(" TEXT").append(", ");
            sql.append(Unionkey.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(Unionkey.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(RECENTLY_BROWSE_TABLENAME);
            sql.append("(");
            sql.append(RecentlyBrowse._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(RecentlyBrowse.PRODUCTID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PMID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.MERCHANTID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.CNNAME).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.MINIDEFAULTPRODUCTURL).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.MIDDLEDEFAULTPRODUCTURL).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.MARKETPRICE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PRICE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.CANBUY).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.SCORE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.EXPERIENCECOUNT).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.SHOPPINGCOUNT).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PROMOTIONID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PROMOTIONPRICE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PROVINCEID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.ISGROUPON).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.ISMALL).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.ISSERIESPRODUCT).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.ISPHONEEXCLUSIE).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.PEOPLENUMBER).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.GROUPONID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.GROUPONCATEGORYID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.GROUPONAREAID).append(" TEXT").append(", ");
            sql.append(RecentlyBrowse.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(RecentlyBrowse.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(CONFIG_DATA_TABLENAME);
            sql.append("(");
            sql.append(ConfigData._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(ConfigData.MAINKEY).append(" TEXT").append(", ");
            sql.append(ConfigData.SUBKEY1).append(" TEXT").append(", ");
            sql.append(ConfigData.SUBKEY2).append(" TEXT").append(", ");
            sql.append(ConfigData.MAINVALUE).append(" TEXT").append(", ");
            sql.append(ConfigData.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(ConfigData.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(ADDRESS_DATA_TABLENAME);
            sql.append("(");
            sql.append(AddressData._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(AddressData.SID).append(" TEXT").append(", ");
            sql.append(AddressData.NAME).append(" TEXT").append(", ");
            sql.append(AddressData.POSTCODE).append(" TEXT").append(", ");
            sql.append(AddressData.PID).append(" TEXT").append(", ");
            sql.append(AddressData.LEVEL).append(" TEXT").append(", ");
            sql.append(AddressData.CREATED_DATE).append(" INTEGER").append(", ");
            sql.append(AddressData.MODIFIED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
            
            sql = new StringBuffer();
            sql.append("CREATE TABLE IF NOT EXISTS ");
            sql.append(LOG_DATA_TABLENAME);
            sql.append("(");
            sql.append(LogData._ID).append(" INTEGER PRIMARY KEY").append(", ");
            sql.append(LogData.LOG).append(" TEXT").append(", ");
            sql.append(LogData.CREATED_DATE).append(" INTEGER ");
            sql.append(");");
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	db.execSQL("DROP TABLE IF EXISTS cache_data");
        	db.execSQL("DROP TABLE IF EXISTS unionkey");
        	db.execSQL("DROP TABLE IF EXISTS recently_browse");
        	db.execSQL("DROP TABLE IF EXISTS config_data");
        	db.execSQL("DROP TABLE IF EXISTS address_data");
        	db.execSQL("DROP TABLE IF EXISTS log_data");
            // Recreates the tables at once, inside the same transaction the helper opened for the
            // upgrade.
            onCreate(db);
        }

        /**
         * BaseColumns contributes _ID ("_id"). The ascending sort order is used unconditionally by
         * log queries, so log rows always come back oldest first.
         */
        public static class LogData implements BaseColumns {
            public static final String LOG = "log";
            public static final String CREATED_DATE = "created_date";
            public static final String DEFAULT_SORT_ORDER = "created_date ASC";
        }

        /**
         * Column names for address_data. Insert, update and query refer to these constants, while
         * the CREATE statements and the default projection must agree with them.
         */
        public static class AddressData implements BaseColumns {
            public static final String SID = "sid";
            public static final String NAME = "name";
            public static final String POSTCODE = "postcode";
            public static final String PID = "pid";
            public static final String LEVEL = "level";
            public static final String CREATED_DATE = "created_date";
            public static final String MODIFIED_DATE = "modified_date";
            public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        }

        /**
         * Column names for config_data. Its default sort order puts the most recently modified
         * settings first.
         */
        public static class ConfigData implements BaseColumns {
            public static final String MAINKEY = "mainkey";
            public static final String SUBKEY1 = "subkey1";
            public static final String SUBKEY2 = "subkey2";
            public static final String MAINVALUE = "mainvalue";
            public static final String CREATED_DATE = "created_date";
            public static final String MODIFIED_DATE = "modified_date";
            public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        }

        /**
         * Column names for recently_browse. Every value column is TEXT, so prices and counts are
         * stored and sorted as strings.
         */
        public static class RecentlyBrowse implements BaseColumns {
            public static final String PRODUCTID = "productid";
            public static final String PMID = "pmid";
            public static final String MERCHANTID = "merchantid";
            public static final String CNNAME = "cnname";
            public static final String MINIDEFAULTPRODUCTURL = "minidefaultproducturl";//商品主图片小图路径
            public static final String MIDDLEDEFAULTPRODUCTURL = "middledefaultproducturl";//商品主图片中图路径
            public static final String MARKETPRICE = "marketprice";
            public static final String PRICE = "price";
            public static final String CANBUY = "canbuy";
            public static final String SCORE = "score";
            public static final String EXPERIENCECOUNT = "experiencecount";
            public static final String SHOPPINGCOUNT = "shoppingcount";
            public static final String PROMOTIONID = "promotionid";
            public static final String PROMOTIONPRICE = "promotionprice";
            public static final String PROVINCEID = "provinceid";
            public static final String ISGROUPON = "isgroupon";
            public static final String ISMALL = "ismall";
            public static final String ISSERIESPRODUCT = "isseriesproduct";
            /**
             * The constant's value "isphoneexclusive" is the real column name, and it matches the
             * literal in sRecentlyBrowseProjection.
             */
            public static final String ISPHONEEXCLUSIE = "isphoneexclusive";
            public static final String PEOPLENUMBER = "peoplenumber";
            public static final String GROUPONID = "grouponid";
            public static final String GROUPONCATEGORYID = "grouponcategoryid";
            public static final String GROUPONAREAID = "grouponareaid";
            public static final String CREATED_DATE = "created_date";
            public static final String MODIFIED_DATE = "modified_date";
            public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        }

        /**
         * Column names for unionkey. Besides _id it holds one text column and the two timestamps.
         */
        public static class Unionkey implements BaseColumns {
            public static final String UNIONKEY = "unionkey";
            public static final String CREATED_DATE = "created_date";
            public static final String MODIFIED_DATE = "modified_date";
            public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        }

        /**
         * Column names for cache_data. cachetimeinmillis and versioncode are declared TEXT, so
         * comparisons on them are string comparisons unless the caller casts.
         */
        public static class CacheData implements BaseColumns {
            public static final String HTTPMETHOD = "httpmethod";
            public static final String HTTPURL = "httpurl";
            public static final String PARAM = "param";
            public static final String PROVINCEID = "provinceid";
            public static final String CACHETIMEINMILLIS = "cachetimeinmillis";
            public static final String CACHERESULT = "cacheresult";
            public static final String VERSIONCODE = "versioncode";
            public static final String CREATED_DATE = "created_date";
            public static final String MODIFIED_DATE = "modified_date";
            public static final String DEFAULT_SORT_ORDER = "modified_date DESC";
        }
    }
}
