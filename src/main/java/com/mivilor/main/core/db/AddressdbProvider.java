/*
 * Serves one SQLite table, address_data, through a content provider. A static UriMatcher maps the
 * addressdata path to the whole table and addressdata/<number> to a single row, and delete, update
 * and query each switch on that match, throwing IllegalArgumentException when the URI matches
 * neither. Insert accepts only the table URI. The nested helper creates the table lazily, and
 * every method reaches the database through that one shared helper. Writes notify observers of the
 * affected URI, and applyBatch runs a list of operations inside a single transaction on that same
 * database.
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
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 地址provider的实现类，使用sqlite作为数据实现
 */

public class AddressdbProvider extends ContentProvider {

    /**
     * sqitie数据库
     */
    private DatabaseHelper dbHelper;


    /**
     * The two match codes that every method switches on to tell a whole-table URI from a
     * single-row URI.
     */
    private static final int COLLECTION_CODE = 105;
    private static final int SINGL_CODE = 205;
    /**
     * Default columns that query returns when the caller passes a null or empty projection.
     */
    private static final String[] projection = new String[]{
            "_id",
            "sid",
            "name",
            "postcode",
            "pid",
            "level",
            "created_date",
            "modified_date"
    };

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.mivilor.sam.addressProvider", "addressdata", COLLECTION_CODE);
        // The "#" wildcard matches only a numeric segment, so a non-numeric id falls through to
        // NO_MATCH and the caller gets "Unknown URI".
        uriMatcher.addURI("com.mivilor.sam.addressProvider", "addressdata/#", SINGL_CODE);
    }


    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context c) {
            // Database version 1; raising it makes onUpgrade run on the next open.
            super(c, "address.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS address_data(_id INTEGER PRIMARY KEY, sid TEXT, name TEXT, postcode TEXT, pid TEXT, level TEXT, created_date INTEGER, modified_date INTEGER );");
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // The create statement runs again on every open, so the table exists even if the file
            // was created without it; IF NOT EXISTS makes it a no-op otherwise.
            db.execSQL("CREATE TABLE IF NOT EXISTS address_data(_id INTEGER PRIMARY KEY, sid TEXT, name TEXT, postcode TEXT, pid TEXT, level TEXT, created_date INTEGER, modified_date INTEGER );");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            // Any version change drops the table, so all stored rows are lost before it is
            // recreated empty.
            db.execSQL("DROP TABLE IF EXISTS address_data");
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the file; the database is created or opened on the
        // first getWritableDatabase or getReadableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count = 0;
        switch (uriMatcher.match(uri)) {
            case SINGL_CODE:
                String segment = uri.getPathSegments().get(1);
                // The id is joined with any caller clause, giving for example "_id=7 AND
                // (level=?)" with whereArgs bound to the caller's placeholders.
                count = db.delete("address_data", "_id=" + segment
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
                break;
            case COLLECTION_CODE:
                count = db.delete("address_data", where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified with the URI as given, even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // System resources only, so the default sid below comes from a platform string, not an app
        // resource.
        Resources r = Resources.getSystem();
        ContentValues values;
        if (initialValues != null) {
            values = initialValues;
        } else {
            values = new ContentValues();
        }

        // One timestamp feeds both date columns, so a new row starts with created_date equal to
        // modified_date.
        Long now = System.currentTimeMillis();

        switch (uriMatcher.match(uri)) {
            case COLLECTION_CODE:
                // Missing columns get defaults. When the caller passed values, that same object is
                // filled in place.
                if (!values.containsKey("sid")) {
                    values.put("sid", r.getString(android.R.string.untitled));
                }

                if (!values.containsKey("name")) {
                    values.put("name", "");
                }

                if (!values.containsKey("postcode")) {
                    values.put("postcode", "");
                }

                if (!values.containsKey("pid")) {
                    values.put("pid", "");
                }

                if (!values.containsKey("level")) {
                    values.put("level", "");
                }

                if (!values.containsKey("created_date")) {
                    values.put("created_date", now);
                }

                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                // Perform the insert
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // "sid" is passed as the null-column hack. SQLiteDatabase.insert returns -1 on
                // failure, which reaches the SQLException branch.
                long rowId = db.insert("address_data", "sid", values);

                if (rowId > 0) {
                    // For example, row id 12 gives .../addressdata/12, which is both notified and
                    // returned.
                    Uri contentUri = ContentUris.withAppendedId(uri, rowId);
                    getContext().getContentResolver().notifyChange(contentUri, null);
                    return contentUri;
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            // Single-row URIs also land here, so inserts must target the table URI.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }


    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // values must be non-null, since containsKey is called on it in both branches.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        /** 记录本次更新的时间*/
        Long now = System.currentTimeMillis();
        switch (uriMatcher.match(uri)) {
            case SINGL_CODE:
                // modified_date is stamped only if the caller did not set it, so an explicit value
                // is kept.
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                String segment = uri.getPathSegments().get(1);
                count = db.update("address_data",
                        values,
                        "_id=" + segment
                                + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                        whereArgs);

                break;
            case COLLECTION_CODE:
                if (!values.containsKey("modified_date")) {
                    values.put("modified_date", now);
                }

                count = db.update("address_data", values, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notification uses the request URI whatever the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] proj = null;
        String sort = null;
        String where2 = null;
        switch (uriMatcher.match(uri)) {
            case COLLECTION_CODE:
                proj = (projection == null || projection.length == 0) ? AddressdbProvider.projection : projection;
                // Without a sort order, rows come back most recently modified first.
                sort = TextUtils.isEmpty(sortOrder) ? "modified_date DESC" : sortOrder;
                where2 = selection;
                break;
            case SINGL_CODE:
                proj = (projection == null || projection.length == 0) ? AddressdbProvider.projection : projection;
                sort = TextUtils.isEmpty(sortOrder) ? "modified_date DESC" : sortOrder;
                // The caller's selection comes first and the id is a literal, so selectionArgs
                // stay aligned. For example: "(level=?) AND _id = 5".
                where2 = (TextUtils.isEmpty(selection) ? "" : ("(" + selection + ") AND "))
                        + "_id = " + uri.getPathSegments().get(1);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query("address_data", proj, where2, selectionArgs, null, null, sort);
    }


    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // super.applyBatch calls this provider's insert, update and delete, which all use the same
        // helper database, so they join this transaction. If any of them throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every change.
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
            // Runs in finally, so notifications are sent even when the batch failed. Each run of
            // consecutive operations on the same URI notifies once; URIs A, A, B, A notify A, B,
            // A.
            Uri currentUri = null;
            for (ContentProviderOperation operation : operations) {
                if (!operation.getUri().equals(currentUri)) {
                    currentUri = operation.getUri();
                    getContext().getContentResolver().notifyChange(operation.getUri(), null);
                }
            }
        }
    }

}
