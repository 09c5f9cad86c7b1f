/*
 * Wraps one AMap location client set up for high-accuracy updates and fans each location callback
 * out to a set of registered listeners. init must run before startLocation, stopLocation or
 * searchPoi, because the client and the application are lateinit. addListener starts a location
 * request. Every callback, whether it succeeds or fails, is forwarded and then stops the client,
 * so each start yields one delivered result. Successful fixes are cached in memory and in
 * SharePreferenceSys, and the latitude and longitude getters read memory first, then the stored
 * floats, with a default of 0.
 */
package cn.velveren.app.manager

import android.app.Application
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.poisearch.PoiSearch
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.SharePreferenceSys

/**
 * 向AMap SDK发起定位请求并回调监听者
 */
object LocationManager : AMapLocationListener {
    // 缓存上次的定位结果，获取经纬度时优先使用
    private var lastLocation: AMapLocation? = null
    /**
     * Also called from onLocationChanged on success; passing null makes the getters fall back to
     * the stored preference values.
     */
    fun setLastLocation(lastLocation: AMapLocation?) {
        LocationManager.lastLocation = lastLocation
    }

    /**
     * Accessing it before init throws UninitializedPropertyAccessException.
     */
    lateinit private var mLocationClient: AMapLocationClient
    // 定位参数
    private val clientOption = AMapLocationClientOption()
    /**
     * Set semantics deduplicate listeners by equals/hashCode, and notification order follows
     * HashSet iteration, not registration order.
     */
    private val listeners = HashSet<AMapLocationListener>()
    /**
     * Also stores the application that searchPoi later uses as its context.
     */
    fun init(application: Application) {
        this.mApplication = application
        //初始化定位
        mLocationClient = AMapLocationClient(application)
        // buildClientOption mutates the shared clientOption field and returns that same instance.
        mLocationClient.setLocationOption(buildClientOption())
        mLocationClient.setLocationListener(this)
    }

    /**
     * 定位配置，高精度模式
     *
     * @return
     */
    private fun buildClientOption(): AMapLocationClientOption {
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        clientOption.locationMode = AMapLocationMode.Hight_Accuracy
        //设置是否gps优先，只在高精度模式下有效
        clientOption.isGpsFirst = false
        //设置网络请求超时时间
        clientOption.httpTimeOut = 15000
        //设置定位间隔
        clientOption.interval = 2 * 1000.toLong()
        //设置是否返回地址信息
        clientOption.isNeedAddress = true
        //设置是否只定位一次
        clientOption.isOnceLocation = false
        // Continuous mode with a 2000 ms interval, although onLocationChanged stops the client
        // after the first callback.
        clientOption.isOnceLocationLatest = false

        //切换定位协议为http
        AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP)
        //是否使用传感器
        clientOption.isSensorEnable = false
        //设置是否开启wifi扫描
        clientOption.isWifiScan = true
        //设置是否使用缓存定位
        clientOption.isLocationCacheEnable = true
        //设置逆地理信息的语言
        clientOption.geoLanguage =
            AMapLocationClientOption.GeoLanguage.DEFAULT
        // Returns the field itself, not a copy.
        return clientOption
    }

    fun addListener(listener: AMapLocationListener) {
        // Starts location even when the listener was already registered, so each call triggers a
        // new request.
        if (!listeners.contains(listener)) listeners.add(listener)
        startLocation()
    }

    /**
     * 添加监听但不启动定位
     *
     * @param listener
     */
    fun addListenerSilently(listener: AMapLocationListener) {
        // The listener receives only the results of requests started by other callers.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: AMapLocationListener) {
        if (listeners.contains(listener)) listeners.remove(listener)
    }

    /**
     * Null or failed locations are still passed to listeners, so they must check the location and
     * its errorCode themselves.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            //定位调用成功后保存地址信息
            if (location.errorCode == 0) {
                // 保存上次定位结果
                setLastLocation(location)
                // Coordinates are stored as Float, which keeps about seven significant digits, so
                // a value read back can differ from the fix in its last decimals.
                SharePreferenceSys.edit().putFloat("longitude", location.longitude.toFloat())
                    .apply()
                SharePreferenceSys.edit().putFloat("latitude", location.latitude.toFloat()).apply()
                LogUtil.d(
                    "LocationManager location success,city:" + location.city + " trust:" +
                            location.trustedLevel + "  lat: " + location.latitude + " lng: " + location.longitude
                )
            } else {
                LogUtil.d("LocationManager location fail: " + location.errorCode)
            }
        }
        for (listener in listeners) {
            listener.onLocationChanged(location)
        }
        // Stopping here limits each startLocation to a single delivered callback, despite the
        // interval setting.
        stopLocation()
    }

    /**
     * Returns 0.0 when there has been no fix in this process and nothing is stored.
     */
    fun getLatitude() = lastLocation?.latitude ?: SharePreferenceSys.getFloat("latitude", 0f).toDouble()
    val longitude get() = lastLocation?.longitude ?: SharePreferenceSys.getFloat("longitude", 0f).toDouble()

    private lateinit var mApplication: Application
    // 开始定位
    fun startLocation() {
        mLocationClient.startLocation()
    }

    //停止定位
    fun stopLocation() {
        mLocationClient.stopLocation()
    }

    /**
     * Searches page 0, up to 20 results, with an empty city, within 5000 m of the point; the
     * search is already running when the object is returned.
     */
    fun searchPoi(latLonPoint: LatLonPoint, searchContent: String): PoiSearch {
        val query = PoiSearch.Query(searchContent, "")
        query.pageNum = 0 //页码
        query.pageSize = 20 //分页
        // 使用application作为context
        val poiSearch = PoiSearch(mApplication, query)
        poiSearch.bound = PoiSearch.SearchBound(latLonPoint, 5000, true) // 以该经纬度为中心、5公里为半径的搜索范围
        poiSearch.searchPOIAsyn() //开始搜索
        return poiSearch
    }
}
