package com.mivilor.main.sam.utils;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.db.AddressdbProvider;

import java.util.ArrayList;

/**
 * Bulk writes to the address_data table, which is reached through AddressdbProvider's database
 * helper.
 */
public class AddressDBUtil {

    private static final String DB_NAME = "address.db";

    private static final String TABLE_NAME = "address_data";

    private static final String NULL_COLUMN_HACK = "sid";

    public static SQLiteDatabase getWritableDatabase() {
        AddressdbProvider.DatabaseHelper databaseHelper = new AddressdbProvider.DatabaseHelper(
                AppContext.APP);
        return databaseHelper.getWritableDatabase();
    }

    /**
     * All rows go in one transaction. The first failed insert throws, setTransactionSuccessful is
     * skipped and the whole batch rolls back. The exception is printed and rethrown to the
     * caller. The database is closed after every call.
     */
    public synchronized static void insertDataIntoAddressTable(ArrayList<ContentValues> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues content : list) {
                insert(db, TABLE_NAME, NULL_COLUMN_HACK, content);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (null != db) {
                db.endTransaction();
                db.close();
            }
        }
    }

    private static void insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) throws SQLException {
        long id = db.insert(table, nullColumnHack, values);
        // SQLiteDatabase.insert returns -1 on error. Any id not above zero counts as a failure.
        if (id <= 0) {
            throw new SQLException("Failed to insert row #" + values + "# into " + DB_NAME + ":" + TABLE_NAME);
        }
    }


}
