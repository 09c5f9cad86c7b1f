/*
 * Applies startup configuration delivered as strings. A JSON object of plugin data goes to the
 * plugin update check, and a JSON array of H5 package maps is merged and handed to asynchronous
 * package setup. Separately, initAddresss fills the address table from local data on a background
 * thread when it has no top-level row.
 */
package com.mivilor.main.sam;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.h5package.H5CfgVO;
import com.mivilor.main.core.h5package.PkgUtil;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.utils.AddressDataUtils;
import com.yhdplugin.app.MyPlugin;
import com.yhdplugin.loader.PluginUpdateCallBack;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OnAppLauncher {
    public static void initAppData(String address,String pluginPkg,String h5Pkg) {
        OnAppLauncher.initPluginPackages(pluginPkg);
        OnAppLauncher.initH5Packages(h5Pkg);
    }

    /**
     * Null input is skipped. Malformed JSON or any exception from the plugin call is printed and
     * swallowed, so launch continues. The callback only logs the status and message.
     */
    private static void initPluginPackages(String pluginPkg) {
        try {
            if (pluginPkg!=null) {
                JSONObject servdata = new JSONObject(pluginPkg);
                MyPlugin.instance().checkUpdateForPlugin(servdata, new PluginUpdateCallBack() {
                    @Override
                    public void UpdateResult(int status, String msg) {
                        Lg.d("checkUpdateForPlugin", status, msg);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses one timestamp for both columns, so a new row gets identical creation and modification
     * times.
     */
    private static void addTimeInfoIntoContentValues(ContentValues cv) {
        Long currentTime = System.currentTimeMillis();
        cv.put("created_date", currentTime);
        cv.put("modified_date", currentTime);
    }

    /**
     * Expects a JSON array of objects that map names to H5 configs and merges them in order, so a
     * key repeated in a later map overrides the earlier one. Null or unparseable input leaves
     * results null, and null is then passed to PkgUtil.initAsync.
     */
    public static void initH5Packages(String pkg) {
        List<HashMap<String, H5CfgVO>> results=null;
        try{
            if (pkg != null)
            results=  DataHelper.gson.fromJson(pkg,new TypeToken<List<HashMap<String, H5CfgVO>>>(){}.getType());
        }catch(Exception e){
            e.printStackTrace();
        }

        HashMap<String, H5CfgVO> allResults=null;
        if(results!=null){
            allResults=new HashMap<String, H5CfgVO>();
            for(int i=0;i<results.size();i++){
                allResults.putAll(results.get(i));
            }
        }
        PkgUtil.initAsync(allResults);
    }

    /**
     * Looks for an address row at level 1 and reads only its pid. No row, a null cursor or an
     * empty pid starts the background load.
     */
    public static void initAddresss() {
        Cursor cursor = AppContext.APP.getContentResolver().query(Thestoredb.AddressData.CONTENT_URI,
                new String[]{"pid"}, "level = ? ",
                new String[]{String.valueOf(1)}, null);
        String pid = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                pid = cursor.getString(cursor.getColumnIndex("pid"));
            }
            cursor.close();
        }

        boolean loadDataFromFile = TextUtils.isEmpty(pid)
                ? true
                : false;


        // 数据库中没有地址数据时，在后台线程写入本地地址数据
        if (loadDataFromFile) {
            new AddressDataLoadTask().start();
        }
    }
    
    /**
     * Runs the local address write on its own thread, so initAddresss returns without waiting for
     * it.
     */
    public static class AddressDataLoadTask extends Thread {
        @Override
        public void run() {
            super.run();
            AddressDataUtils.writeLocalAddressDataIntoDatabase();
        }
    }
}
