/*
 * Puts the stores returned by the store service on an AMap map, marks the device location and
 * draws a driving route from that location to each store. onCreate builds the map and registers
 * this class as its listeners, then starts the store query. The store result drives addMarkers and
 * addLine, and addLine sends one route request per store; each response draws a polyline.
 * mIsMapLoaded and mSamsStoreDatas are shared between the data callbacks and onMapLoaded, so the
 * camera is fitted whichever of the two finishes first. A progress dialog opened before the store
 * query stays up until mIndex has counted the last route response, or closes at once when no route
 * is requested.
 */
package cn.velveren.app.activity.home;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.product.LocalCarResult;
import cn.velveren.app.entity.product.LocalCarRoutes;
import cn.velveren.app.entity.product.StoreMapData;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.GPSUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.CommonService;
import cn.velveren.app.webservice.ServiceException;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 山姆会员商店地图页
 */
public class SamsStoreMapActivity extends BaseActivity implements AMap.OnMapLoadedListener,
        AMap.OnMarkerClickListener, AMap.InfoWindowAdapter
{
    /** 山姆会员商店数据Key */
    public static final String  SAMS_STORE_DATA_KEY = "SAMS_STORE_DATA";

    /** POLY的线条宽度 */
    private static final float  POLY_LINE_WIDTH_KEY = 12F;

    /**
     * Taken from the MapView; if getMap gives null, no listeners are set and no data is requested.
     */
    private AMap                mAMap;
    private MapView             mMapView;
    /**
     * Store list from the last query, null until it returns; moveCamera and the route counter both
     * read it, so it is set before any route request goes out.
     */
    private List<StoreMapData>  mSamsStoreDatas;
    /**
     * Set by the first onMapLoaded; until then the data callbacks skip moveCamera and onMapLoaded
     * does the first camera move instead.
     */
    private boolean             mIsMapLoaded        = false;
    /**
     * Route responses received in the current batch, compared with the store count to decide when
     * to close the dialog.
     */
    private int                 mIndex              = 0;
    private ProgressDialog      mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.sams_store_map_layout, R.string.sams_store_map_title_label);
        GPSUtil.setAMapMyLocation(this);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView gets onCreate with the saved state before init calls getMap, and the
        // lifecycle overrides below forward the remaining events to it.
        mMapView.onCreate(savedInstanceState);
        init();
    }

    /** {@inheritDoc} */
    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata)
    {
        super.setPageLoadData(cdata);
        CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
        String userName = "";
        String userType = "";
        // With no logged-in customer, the name and member type are reported as empty strings.
        if (customerInfo != null)
        {
            userName = customerInfo.getName();
            userType = customerInfo.getSamsMemberTypeStr();
        }

        // Fixed analytics labels for this page; prop25 and evar6 carry the customer's name and
        // member type.
        cdata.put("pagename", "我的山姆:地图定位");
        cdata.put("channel", "我的山姆");
        cdata.put("prop4", "我的山姆");
        cdata.put("prop7", "我的山姆");
        cdata.put("prop8", "我的山姆");
        cdata.put("prop9", "我的山姆");
        cdata.put("prop25", userName);
        cdata.put("evar6", userType);
    }

    private void init()
    {
        initMap();
    }

    /** 初始化地图 */
    private void initMap()
    {
        if (mAMap == null)
        {
            mAMap = mMapView.getMap();
        }

        setMapListener();
    }

    /** 设置地图监听 */
    private void setMapListener()
    {
        if (mAMap != null)
        {
            mAMap.setOnMapLoadedListener(this);
            mAMap.setOnMarkerClickListener(this);
            mAMap.setInfoWindowAdapter(this);
            // The store query starts only after the listeners are attached, so its callbacks can
            // rely on mAMap being non-null.
            getData();
        }
    }

    /** 获得数据 */
    private void getData()
    {
        // Opened here, and closed either by addLine or by the last route response.
        showProgressDialog();
        new MyAsyncTask<List<StoreMapData>>(this)
        {
            @Override
            public List<StoreMapData> callService() throws IOException, JsonParseException, BizException,
                    ServiceException
            {
                // Stores are requested for the store number of the currently switched city.
                return new CommonService().getStoreMap(BaseService.getSwitchedCity().getStoreSysNo());
            }

            @Override
            public void onLoaded(List<StoreMapData> result) throws Exception
            {
                showOutputDataString(SamsStoreMapActivity.class.getSimpleName(), result);
                mSamsStoreDatas = result;
                // Markers are added before routes because addMarkers clears the map, and clearing
                // after the routes were drawn would erase them.
                addMarkers();
                addLine();
            }
        }.execute();
    }

    /** 加入markers */
    private void addMarkers()
    {
        // Markers are rebuilt only when the first entry is non-null; clear removes everything
        // drawn earlier, including routes and the location marker.
        if (mSamsStoreDatas != null && mSamsStoreDatas.size() > 0 && mSamsStoreDatas.get(0) != null)
        {
            mAMap.clear();
            for (StoreMapData samsStoreData : mSamsStoreDatas)
            {
                mAMap.addMarker(getMarkerOptions(getLatLng(samsStoreData.getLatitude(), samsStoreData.getLongitude()),
                        samsStoreData.getCityName() + samsStoreData.getShortName() + "山姆会员商店",
                        samsStoreData.getCityAddress(), R.drawable.map_icon));
            }
        }

        // A zero latitude or longitude is treated as no location fix; the device marker passes
        // empty title and snippet, so getMarkerOptions leaves both unset.
        if (GPSUtil.getLatitude() != 0 && GPSUtil.getLongitude() != 0)
        {
            mAMap.addMarker(getMarkerOptions(getLatLng(GPSUtil.getLatitude(), GPSUtil.getLongitude()),
                    "", "", R.drawable.map_icon));
        }

        // Before the map has loaded, onMapLoaded does this camera move instead.
        if (mIsMapLoaded)
        {
            moveCamera();
        }
    }

    /**
     * 获得marker设置项
     * 
     * @param latLng marker位置
     * @param title 标题，为空时不设置
     * @param snippet 描述，为空时不设置
     * @param icon 图标资源，-1时不设置
     * @return MarkerOptions marker设置项
     */
    private MarkerOptions getMarkerOptions(LatLng latLng, String title, String snippet, int icon)
    {
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        if (!StringUtil.isEmpty(title))
        {
            markerOptions.title(title);
        }
        if (!StringUtil.isEmpty(snippet))
        {
            markerOptions.snippet(snippet);
        }
        if (icon != -1)
        {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
        }
        markerOptions.perspective(true);

        return markerOptions;
    }

    /**
     * 获得对应经纬度的坐标
     * 
     * @param latitude 纬度
     * @param longitude 经度
     * @return LatLng 返回对应经纬度的坐标
     */
    private LatLng getLatLng(double latitude, double longitude)
    {
        LatLng latLng = new LatLng(latitude, longitude);

        return latLng;
    }

    /** 移动镜头 */
    private void moveCamera()
    {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        if (mSamsStoreDatas != null && mSamsStoreDatas.size() > 0)
        {
            for (StoreMapData samsStoreData : mSamsStoreDatas)
            {
                bounds.include(getLatLng(samsStoreData.getLatitude(), samsStoreData.getLongitude()));
            }

            // The last argument is the padding around the fitted stores, 1 pixel.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 1));
        }

        if (GPSUtil.getLatitude() != 0 && GPSUtil.getLongitude() != 0)
        {
            bounds.include(getLatLng(GPSUtil.getLatitude(), GPSUtil.getLongitude()));
            // This second move replaces the store bounds: with a location fix the final view is
            // centred on the device at zoom 16, bearing 70 and no tilt, so stores may lie off
            // screen.
            mAMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(getLatLng(GPSUtil.getLatitude(), GPSUtil.getLongitude())).zoom(16).bearing(70).tilt(0)
                    .build()));
        }
    }

    /** 加入线 */
    private void addLine()
    {
        if (mSamsStoreDatas != null && mSamsStoreDatas.size() > 0)
        {
            // The counter starts from zero for each batch of route requests.
            mIndex = 0;
            for (StoreMapData samsStoreData : mSamsStoreDatas)
            {
                // One asynchronous request per store; without a location fix requestCarData sends
                // nothing, and the check below closes the dialog for that case.
                requestCarData(samsStoreData.getLatitude(), samsStoreData.getLongitude());
            }
        }

        // With no stores or no location fix no route request is sent, so the dialog closes here.
        if (mSamsStoreDatas == null || mSamsStoreDatas.size() == 0
                || GPSUtil.getLatitude() == 0 || GPSUtil.getLongitude() == 0)
        {
            closeProgressDialog();
        }
    }

    /**
     * 请求驾车路线数据
     * 
     * @param toLatitude 目标纬度
     * @param toLongitude 目标经度
     */
    private void requestCarData(final double toLatitude, final double toLongitude)
    {
        // Without a fix no task runs and mIndex never advances.
        if (GPSUtil.getLatitude() != 0 && GPSUtil.getLongitude() != 0)
        {
            new MyAsyncTask<LocalCarResult>(this)
            {
                @Override
                public LocalCarResult callService() throws IOException, JsonParseException, BizException,
                        ServiceException
                {
                    // The origin is the device location read when the task runs; the travel mode
                    // is always driving.
                    return new CommonService().getLine(GPSUtil.getLatitude(), GPSUtil.getLongitude(), toLatitude,
                            toLongitude, "driving");
                }

                @Override
                protected void onPostExecute(LocalCarResult result)
                {
                    // When the response count reaches the store count, the dialog closes and the
                    // counter resets for the next batch. A request that failed counts too.
                    mIndex += 1;
                    // Example: with 3 stores, the third response makes mIndex 3, so the dialog
                    // closes and the count returns to 0.
                    if (mIndex == mSamsStoreDatas.size())
                    {
                        closeProgressDialog();
                        mIndex = 0;
                    }
                    super.onPostExecute(result);
                }

                @Override
                public void onLoaded(LocalCarResult result) throws Exception
                {
                    setCarView(result);
                }
            }.executeTask();
        }
    }

    /**
     * 设置驾车路线视图
     * 
     * @param result 数据源
     */
    private void setCarView(LocalCarResult result)
    {
        // A route is drawn only for status OK, and only the first route of the result; any further
        // routes are ignored.
        if (result != null && "OK".equals(result.getStatus())
                && result.getRoutes() != null && result.getRoutes().size() > 0 && result.getRoutes().get(0) != null)
        {
            LocalCarRoutes routes = result.getRoutes().get(0);

            if (routes != null && routes.getOverviewPolyline() != null)
            {
                // The overview polyline's encoded point string is decoded into map points and
                // drawn as one line.
                drawPolyLine(decodePoly(routes.getOverviewPolyline().getPoints()));
            }
        }
    }

    /**
     * 画线
     * 
     * @param setOptions 线的坐标点
     */
    private void drawPolyLine(PolylineOptions setOptions)
    {
        // Any exception while adding the line or moving the camera is dropped, and the map stays
        // as it was.
        try
        {
            mAMap.addPolyline(setOptions.color(Color.argb(255, 75, 186, 255)).width(POLY_LINE_WIDTH_KEY));
            // Each drawn route fits the camera again once the map has loaded.
            if (mIsMapLoaded)
            {
                moveCamera();
            }
        }
        catch (Exception ext)
        {
        }
    }

    /**
     * 编码折线算法的解码，把坐标点字符串解码成LatLng点
     * 
     * @param encoded 坐标点字符串
     * @return 含解码后坐标点的PolylineOptions
     */
    private PolylineOptions decodePoly(String encoded)
    {
        // Decodes the encoded polyline format: each coordinate is a signed delta from the previous
        // point, written as 5-bit chunks with the least significant chunk first; each character is
        // offset by 63, and 0x20 marks that another chunk follows.
        PolylineOptions polylineOptions = new PolylineOptions();
        // A null string yields options with no points.
        if (encoded != null)
        {
            int len = encoded.length();
            int index = 0;
            int lat = 0, lng = 0;
            while (index < len)
            {
                int b, shift = 0, result = 0;
                do
                {
                    // Example: 'A' (65) gives b = 2, which is below 0x20, so the value ends after
                    // one chunk with result 2.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The sign sits in the lowest bit: result 2 gives dlat 1, and result 1 gives ~0,
                // which is -1.
                int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                // Deltas accumulate, so each point is relative to the point before it.
                lat += dlat;
                shift = 0;
                result = 0;
                do
                {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                lng += dlng;
                // Coordinates are in units of 1e-5 degrees: a running lat of 3112345 becomes
                // 31.12345.
                LatLng p = new LatLng((double) lat / 100000.0,
                        (double) lng / 100000.0);
                polylineOptions.add(p);
            }
        }

        return polylineOptions;
    }

    /** 显示进度条 */
    private void showProgressDialog()
    {
        // If creating or showing the dialog fails, the page loads without one; closeProgressDialog
        // checks for null, so a dialog that was never created is handled.
        try
        {
            mProgressDialog = DialogUtil.getProgressDialog(this,
                    this.getResources().getString(R.string.loading_message_tip));
            mProgressDialog.show();
        }
        catch (Exception ext)
        {
            return;
        }
    }

    /** 关闭进度条 */
    private void closeProgressDialog()
    {
        try
        {
            // The isShowing check turns extra close calls into no-ops.
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
        }
        catch (Exception ext)
        {
            return;
        }
    }

    /** {@inheritDoc} */
    @Override
    public View getInfoContents(Marker marker)
    {
        // Returning null from both adapter methods keeps the map's default info window, which
        // shows the marker's title and snippet.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public View getInfoWindow(Marker marker)
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Returning false lets the map's default marker click handling run.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void onMapLoaded()
    {
        // Only the first load fits the camera; after it, addMarkers and drawPolyLine see
        // mIsMapLoaded and move the camera themselves.
        if (!mIsMapLoaded)
        {
            moveCamera();
        }

        mIsMapLoaded = true;
    }

    /** the activity on resume */
    @Override
    protected void onResume()
    {
        super.onResume();

        if (mMapView != null)
        {
            mMapView.onResume();
        }
    }

    /** the activity on pause */
    @Override
    protected void onPause()
    {
        super.onPause();

        if (mMapView != null)
        {
            mMapView.onPause();
        }
    }

    /** the activity on save */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (mMapView != null)
        {
            mMapView.onSaveInstanceState(outState);
        }
    }

    /** the activity on destroy */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (mMapView != null)
        {
            // The map view releases its resources together with the activity.
            mMapView.onDestroy();
        }
    }
}
