/*
 * Shows three linked wheels for picking a province, a city and a county, and returns the chosen
 * ids, names and post code to the caller. handleIntent reads starting ids from string extras or
 * from URL parameters, and init falls back to built-in defaults. It then fills the wheels in
 * order, because each city query filters on provinceId and each county query filters on cityId.
 * All three levels come from one content provider table, keyed by level and parent id pid, and
 * provinces fall back to a string resource. Scrolling a wheel reloads the wheels to its right, and
 * the right operation button sends the current selection back through setResult.
 */
package com.mivilor.main.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.view.wheel.WheelView;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.vo.address.MyyhdCityVo;
import com.mivilor.main.core.vo.address.MyyhdCountyVo;
import com.mivilor.main.core.vo.address.MyyhdProvinceVo;
import com.mivilor.main.framework.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 滚轮式地址选择界面
 * 
 * @see WheelViewActivity
 */
public class AddressWheelActivity extends WheelViewActivity {
    /** 省份ID */
    public static final String PARAM_PROVINCE_ID = "province_id";
    /** 城市ID */
    public static final String PARAM_CITY_ID = "city_id";
    /** 地区ID */
    public static final String PARAM_COUNTY_ID = "county_id";

    /** 省份名称 */
    public static final String PARAM_PROVINCE_NAME = "province_name";
    /** 城市名称 */
    public static final String PARAM_CITY_NAME = "city_name";
    /** 地区名称 */
    public static final String PARAM_COUNTY_NAME = "county_name";

    /** 邮政编码 */
    public static final String PARAM_POST_CODE = "post_code";

    /** 省份ID */
    private Long provinceId;
    /** 城市ID */
    private Long cityId;
    /** 地区ID */
    private Long countyId;

    /** 默认省份ID */
    private static final String DEFAULT_PROVINCE_ID = "20";
    /** 默认城市ID */
    private static final String DEFAULT_CITY_ID = "237";
    /** 默认地区ID */
    private static final String DEFAULT_COUNTY_ID = "2288";

    /**
     * Each list holds its items in the same order as the labels on its wheel, so a wheel's current
     * index is used directly as an index into the matching list.
     */
    private List<MyyhdProvinceVo> allProvince = new ArrayList<MyyhdProvinceVo>();
    private List<MyyhdCityVo> allCity = new ArrayList<MyyhdCityVo>();
    private List<MyyhdCountyVo> allCounty = new ArrayList<MyyhdCountyVo>();

    /**
     * Index of the item to select when a wheel is filled. setCityData and setCountyData reset
     * these to 0, so a later search that finds no matching id selects the first item.
     */
    private int provincePosition = 0;
    private int cityPosition = 0;
    private int countyPosition = 0;

    @Override
    public void init() {
        setTitleText(R.string.title_chooser_address);

        // If any one of the three ids is missing, all three are replaced by the defaults, and ids
        // that were passed in are dropped too. This keeps the province, city and county consistent
        // with each other.
        if (provinceId == null || cityId == null || countyId == null) {
            provinceId = Long.valueOf(DEFAULT_PROVINCE_ID);
            cityId = Long.valueOf(DEFAULT_CITY_ID);
            countyId = Long.valueOf(DEFAULT_COUNTY_ID);
        }
        setItemMaxTextLength(4);

        // The order matters: initCity queries by the provinceId field and initCounty queries by
        // the cityId field.
        initProvince(provinceId);
        initCity(cityId);
        initCounty();

        setOnWheelListener(new WheelListener());
        setOnOperationButtonClickListener(new OperationButtonClickListener());
    }

    @Override
    public void handleIntent() {
        // Ids are read from plain extras when the intent has no data URI (see show), and from
        // getUrlParam otherwise (see showViaUrl). In both cases the values are decimal strings
        // parsed with Long.valueOf.
        super.handleIntent();

        Intent intent = getIntent();
        try {
            if (intent.getData() == null) {
                if (intent.getStringExtra(PARAM_PROVINCE_ID) != null) {
                    provinceId = Long.valueOf(intent.getStringExtra(PARAM_PROVINCE_ID));
                }

                if (intent.getStringExtra(PARAM_CITY_ID) != null) {
                    cityId = Long.valueOf(intent.getStringExtra(PARAM_CITY_ID));
                }

                if (intent.getStringExtra(PARAM_COUNTY_ID) != null) {
                    countyId = Long.valueOf(intent.getStringExtra(PARAM_COUNTY_ID));
                }
            } else {
                HashMap<String, String> params = getUrlParam();
                if (params.get(PARAM_PROVINCE_ID) != null) {
                    provinceId = Long.valueOf(params.get(PARAM_PROVINCE_ID));
                }
                if (params.get(PARAM_CITY_ID) != null) {
                    cityId = Long.valueOf(params.get(PARAM_CITY_ID));
                }
                if (params.get(PARAM_COUNTY_ID) != null) {
                    countyId = Long.valueOf(params.get(PARAM_COUNTY_ID));
                }
            }
        } catch (Exception e) {
            // A value that does not parse stops the reading there. Example: with province "20" and
            // city "x", provinceId becomes 20 and cityId stays null, so init then falls back to
            // the defaults for all three ids.
            UiUtil.showToast(R.string.input_params_error);
        }
    }

    /**
     * 初始化省份数据
     * 
     * @param provinceId 省份编号
     */
    private void initProvince(Long provinceId) {
        // Fills allProvince first. The loop below then builds the wheel labels and picks the row
        // whose id matches provinceId. With no match, provincePosition keeps its earlier value,
        // which is 0 on the first call.
        getAllProvince();
        List<String> provinceList = new ArrayList<String>();
        for (int i = 0; i < allProvince.size(); i++) {
            MyyhdProvinceVo provinceVo = allProvince.get(i);
            provinceList.add(provinceVo.getProvinceName());
            if (provinceId.equals(provinceVo.getId())) {
                provincePosition = i;
            }
        }
        setLeftData(provinceList);
        setLeftWheelPosition(provincePosition);
        cityPosition = 0;
    }

    /**
     * 初始化地级市数据
     * 
     * @param cityId 城市级别编号
     */
    private void initCity(Long cityId) {
        // getCityByProvinceId also returns true when the query throws. In that case setCityData
        // redraws the middle wheel from whatever allCity holds at that point.
        if (getCityByProvinceId()) {
            setCityData();
        }
    }

    /**
     * 设置城市数据
     */
    private void setCityData() {
        // Matches against the cityId field. The wheel then shows allCity in the same order, so
        // cityPosition maps straight back to an allCity index.
        List<String> cityList = new ArrayList<String>();
        for (int i = 0; i < allCity.size(); i++) {
            MyyhdCityVo cityVo = allCity.get(i);
            cityList.add(cityVo.getCityName());
            if (cityId.equals(cityVo.getId())) {
                cityPosition = i;
            }
        }
        setMiddleData(cityList);
        setMiddleWheelPosition(cityPosition);
        countyPosition = 0;
    }

    /**
     * 初始化县及县级市数据
     */
    private void initCounty() {
        // Loads allCounty for the current cityId and, when the query returns rows or throws,
        // refreshes the right wheel.
        if (getCountyByCityId()) {
            setCountyData();
        }
    }

    /**
     * 设置县及县级市数据
     */
    private void setCountyData() {
        List<String> countList = new ArrayList<String>();
        for (int i = 0; i < allCounty.size(); i++) {
            MyyhdCountyVo countyVo = allCounty.get(i);
            countList.add(countyVo.getCountyName());
            // If countyId is not in this city's list, countyPosition stays 0, the first county.
            if (countyId.equals(countyVo.getId())) {
                countyPosition = i;
            }
        }
        setRightData(countList);
        setRightWheelPosition(countyPosition);
        // Both positions go back to 0, so the next city or county reload selects its first item
        // unless its id search finds a match.
        cityPosition = 0;
        countyPosition = 0;
    }

    /**
     * 获取数据库中所有省份数据，数据不全时使用本地资源
     */
    private void getAllProvince() {
        Cursor cursor = null;
        try {
            List<String> provinceList = new ArrayList<String>();
            // Level 1 rows are provinces. They are sorted by _id descending, and moveToLast
            // followed by moveToPrevious then walks them in ascending _id order.
            cursor = getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null,
                    "level = ?",
                    new String[] { String.valueOf(1) },
                    "_id DESC");
            // The database is used only when it has at least 31 province rows; otherwise the
            // province names come from the address_province string array.
            if (cursor != null && cursor.moveToLast() && cursor.getCount() >= 31) {
                Lg.e("数据库getAllProvince", cursor.getCount());
                allProvince.clear();
                for (int j = 0; j < cursor.getCount(); j++) {
                    MyyhdProvinceVo provinceVo = new MyyhdProvinceVo();
                    String id = cursor.getString(cursor.getColumnIndex("sid"));
                    String name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    // Names found in the m_directly array keep their plain name; every other name
                    // gets the province suffix string appended.
                    if (!isMunicipalityDirectly(name)) {
                        name += getString(R.string.province);
                    }
                    provinceVo.setId(Long.valueOf(id));
                    provinceVo.setProvinceName(name);
                    allProvince.add(provinceVo);
                    provinceList.add(name);
                    cursor.moveToPrevious();
                }
            } else {
                Lg.e("本地getAllProvince");
                List<String> provinceList1 = Arrays.asList(getResources().getStringArray(
                        R.array.address_province));
                for (int i = 0; i < provinceList1.size(); i++) {
                    MyyhdProvinceVo provinceVo = new MyyhdProvinceVo();
                    // Ids are the array index plus 1, except for the last entry, which gets index
                    // plus 2. Example: with 5 names the ids are 1, 2, 3, 4 and 6.
                    if (i == provinceList1.size() - 1) {
                        provinceVo.setId((long) (i + 2));
                    } else {
                        provinceVo.setId((long) (i + 1));
                    }
                    provinceVo.setProvinceName(provinceList1.get(i));
                    allProvince.add(provinceVo);
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取市级数据
     * 
     * @return true 查询到数据或查询出错
     */
    private boolean getCityByProvinceId() {
        Cursor cursor = null;
        try {
            // Level 2 rows whose pid equals provinceId are the cities of that province. They are
            // read in ascending _id order in the same way as the provinces.
            cursor = getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null,
                    "level = ? and pid = ?",
                    new String[] { String.valueOf(2), String.valueOf(provinceId) },
                    "_id DESC");
            // allCity is cleared only when at least one row exists. With no rows the method
            // returns false and allCity keeps the previous province's cities.
            if (cursor != null && cursor.moveToLast()) {
                Lg.e("数据库getCityByProvinceId", cursor.getCount());
                allCity.clear();
                for (int j = 0; j < cursor.getCount(); j++) {
                    MyyhdCityVo cityVo = new MyyhdCityVo();
                    String id = cursor.getString(cursor.getColumnIndex("sid"));
                    String name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    cityVo.setId(Long.valueOf(id));
                    cityVo.setCityName(name);
                    allCity.add(cityVo);
                    cursor.moveToPrevious();
                }
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            // Returning true on an exception makes initCity still redraw the middle wheel from the
            // current allCity.
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 获取区县数据
     * 
     * @return true 查询到数据或查询出错
     */
    private boolean getCountyByCityId() {
        Cursor cursor = null;
        try {
            // Level 3 rows whose pid equals cityId are the counties of that city. Each county also
            // carries a postcode column, which is later returned as PARAM_POST_CODE.
            cursor = getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null,
                    "level = ? and pid = ?",
                    new String[] { String.valueOf(3), String.valueOf(cityId) },
                    "_id DESC");
            // As with cities, allCounty is replaced only when rows exist, and the method returns
            // false when the query finds none.
            if (cursor != null && cursor.moveToLast()) {
                Lg.e("数据库getCountyByCityId", cursor.getCount());
                allCounty.clear();
                for (int j = 0; j < cursor.getCount(); j++) {
                    MyyhdCountyVo provinceVo = new MyyhdCountyVo();
                    String id = cursor.getString(cursor.getColumnIndex("sid"));
                    String name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    String postCode = cursor.getString(cursor
                            .getColumnIndex("postcode"));
                    provinceVo.setId(Long.valueOf(id));
                    provinceVo.setCountyName(name);
                    provinceVo.setPostCode(postCode);
                    allCounty.add(provinceVo);
                    cursor.moveToPrevious();
                }
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 是否为直辖市
     * 
     * @param cityName
     */
    private boolean isMunicipalityDirectly(String cityName) {
        boolean isMunicipality = false;
        // Does an exact string comparison against each entry of m_directly and stops at the first
        // match.
        String[] provinceArray = getResources().getStringArray(R.array.m_directly);
        for (int i = 0; i < provinceArray.length; i++) {
            if (provinceArray[i].equals(cityName)) {
                isMunicipality = true;
                break;
            }
        }
        return isMunicipality;
    }

    /**
     * 跳转到<code>AddressWheelActivity</code>
     * 
     * @param activity
     * @param requestCode
     */
    public static void show(Activity activity, int requestCode) {
        // Starts without id extras, so handleIntent leaves all three ids null and init uses the
        // defaults.
        Intent intent = new Intent(activity, AddressWheelActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到<code>AddressWheelActivity</code>
     * 
     * @param activity 调用AddressWheelActivity的Activity
     * @param requestCode
     * @param provinceId 省份编号
     * @param cityId 城市编号
     * @param countyId 地区编号
     */
    public static void show(Activity activity, int requestCode, Long provinceId, Long cityId,
            Long countyId) {
        Intent intent = new Intent(activity, AddressWheelActivity.class);
        // Ids are sent as strings because handleIntent reads them with getStringExtra and
        // Long.valueOf. A null argument is left out, and then init falls back to the defaults for
        // all three ids.
        if (provinceId != null) {
            intent.putExtra(PARAM_PROVINCE_ID, String.valueOf(provinceId));
        }
        if (cityId != null) {
            intent.putExtra(PARAM_CITY_ID, String.valueOf(cityId));
        }
        if (countyId != null) {
            intent.putExtra(PARAM_COUNTY_ID, String.valueOf(countyId));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到<code>AddressWheelActivity</code>
     * 
     * @param activity 调用AddressWheelActivity的Activity
     * @param requestCode 请求编号
     */
    public static void showViaUrl(MainActivity activity, int requestCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Opens the chooser through the URL intent with an empty parameter map, so the default ids
        // apply.
        Intent intentUrl = activity.getUrlIntent("sam://addresswheelchooser", "sam://home", params);
        activity.startActivityForResult(intentUrl, requestCode);

    }

    /**
     * 跳转到<code>AddressWheelActivity</code>
     * 
     * @param activity 调用AddressWheelActivity的Activity
     * @param requestCode 请求编号
     * @param from 来源
     * @param provinceId 省份编号
     * @param cityId 城市编号
     * @param countyId 地区编号
     */
    public static void showViaUrl(MainActivity activity, int requestCode, String from,
            Long provinceId, Long cityId, Long countyId) {
        // Ids are put in the URL parameter map as strings. handleIntent reads them back through
        // getUrlParam because this intent is built by getUrlIntent rather than with extras.
        HashMap<String, String> params = new HashMap<String, String>();
        if (provinceId != null) {
            params.put(PARAM_PROVINCE_ID, String.valueOf(provinceId));
        }
        if (cityId != null) {
            params.put(PARAM_CITY_ID, String.valueOf(cityId));
        }
        if (countyId != null) {
            params.put(PARAM_COUNTY_ID, String.valueOf(countyId));
        }
        Intent intentUrl = activity.getUrlIntent("sam://addresswheelchooser", from, params);
        activity.startActivityForResult(intentUrl, requestCode);
    }

    /**
     * Keeps the id fields in step with the wheels and reloads the wheels to the right of the one
     * that moved.
     */
    private class WheelListener extends SimpleWheelListener {
        @Override
        public void onLeftWheelScrollingFinished(WheelView wheel) {
            super.onLeftWheelScrollingFinished(wheel);
            // The wheel index maps directly into allProvince, because the left wheel was filled
            // from that list in the same order.
            provinceId = allProvince.get(wheel.getCurrentItem()).getId();
            allCounty.clear();
            // setCityData matches against the old cityId, which normally is not among the new
            // province's cities. Position 0 (reset by the last setCountyData) is therefore
            // selected, which agrees with cityId being set to the first city below.
            initCity(Long.valueOf(0));
            if (allCity != null && allCity.size() > 0) {
                cityId = allCity.get(0).getId();
                initCounty();
            }
        }

        @Override
        public void onMiddleWheelScrollingFinished(WheelView wheel) {
            super.onMiddleWheelScrollingFinished(wheel);
            // Reads mMiddleWheel's current item and then reloads counties for that city.
            cityId = allCity.get(mMiddleWheel.getCurrentItem()).getId();
            initCounty();
        }

        @Override
        public void onRightWheelScrollingFinished(WheelView wheel) {
            super.onRightWheelScrollingFinished(wheel);
            // Only the id is recorded, since no wheel depends on the county.
            countyId = allCounty.get(mRightWheel.getCurrentItem()).getId();
        }
    }

    private class OperationButtonClickListener implements OnOperationButtonClickListener {
        @Override
        public void onClickLeftOperationButton(View operationView) {
            finish();
        }

        @Override
        public void onClickRightOperationButton(View operationView) {
            // isDataOk gates the result; when it is false the button does nothing and the activity
            // stays open.
            if (isDataOk) {
                Intent intent = new Intent();
                // Every value is read from the wheels' current items and not from the id fields,
                // so the result matches what is on screen.
                intent.putExtra(PARAM_PROVINCE_ID,
                        allProvince.get(mLeftWheel.getCurrentItem()).getId());
                intent.putExtra(PARAM_PROVINCE_NAME,
                        allProvince.get(mLeftWheel.getCurrentItem()).getProvinceName());
                intent.putExtra(PARAM_CITY_ID, allCity.get(mMiddleWheel.getCurrentItem()).getId());
                intent.putExtra(PARAM_CITY_NAME,
                        allCity.get(mMiddleWheel.getCurrentItem()).getCityName());
                intent.putExtra(PARAM_COUNTY_ID,
                        allCounty.get(mRightWheel.getCurrentItem()).getId());
                intent.putExtra(PARAM_COUNTY_NAME,
                        allCounty.get(mRightWheel.getCurrentItem()).getCountyName());
                intent.putExtra(PARAM_POST_CODE,
                        allCounty.get(mRightWheel.getCurrentItem()).getPostCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
