/*
 * Handles general requests that are not tied to checkout. Client configuration, feedback, store
 * and city lists, store maps and install reporting go to RESTFUL_SERVICE_HOST_WWW, while reverse
 * geocoding and route lookup call the Google Maps JSON services directly. Each method builds a
 * fresh URL, fetches the text with the inherited read or posts a body with create, and hands the
 * text to Gson for the declared return type. No method here checks a status or code field, so an
 * error reply reaches the caller as whatever the parse produces, or as a JsonParseException. Only
 * getConfiguration reads BaseService state, the switched city.
 */
package cn.velveren.app.webservice;

import android.net.Uri;

import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.CommonResultInfo;
import cn.velveren.app.entity.common.ClientConfiguration;
import cn.velveren.app.entity.common.GeoCodingAddress;
import cn.velveren.app.entity.common.SamCityInfo;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.entity.myaccount.FeedBackCriteria;
import cn.velveren.app.entity.product.LocalCarResult;
import cn.velveren.app.entity.product.StoreMapData;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;
import com.neweggcn.lib.json.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 此类用于处理所有通用请求；
 */
public class CommonService extends BaseService {

    /**
     * Base URL of the reverse geocoding endpoint; getCityByGeoPoint appends its query parameters
     * to it.
     */
    public static final String GOOGLE_GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/json";

    /**
     * Class name used as the log tag for showServiceUrlLog.
     */
    private String TAG = this.getClass().getName();

    /**
     * 根据经纬度取得城市
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return 一组地理位置信息
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public GeoCodingAddress getCityByGeoPoint(double latitude, double longitude)
            throws IOException, JsonParseException, ServiceException {

        Uri.Builder b = Uri.parse(GOOGLE_GEOCODE_URL).buildUpon();
        // Doubles concatenate in their default string form, e.g. 31.2 and 121.5 give the latlng
        // value "31.2,121.5"; appendQueryParameter encodes the value.
        b.appendQueryParameter("latlng", latitude + "," + longitude);
        b.appendQueryParameter("sensor", String.valueOf("true"));
        b.appendQueryParameter("language", "zh_CN");

        String url = b.build().toString();
        String jsonString = read(url);
        Gson gson = new Gson();
        return gson.fromJson(jsonString, GeoCodingAddress.class);
    }

    /**
     * 返回客户端配置
     *
     * @return 客户端配置信息
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public ClientConfiguration getConfiguration() throws IOException, JsonParseException, ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/configuration.egg";
        b.path(path);
        // Configuration is per store: the switched city's store number is the last path segment,
        // e.g. 8 gives /configuration.egg/8, and with no city switched 10 is used instead.
        SamCityInfo data = BaseService.getSwitchedCity();
        if (data != null) {
            b.appendPath(String.valueOf(data.getStoreSysNo()));
        } else {
            b.appendPath(String.valueOf(10));
        }

        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        String jsonString = read(url);
        Gson gson = new Gson();
        return gson.fromJson(jsonString, ClientConfiguration.class);
    }

    /**
     * 返回客户端配置2
     *
     * @return 客户端配置信息
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public ClientConfiguration getConfiguration2(int companyCode) throws IOException, JsonParseException, ServiceException {
        // Same request as getConfiguration, but the caller supplies the path segment instead of it
        // coming from the switched city.
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/configuration.egg";
        b.path(path);
        b.appendPath(String.valueOf(companyCode));
        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        String jsonString = read(url);
        Gson gson = new Gson();
        return gson.fromJson(jsonString, ClientConfiguration.class);
    }

    /**
     * 用户反馈
     *
     * @param feedBackCriteria 反馈
     * @return 反馈结果
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public CommonResultInfo sendFeedback(FeedBackCriteria feedBackCriteria) throws IOException, JsonParseException, ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/FeedBack.egg";
        b.path(path);
        String url = b.build().toString();
        Gson gson = new Gson();
        // The criteria are posted as JSON through create.
        String jsonString = create(url, gson.toJson(feedBackCriteria));
        //可能返回异常，UI端处理下哈
        return gson.fromJson(jsonString, CommonResultInfo.class);
    }

    /**
     * 获取门店列表
     *
     * @return 门店列表
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public List<SamsStoreInfo> getStoreList() throws IOException, JsonParseException, ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/SameStoreInfos.egg";
        b.path(path);
        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        Gson gson = new Gson();
        String jsonString = read(url);
        // Element type captured so Gson builds SamsStoreInfo items.
        Type tt = new TypeToken<List<SamsStoreInfo>>() {
        }.getType();
        return gson.fromJson(jsonString, tt);
    }

    /**
     * 获取门店地图
     *
     * @param storeID storeID
     * @return 门店地图数据
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public List<StoreMapData> getStoreMap(int storeID) throws IOException, JsonParseException, ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/StoreMap.egg";
        b.path(path);
        // The store ID becomes a path segment, e.g. 12 gives /StoreMap.egg/12.
        b.appendPath(String.valueOf(storeID));
        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        Gson gson = new Gson();
        String jsonString = read(url);
        Type type = new TypeToken<List<StoreMapData>>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    /**
     * 获取线路信息
     *
     * @return 线路信息
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public LocalCarResult getLine(double fromLat, double fromLng, double toPlaceLat, double toPlaceLng, String mode)
            throws IOException, JsonParseException, ServiceException {
        // The URL is built by string concatenation rather than appendQueryParameter, so values
        // enter the query as given: a route from 31.2,121.5 to 31.3,121.6 with mode "driving"
        // reads origin=31.2,121.5&destination=31.3,121.6&mode=driving, followed by the fixed
        // sensor and language parameters.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("http://ditu.google.cn/maps/api/directions/json?origin=");// google
        stringBuffer.append(String.valueOf(fromLat));
        stringBuffer.append(",");
        stringBuffer.append(String.valueOf(fromLng));
        stringBuffer.append("&destination=");
        stringBuffer.append(String.valueOf(toPlaceLat));
        stringBuffer.append(",");
        stringBuffer.append(String.valueOf(toPlaceLng));
        stringBuffer.append("&mode=");
        stringBuffer.append(mode);
        stringBuffer.append("&sensor=false&language=zh-cn");
        Uri.Builder b = Uri.parse(stringBuffer.toString()).buildUpon();
        String url = b.build().toString();
        //UI端处理必需加try catch语句
        Gson gson = new Gson();
        String jsonString = read(url);
        return gson.fromJson(jsonString, LocalCarResult.class);
    }

    /**
     * 页面下载安装
     *
     * @param type 页面标识
     * @param guid
     * @return 下载结果
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public CommonResultInfo downloadInstall(int type, String guid) throws IOException, JsonParseException, ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/DownloadInstall.egg";
        b.path(path);
        String url = b.build().toString();
        // Unlike the other posts, the body is a form-style string sent through the three-argument
        // create; e.g. type 2 and guid "abc" give "type=2&guid=abc", and a null guid becomes the
        // text null.
        String urlParameters = "type=" + type + "&guid=" + guid;
        String jsonString = create(url, urlParameters, true);
        //可能返回异常，UI端处理下哈
        Gson gson = new Gson();
        return gson.fromJson(jsonString, CommonResultInfo.class);
    }

    /**
     * 获取山姆已开门店所在城市列表
     *
     * @return 城市列表
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     */
    public List<SamCityInfo> getStoreCityList() throws IOException, JsonParseException, ServiceException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/StoreCityList.egg";
        b.path(path);
        String url = b.build().toString();
        showServiceUrlLog(TAG, url);
        Gson gson = new Gson();
        // Plain read of the city list, parsed into SamCityInfo items.
        String jsonString = read(url);
        Type type = new TypeToken<List<SamCityInfo>>() {
        }.getType();
        return gson.fromJson(jsonString, type);
    }

    /**
     * 请求电子卡信息
     *
     * @return JSON对象，由UI层自行解析
     * @throws java.io.IOException
     * @throws com.neweggcn.lib.json.JsonParseException
     * @throws ServiceException
     * @throws cn.velveren.app.entity.BizException
     */
    public static String requestElecCard() throws IOException, JsonParseException, ServiceException, BizException {
        Uri.Builder b = Uri.parse(RESTFUL_SERVICE_HOST_WWW).buildUpon();
        String path = "/ShowElecCard.egg";
        b.path(path);
        String url = b.build().toString();
        // Static; the raw reply text is returned for the caller to parse.
        return read(url);
    }
}
