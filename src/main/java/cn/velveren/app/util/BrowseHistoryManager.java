/*
 * Keeps a local SQLite list of viewed products, one row per product code, capped at MAX_ITEMS
 * rows. addProduct deletes any row with the same code, inserts a new row stamped with the current
 * time as its browse order, and then calls trim to drop every row after the newest 50.
 * getHistoryRecordList reads rows newest first up to a limit, and emptyHistory clears the table.
 * Each method opens its own DBHelper and database and closes it before returning. Open failures
 * are logged and end the method, and the read returns null in that case. DBHelper creates the
 * table and, on upgrade, drops and recreates it.
 */
package cn.velveren.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.velveren.app.entity.product.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 浏览历史记录处理类
 * 
 */
public final class BrowseHistoryManager
{
    //浏览历史记录的最大值
    private static final int MAX_ITEMS = 50;
    /**
     * These column names are used by the CREATE TABLE in DBHelper, by the inserts and by the
     * queries. PRODUCT_CODE_COL is the primary key.
     */
    public static final String PRODUCT_CODE_COL = "code";
    public static final String PRODUCT_IMAGE_URL_COL = "imageurl";
    public static final String PRODUCT_BASEPRICE_COL = "basePrice";
    public static final String PRODUCT_CURRENTPRICE_COL = "currentPrice";
    public static final String PRODUCT_BROWSE_ORDER_COL = "browse_order";
    public static final String PRODUCT_BROWSE_TIME = "browse_time";
    public static final String PRODUCT_BROWSE_TITLE = "browse_title";
    //按重量销售标志字段
    public static final String PRODUCT_BROWSE_ISSELLBYWEIGHT = "browse_isSellByWeight";
    
    private static final String LOG_TAG = BrowseHistoryManager.class.getSimpleName();

    /**
     * Each database operation builds a new DBHelper from this context.
     */
    private final Context mContext;

    public BrowseHistoryManager(Context context) {
        mContext = context;
    }

    /**
     * 增加一条浏览历史记录
     * @param productCode
     * @param productImageURL
     * @param productBasePrice
     * @param productCurrentPrice
     * @param productTitle
     * @param isSellByWeightBool
     */
    public void addProduct(String productCode, String productImageURL, double productBasePrice,
                           double productCurrentPrice,final String productTitle,final Boolean isSellByWeightBool) {
    	
      //先删除相同ProductCode的商品
      deleteProduct(productCode);
	        
      // deleteProduct has already opened and closed its own connection, and a second one is opened
      // here for the insert. The delete comes first because the code is the primary key. Removing
      // the old row lets a revisited product be inserted again with a new browse order, which
      // moves it to the top.
      DBHelper dbhelper = new DBHelper(mContext);
      SQLiteDatabase database;
      try {
          database = dbhelper.getWritableDatabase();
      } catch (SQLiteException e) {
          Log.e(LOG_TAG, "Error while opening database", e);
          return;
      }

      try {
          ContentValues cols = new ContentValues();
          cols.put(PRODUCT_CODE_COL, productCode);
          cols.put(PRODUCT_IMAGE_URL_COL, productImageURL);
          cols.put(PRODUCT_BASEPRICE_COL, productBasePrice);
          cols.put(PRODUCT_CURRENTPRICE_COL, productCurrentPrice);
          // The browse order is the wall-clock time in milliseconds at insert. The read and trim
          // both sort on it in descending order, so the most recently added product comes first.
          cols.put(PRODUCT_BROWSE_ORDER_COL, System.currentTimeMillis());
          cols.put(PRODUCT_BROWSE_TITLE, productTitle);
          // The boolean is stored as INTEGER 1 or 0. It is read back by comparing the value with
          // 1.
          int isSellByWeight = isSellByWeightBool ? 1 : 0;
          cols.put(PRODUCT_BROWSE_ISSELLBYWEIGHT, isSellByWeight);
          database.insert(DBHelper.TABLE_NAME, null, cols);
      } finally {
          database.close();
      }
      // trim runs after this connection is closed and opens its own, cutting the table back to
      // MAX_ITEMS rows.
      trim();
    }

    /**
     * 删除全部历史记录
     */
    public void emptyHistory() {
        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase database;
        try {
            database = dbhelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "Error while opening database", e);
            return;
        }

        try {
            // A null where clause deletes every row. The table itself stays.
            database.delete(DBHelper.TABLE_NAME, null, null);
        } finally {
            database.close();
        }
    }

    /**
     * 删除指定条码的历史纪录记录
     * @param productCode
     */
    public void deleteProduct(String productCode) {
        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase database;
        try {
            database = dbhelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "Error while opening database", e);
            return;
        }

        try {
            // The code is passed as a bound argument. A code with no row deletes nothing.
            database.delete(DBHelper.TABLE_NAME, PRODUCT_CODE_COL + "=?", new String[] {productCode});
            
        } finally {
            database.close();
        }
    }

    /**
     * 获取历史纪史记录
     * @param limitSize 最大数目 
     * @return
     */
    public List<HistoryRecord> getHistoryRecordList(int limitSize) {
        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase database;
        try {
            database = dbhelper.getReadableDatabase();
        } catch (SQLiteException e) {
            // Unlike the write methods, an open failure here is not logged. It returns null, which
            // callers must tell apart from an empty list.
            return null;
        }

        Cursor historyRecord = null;
        List<HistoryRecord> resultList = null;
        try {
            historyRecord = database.query(DBHelper.TABLE_NAME, new String[]{
                    PRODUCT_CODE_COL, PRODUCT_IMAGE_URL_COL, PRODUCT_BASEPRICE_COL, PRODUCT_CURRENTPRICE_COL, PRODUCT_BROWSE_ORDER_COL,PRODUCT_BROWSE_TITLE,PRODUCT_BROWSE_ISSELLBYWEIGHT}, null, null, null,
                    null, PRODUCT_BROWSE_ORDER_COL + " DESC");
            
            if (historyRecord != null) {
              resultList = new ArrayList<HistoryRecord>();
               
              // On an empty table, moveToFirst leaves the cursor after the last row, so the loop
              // is skipped and an empty list is returned.
              historyRecord.moveToFirst();
              while (!historyRecord.isAfterLast()) {
                  String productCode = historyRecord.getString(historyRecord.getColumnIndex(PRODUCT_CODE_COL));
                  String imgUrl = historyRecord.getString(historyRecord.getColumnIndex(PRODUCT_IMAGE_URL_COL));
                  double basePrice = historyRecord.getDouble(historyRecord.getColumnIndex(PRODUCT_BASEPRICE_COL));
                  double currentPrice = historyRecord.getDouble(historyRecord.getColumnIndex(PRODUCT_CURRENTPRICE_COL));
                  String title = historyRecord.getString(historyRecord.getColumnIndex(PRODUCT_BROWSE_TITLE));
                  int isSellByWeightInt = historyRecord.getInt(historyRecord.getColumnIndex(PRODUCT_BROWSE_ISSELLBYWEIGHT));
                  
                  HistoryRecord product = new HistoryRecord(productCode, imgUrl, basePrice, currentPrice, title,isSellByWeightInt == 1 ? true : false);
                  resultList.add(product);
                  
                  // The limit is checked after each add, so limitSize 5 stops after the fifth row.
                  // With 0 or a negative value the check never matches, and every row is returned.
                  if(resultList.size() == limitSize) {
                      break;
                  }
                  
                  historyRecord.moveToNext();
              }
              historyRecord.close();
		      database.close();
		      
          }
            
        } finally {
            // This finally block covers the path where the query or a column read throws, so the
            // cursor and database are still closed.
            if(historyRecord != null){
            	historyRecord.close();
            }
            if(database != null){
            	database.close();
            }
            
        }

        return resultList;
    }

    /**
     * 
     * 删除表中最大Max_Items条记录之后的所有记录
     */
    private void trim() {
        DBHelper dbhelper = new DBHelper(mContext);
        SQLiteDatabase database;
        try {
            database = dbhelper.getWritableDatabase();
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "Error while opening database", e);
            return;
        }

        Cursor cursor = null;
        try {
            cursor = database.query(DBHelper.TABLE_NAME, new String[] {
                PRODUCT_CODE_COL
            }, null, null, null, null, PRODUCT_BROWSE_ORDER_COL + " DESC");

            // The first loop steps past the newest MAX_ITEMS rows. For example, with 53 rows the
            // cursor stops on row 50, and the second loop visits rows 51 to 53 and deletes each by
            // its code.
            int i = 0;
            while ((i < MAX_ITEMS) && cursor.moveToNext()) {
                i++;
            }

            while (cursor.moveToNext()) {
            	database.delete(DBHelper.TABLE_NAME, PRODUCT_CODE_COL + "=? ", new String[] { cursor.getString(0)});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {
        /**
         * When this number is higher than the version stored in the existing database file,
         * onUpgrade runs.
         */
        private static final int DB_VERSION = 3;

        private static final String DB_NAME = "wm_browse_history.db";

        private static final String TABLE_NAME = "history";

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // The layout is code as TEXT primary key, image URL and title as TEXT, both prices as
            // REAL, and browse order and sell-by-weight flag as INTEGER.
            final StringBuilder query = new StringBuilder();

            query.append("CREATE TABLE ");
            query.append(TABLE_NAME);
            query.append(" (");
            query.append(PRODUCT_CODE_COL);
            query.append(" TEXT PRIMARY KEY, ");
            query.append(PRODUCT_IMAGE_URL_COL);
            query.append(" TEXT, ");
            query.append(PRODUCT_BASEPRICE_COL);
            query.append(" REAL, ");
            query.append(PRODUCT_CURRENTPRICE_COL);
            query.append(" REAL, ");
            query.append(PRODUCT_BROWSE_ORDER_COL);
            query.append(" INTEGER, ");
            query.append(PRODUCT_BROWSE_TITLE);
            query.append(" TEXT,");
            query.append(PRODUCT_BROWSE_ISSELLBYWEIGHT);
            query.append(" INTEGER");
            query.append(");");
            database.execSQL(query.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion,
            int newVersion) {
            // An upgrade drops the table with all its history and builds it fresh through
            // onCreate.
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

            onCreate(database);
        }

    }
}
