/*
 * Loads the address hierarchy from the bundled asset yhdAddr.txt into the address table and
 * answers lookups against it. The first line of the asset is a version string; every later line
 * holds five pipe-separated fields that become one row. A load first deletes all existing rows
 * through the content resolver, parses the whole file into memory, then hands the rows to
 * AddressDBUtil for one batch insert. The lookups query rows by level and pid: level 2 for cities
 * under a province id, level 3 for counties under a city id. They return data only after a
 * successful load.
 */
package com.mivilor.main.sam.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.vo.address.MyyhdCityVo;
import com.mivilor.main.core.vo.address.MyyhdCountyVo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AddressDataUtils {

    /**
     * Both the version reader and the loader open this asset; its first line is the version, not a
     * record.
     */
    private static final String DB_DATA_FILE_NAME = "yhdAddr.txt";
    /**
     * 将本地assets目录下对应文件数据写入数据库，成功返回true
     */
    public static boolean writeLocalAddressDataIntoDatabase() {
        // Returns false for any error in writeFileDataIntoDataBase: the delete, reading the asset,
        // a bad line, or a failed insert, which AddressDBUtil rethrows.
        boolean handle = true;
        try {
            writeFileDataIntoDataBase();
        } catch (Exception e) {
            handle = false;
            e.printStackTrace();
        }
        return handle;
    }

    /**
     * 查询本地assets目录下对应文件元数据
     * just analyze first line data
     */
    public static String getLocalFileAddressDataVersion() {
        // Stays empty if the asset cannot be opened or read; becomes null if the file has no
        // lines, since readLine returns null at end of stream.
        String version = "";
        BufferedReader reader = null;
        try {
            InputStream is = AppContext.APP.getResources().getAssets().open(DB_DATA_FILE_NAME);
            reader = new BufferedReader(new InputStreamReader(is));
            version = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * 带数据解析的写入数据库操作
     *
     */
    private static void writeFileDataIntoDataBase() throws Exception {
        debugLog("writeFileDataIntoDataBase start!");
        //全量插入，删除之前数据库数据
        AppContext.APP.getContentResolver().delete(Thestoredb.AddressData.CONTENT_URI, null, null);

        BufferedReader reader = null;
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();
        try {
            InputStream is = AppContext.APP.getResources().getAssets().open(DB_DATA_FILE_NAME);
            reader = new BufferedReader(new InputStreamReader(is));

            //首行为版本号，跳过
            String lineStr = reader.readLine();
            // An empty file skips the loop, and the insert then commits an empty batch.
            if (lineStr != null) {
                lineStr = reader.readLine();
                while (lineStr != null) {
                    AddressRecord record = parseLine(lineStr);
                    // One empty or malformed line aborts the whole load; nothing is inserted
                    // because the rows are only written after the loop.
                    if(record == null) {
                        throw new SingleLineParseFailException();
                    } else {
                        ContentValues content = new ContentValues();
                        content.put("sid", record.getSid());
                        content.put("name", record.getName());
                        content.put("pid", record.getPid());
                        content.put("postcode", record.getPostcode());
                        content.put("level", record.getLevel());
                        // The timestamp is taken per line, so created and modified match within a
                        // row but may differ between rows.
                        Long currentTimeMillis = System.currentTimeMillis();
                        content.put("created_date", currentTimeMillis);
                        content.put("modified_date", currentTimeMillis);
                        list.add(content);
                    }
                    lineStr = reader.readLine();
                }
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the reader is closed; AddressDBUtil inserts all rows in one transaction.
        AddressDBUtil.insertDataIntoAddressTable(list);
        debugLog("writeFileDataIntoDataBase end!");
    }

    private static AddressRecord parseLine(String lineStr) {
        AddressRecord record = null;
        if(TextUtils.isEmpty(lineStr)) {
            return record;
        }
        // The pipe is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "1|a|b|c|" yields four fields and is rejected.
        String[] arrays = lineStr.split("\\|");
        if(arrays.length == 5) {
            // The file order is sid|name|postcode|pid|level, matching the constructor. For
            // example, "12|X|100000|1|2" gives sid 12, postcode 100000, pid 1, level 2.
            record = new AddressRecord(arrays[0], arrays[1], arrays[2], arrays[3], arrays[4]);
        }

        return record;
    }

    /**
     * Prefixes each message with the simple class name before passing it to Lg.d.
     */
    public static void debugLog(Object msg) {
        Lg.d(AddressDataUtils.class.getSimpleName() + ":" + msg);
    }

    /**
     * 根据省id和城市名称获取城市编号，找不到返回-1
     * @param context
     * @param pId
     * @param cityName
     */
    public static long getCityIdByName(Context context, long pId, String cityName) {
        Cursor cursor = null;
        // Also returned when the query or parsing throws, since the catch below is empty.
        long cityId = -1;
        try{
            cursor = context.getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null
                    , "level = ? and pid = ?",
                    new String[] { String.valueOf(2), String.valueOf(pId) }
                    , "_id DESC");
            // The query sorts by _id descending, and the walk starts at the last row moving
            // backward, so rows are visited in ascending _id order. The first name match, the one
            // with the lowest _id, wins.
            if(cursor != null && cursor.moveToLast()){
                do {
                    String currentName = cursor.getString(cursor.getColumnIndex("name"));
                    // A null cityName throws here; the exception is swallowed and -1 is returned.
                    if(cityName.equals(currentName)){
                        String id = cursor.getString(cursor.getColumnIndex("sid"));
                        // The sid column is read as text; a non-numeric value throws
                        // NumberFormatException, which also ends in -1.
                        cityId = Long.valueOf(id);
                        break;
                    }
                } while (cursor.moveToPrevious());
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return cityId;
    }

    /**
     * 根据城市id和县名称获取县编号，找不到返回-1
     * @param context
     * @param cityId
     * @param countyName
     */
    public static long getCountyIdByName(Context context, long cityId, String countyName) {
        Cursor cursor = null;
        long countyId = -1;
        try{
            cursor = context.getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null
                    , "level = ? and pid = ?",
                    new String[] { String.valueOf(3), String.valueOf(cityId) }
                    , "_id DESC");
            // Same ascending-_id scan as getCityIdByName, limited to level 3 rows whose pid is the
            // city id.
            if(cursor != null && cursor.moveToLast()){
                do {
                    String currentName = cursor.getString(cursor.getColumnIndex("name"));
                    // A null countyName throws, and the empty catch turns that into -1.
                    if(countyName.equals(currentName)){
                        String id = cursor.getString(cursor.getColumnIndex("sid"));
                        countyId = Long.valueOf(id);
                        break;
                    }
                } while (cursor.moveToPrevious());
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return countyId;
    }

    /**
     *根据省id获取该省下面的市列表,找不到返回空列表
     */
    public static List<MyyhdCityVo> getCityListByProvinceId(Context context, long pId)
    {
        List<MyyhdCityVo> cityList = new ArrayList<MyyhdCityVo>();
        Cursor cursor = null;
        try{
           cursor = context.getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null
                    , "level = ? and pid = ?",
                    new String[] { String.valueOf(2), String.valueOf(pId) }
                    , "_id DESC");
            // The list comes out in ascending _id order. If a row fails to parse, the rows already
            // added are still returned.
            if(cursor != null && cursor.moveToLast()){
                do {
                    MyyhdCityVo myyhdCityVo = new MyyhdCityVo();
                    String id = cursor.getString(cursor.getColumnIndex("sid"));
                    String cityName = cursor.getString(cursor.getColumnIndex("name"));
                    myyhdCityVo.setId(Long.valueOf(id));
                    myyhdCityVo.setCityName(cityName);
                    cityList.add(myyhdCityVo);
                } while (cursor.moveToPrevious());
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return cityList;
    }

    /**
     *
     *根据市id获取该市下面的县列表
     */
    public static List<MyyhdCountyVo> getCountyListByCityId(Context context, long cityId)
    {
        List<MyyhdCountyVo> countyList = new ArrayList<MyyhdCountyVo>();
        Cursor cursor = null;
        try{
            cursor = context.getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null
                    , "level = ? and pid = ?",
                    new String[] { String.valueOf(3), String.valueOf(cityId) }
                    , "_id DESC");
            // Same reverse walk as the city list, in ascending _id order; each entry also carries
            // the postcode column.
            if(cursor != null && cursor.moveToLast()){
                do {
                    MyyhdCountyVo myyhdCountyVo = new MyyhdCountyVo();
                    String id = cursor.getString(cursor.getColumnIndex("sid"));
                    String countyName = cursor.getString(cursor.getColumnIndex("name"));
                    String postcode = cursor.getString(cursor.getColumnIndex("postcode"));
                    myyhdCountyVo.setId(Long.valueOf(id));
                    myyhdCountyVo.setCountyName(countyName);
                    myyhdCountyVo.setPostCode(postcode);
                    countyList.add(myyhdCountyVo);
                } while (cursor.moveToPrevious());
            }
        }catch (Exception e){
        }finally {
            if(cursor != null) cursor.close();
        }
        return countyList;
    }

    public static class AddressRecord {

        /**
         * The parameter order puts postcode before pid, matching the column order in the asset
         * lines.
         */
        public AddressRecord(String sid, String name, String postcode, String pid, String level) {
            super();
            this.sid = sid;
            this.name = name;
            this.pid = pid;
            this.level = level;
            this.postcode = postcode;
        }

        /**
         * 地址编号
         */
        private String sid;

        /**
         * 地址名称
         */
        private String name;

        private String pid;

        private String postcode;

        private String level;

        public String getSid() {
            return sid;
        }
        public void setSid(String sid) {
            this.sid = sid;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getPid() {
            return pid;
        }
        public void setPid(String pid) {
            this.pid = pid;
        }
        public String getPostcode() {
            return postcode;
        }
        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }
        public String getLevel() {
            return level;
        }
        public void setLevel(String level) {
            this.level = level;
        }

    }

    /**
     * Thrown by the loader for a line parseLine rejects, so writeLocalAddressDataIntoDatabase
     * reports false.
     */
    public static class SingleLineParseFailException extends Exception {

        private static final long serialVersionUID = 402146322985081848L;

        public SingleLineParseFailException() {
            super("Single line parse failed!");
        }

    }

}
