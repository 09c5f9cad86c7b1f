/*
 * Lets the user pick an address on an AMap map, starting from the device location and listing
 * nearby points of interest. Once the map has loaded, the activity registers with LocationManager.
 * The first successful fix centres the camera and places a pulsing location marker plus a centre
 * pin and shadow. Each camera gesture lifts the pin. When the camera settles, a nearby POI search
 * runs, and its result drops the pin back and refills the list. A chosen address comes back
 * through getSearchAddressData or from AddressSearchActivity, and is returned to the caller with
 * result code 4, after an optional store-coverage check when isCheckedStore is set.
 */
package cn.velveren.app.selectaddress

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.manager.LocationManager
import cn.velveren.app.selectaddress.adapter.PoiListAdapter
import cn.velveren.app.selectaddress.callback.OnPickListener
import cn.velveren.app.selectaddress.callback.SearchAddressListener
import cn.velveren.app.selectaddress.model.AddressCityItem
import cn.velveren.app.selectaddress.model.AddressPoiItem
import cn.velveren.app.selectaddress.util.cityIfComplete
import cn.velveren.app.selectaddress.util.provinceIfComplete
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.AppEnvironmentUtils
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.AnimationSet
import com.amap.api.maps.model.animation.ScaleAnimation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srsdk.tipstoast.TipsToast

class MapLocationActivity : BaseActivity(), View.OnClickListener, OnPickListener, SearchAddressListener,
    AMapLocationListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, PoiSearch.OnPoiSearchListener {

    /**
     * Counts resumes that happen while location permission is granted. It starts at 1 if
     * permission was already granted at creation, so that only a grant obtained later (count
     * reaching exactly 1 in onResume) re-registers the location listener.
     */
    private var resumeCount = 0
    private var mAMap: AMap? = null
    private var locationMarker: Marker? = null
    private var locationLatLng: LatLng? = null
    /**
     * Set on the first camera-change callback of a gesture so the lift animations run once, not on
     * every frame; cleared only in onPoiSearched.
     */
    private var isStartedCameraChange = false
    /**
     * Set when the camera settles so that only one POI search starts; cleared in onPoiSearched, so
     * the next gesture is handled only after the previous search has called back.
     */
    private var isFinishCameraChange = false
    private var mMarkerScaleAnimation: Animation? = null
    /**
     * Screen pixel computed in doMagnifyShadowAnim and read again in its animation-end listener,
     * so both must see the same value.
     */
    private var centerPixel: Point? = null
    private var mCenterMarker: Marker? = null
    private var mShadowMarker: Marker? = null
    private val dialog = CityPickerDialog()
    var mAddressPoiAdapter: PoiListAdapter = PoiListAdapter(this, arrayListOf())
    var provinceName: String? = null
    private var cityName: String? = null
    var isCheckedStore = true
    private var isStartedLocation = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.address_map_location_activity)
        // MapView must receive onCreate before initViews reads its map; the other lifecycle
        // overrides forward to it in the same way, as the AMap MapView requires.
        findViewById<MapView>(R.id.map).onCreate(savedInstanceState)
        initViews()
        bindListeners()
    }
    private fun initViews() {
        findViewById<RecyclerView>(R.id.address_rv_poi_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.address_rv_poi_list).adapter = mAddressPoiAdapter
        mAMap = findViewById<MapView>(R.id.map).map
        // English language type selects "en" map labels; every other language falls back to
        // "zh_cn".
        if (LanguageUtil.languageType == Language.RegionTypeHolder.getEnglishType()){
            mAMap?.setMapLanguage("en")
        } else {
            mAMap?.setMapLanguage("zh_cn")
        }
        mAMap?.uiSettings?.isZoomControlsEnabled = false
        checkLocationPermission()
        // Defaults to true when the caller passes no extra, which turns on the store check in
        // getSearchAddressData.
        isCheckedStore = intent.getBooleanExtra("isCheckedStore",true)
        // Example: permission already granted gives 1, and the first onResume raises it to 2, so
        // onMapLoaded alone registers the listener; without permission it stays 0 until a resume
        // with permission makes it 1.
        resumeCount = if (AppEnvironmentUtils.hasLocationPermission()) 1 else 0
    }
    private fun checkLocationPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            if (checkLocation != PackageManager.PERMISSION_GRANTED) showPermissionDialog()
        }
    }
    private fun bindListeners() {
        findViewById<View>(R.id.address_item_tv_city).setOnClickListener(this)
        findViewById<View>(R.id.address_iv_arrow).setOnClickListener(this)
        findViewById<View>(R.id.address_map_tag_iv).setOnClickListener(this)
        findViewById<View>(R.id.address_search_edt).setOnClickListener(this)
        findViewById<View>(R.id.address_search_iv).setOnClickListener(this)
        mAMap?.setOnMapLoadedListener(this)
        mAMap?.setOnCameraChangeListener(this)
        mAddressPoiAdapter.setListener(this)
    }
    /**
     * Only error code 0 is treated as a fix, and 12 opens the permission dialog; any other code is
     * ignored.
     */
    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        aMapLocation?.let {
            when (it.errorCode) {
                //成功回调
                0 -> {
                    cityName = it.city
                    findViewById<TextView>(R.id.address_item_tv_city).text = cityName ?: ""
                    provinceName = it.province
                    moveToLocation(it)
                    // Stops locating after the first fix so later fixes do not keep re-centring
                    // the camera while the user drags the map.
                    LocationManager.stopLocation()
                }
                //请求定位权限
                12 -> showPermissionDialog()
            }
        }
    }
    //弹出权限弹窗
    private fun showPermissionDialog(){
        val permissionDialogFragment = PermissionDialog(this)
        permissionDialogFragment.show(supportFragmentManager,"addressPermissionDialogFragment")
    }
    private fun moveToLocation(locationInfo: AMapLocation) {
        locationLatLng = LatLng(locationInfo.latitude, locationInfo.longitude)
        addLocationMarker()
        // Centre markers are placed at the current camera target pixel before the camera animates;
        // because they are pinned by pixels, they stay at screen centre after the move.
        addCenterMarkers()
        mAMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 14f))
    }
    override fun onMapLoaded() {
        // Location listening starts only after the map has loaded, so moveToLocation always has a
        // usable map and projection.
        LocationManager.addListener(this)
        // Lets onResume know the listener may need re-registering after permission is granted
        // later.
        isStartedLocation = true
    }
    private fun addCenterMarkers() {
        val mapTarget: LatLng = mAMap!!.cameraPosition.target
        val screenPosition: Point = mAMap!!.projection.toScreenLocation(mapTarget)
        mCenterMarker = mAMap!!.addMarker(  //屏幕中心的Marker
            MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.address_map_marker_ic)
                )
        )
        mShadowMarker = mAMap!!.addMarker( //底部的阴影Marker
            MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.address_map_marker_shadow)
                )
        )
        // Pixel positioning keeps both markers at that screen point while the map moves beneath
        // them, which is what makes the pin mark the camera target.
        mShadowMarker!!.setPositionByPixels(screenPosition.x, screenPosition.y)
        mCenterMarker!!.setPositionByPixels(screenPosition.x, screenPosition.y)
        // Draws the pin above its shadow, which was added at the same pixel.
        mCenterMarker!!.setToTop()
    }
    private fun addLocationMarker() {
        // Both location markers are created only once; later calls just restart the pulse. The
        // second, inner marker is not stored and sits above the first through its higher zIndex.
        if (locationMarker == null) {
            locationMarker = mAMap!!.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(locationLatLng)
                    .zIndex(1f)
                    .icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.address_location_marker_ic)
                    )
            )
            mAMap!!.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(locationLatLng)
                    .zIndex(2f)
                    .icon(
                        BitmapDescriptorFactory.fromResource(R.drawable.address_location_marker_center_ic)
                    )
            )
        }
        locationMarker?.let {
            startMarkerAnimation(it) //启动动画
        }
    }
    /**
     * Pulse effect: over 2 seconds the marker fades from 0.5 to 0 alpha while doubling in size,
     * and a repeat count of -1 repeats it without end.
     */
    private fun startMarkerAnimation(mMarker: Marker) {
        val aAnimation = AlphaAnimation(0.5f, 0.0f)
        aAnimation.setDuration(2 * 1000L)
        aAnimation.setRepeatCount(-1)
        val sAnimation = ScaleAnimation(1f, 2f, 1f, 2f)
        sAnimation.setDuration(2 * 1000L)
        sAnimation.setRepeatCount(-1)
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(aAnimation)
        animationSet.addAnimation(sAnimation)
        animationSet.setInterpolator(LinearInterpolator())
        mMarker.setAnimation(animationSet)
        mMarker.startAnimation()
    }
    override fun onPoiItemSearched(poiItem: PoiItem?, errCode: Int) {
        TODO("not implemented")
    }
    override fun onPoiSearched(poiResult: PoiResult?, errCode: Int) {
        // Drops the pin and shrinks the shadow whatever the outcome, then clears both gesture
        // flags so the next camera move is handled again.
        doMagnifyShadowAnim(2)
        doShortShadowAnim(2)
        isStartedCameraChange = false
        isFinishCameraChange = false
        if (errCode == AMapException.CODE_AMAP_SUCCESS) {
            findViewById<TextView>(R.id.address_tv_no_search_result).visibility = View.GONE
            // On success with no POIs, the no-result text stays hidden and the adapter keeps its
            // previous list.
            if (poiResult!= null && poiResult.query != null){
                val list = ArrayList<AddressPoiItem>()
                list.clear()
                val poiItems = poiResult.pois
                if (poiItems != null && poiItems.size > 0) {
                    val count = poiItems.size
                    if (count > 0){
                        for (index in 0 until count) {
                            // Only the first POI gets true as the third AddressPoiItem argument;
                            // all others get false.
                            if (index == 0) {
                                list.add(
                                    AddressPoiItem(
                                        poiItems[index].title,
                                        poiItems[index].snippet,
                                        true,
                                        poiItems[index].latLonPoint.latitude,
                                        poiItems[index].latLonPoint.longitude,
                                        poiItems[index].provinceName,
                                        poiItems[index].cityName,
                                        poiItems[index].adName
                                    )
                                )
                            } else {
                                list.add(
                                    AddressPoiItem(
                                        poiItems[index].title,
                                        poiItems[index].snippet,
                                        false,
                                        poiItems[index].latLonPoint.latitude,
                                        poiItems[index].latLonPoint.longitude,
                                        poiItems[index].provinceName,
                                        poiItems[index].cityName,
                                        poiItems[index].adName
                                    )
                                )
                            }
                        }
                    }
                    mAddressPoiAdapter.updateData(list)
                }
            }
        } else {
            findViewById<TextView>(R.id.address_tv_no_search_result).visibility = View.VISIBLE
        }
    }
    override fun onClick(v: View?) {
        // v is assumed non-null; clicks come only from the views registered in bindListeners.
        when(v!!.id){
            R.id.address_item_tv_city, R.id.address_iv_arrow ->{
                val item = AddressCityItem(
                    cityName ?: "",
                    CodeUtil.getStringFromResource(R.string.address_current_location),
                    CodeUtil.getStringFromResource(R.string.address_when))
                // The dialog gets the current city, or "" before any fix or pick, and mode 0 when
                // isCheckedStore is set, otherwise 1.
                dialog.setSelectedCity(item,if (isCheckedStore) 0 else 1)
                dialog.setPickListener(this)
                dialog.show(supportFragmentManager,"cityDialogFragment")
            }
            R.id.address_map_tag_iv -> {
                // Re-centres on the last fix at the same zoom 14 used by moveToLocation.
                mAMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 14f))
            }
            R.id.address_search_edt,R.id.address_search_iv -> {
                val intent = Intent(this, AddressSearchActivity::class.java)
                // Null province or city names are passed to the helpers as empty strings.
                intent.putExtra("city_address", (provinceName ?: "").cityIfComplete(cityName ?: ""))
                intent.putExtra("province", (provinceName ?: "").provinceIfComplete(cityName ?: ""))
                intent.putExtra("isSaveStoreInfoType", 2)
                intent.putExtra("isCheckedStore", isCheckedStore)
                // Request code 1 is matched in onActivityResult, where result code 2 means an
                // address was chosen there.
                this.startActivityForResult(intent, 1)
            }
        }
    }
    override fun onCameraChange(aCameraPosition: CameraPosition?) {
        // onCameraChange fires repeatedly while the camera moves; the flag limits the lift and
        // enlarge animations to the first call.
        if (!isStartedCameraChange) {
            doMagnifyShadowAnim(1)
            doShortShadowAnim(1)
            isStartedCameraChange = true
        }
    }
    override fun onCameraChangeFinish(aCameraPosition: CameraPosition?) {
        aCameraPosition?.let {
            // Guards against a second search for the same settle before onPoiSearched resets the
            // flag.
            if (!isFinishCameraChange){
                isFinishCameraChange = true
                searchNearbyPoi(it.target)
            }
        }
    }
    private fun searchNearbyPoi(latLng: LatLng) {
        val latLonPoint = LatLonPoint(latLng.latitude, latLng.longitude)
        // Searches around the settled camera target with an empty second argument; results arrive
        // in onPoiSearched.
        LocationManager.searchPoi(latLonPoint,"").setOnPoiSearchListener(this)
    }
    // type 1: camera starts moving, lift the center marker; type 2: search done, drop it back
    private fun doMagnifyShadowAnim(type: Int) {
        // Does nothing until addCenterMarkers has run, since camera callbacks can arrive before
        // the first fix.
        if (mCenterMarker == null) return
        when (type) {
            1 -> {
                val mapTarget: LatLng = mAMap!!.cameraPosition.target
                centerPixel = mAMap!!.projection.toScreenLocation(mapTarget)
                // Screen y grows downward, so subtracting lifts the pin. Example: a target at y
                // 800 with dpToPx(10) giving 30 moves the pin to y 770.
                centerPixel!!.y -= DisplayUtil.dpToPx(10)
            }
            2 -> {
                // Starts from the pin's current, lifted position and adds the same 10 dp offset to
                // return it to its rest height.
                val latlng = mCenterMarker!!.position
                centerPixel = mAMap!!.projection.toScreenLocation(latlng)
                centerPixel!!.y += DisplayUtil.dpToPx(10)
            }
        }
        val mapTarget = mAMap!!.cameraPosition.target
        // Captured before the animation so that, for type 2, the end listener pins the marker back
        // exactly on the camera target pixel.
        val mapScreenMarker: Point? = mAMap!!.projection.toScreenLocation(mapTarget)
        // TranslateAnimation takes a map coordinate, so the target pixel is converted back through
        // the projection.
        val mapTouchLatLng: LatLng = mAMap!!.projection.fromScreenLocation(centerPixel)
        val mapScreenAnim = TranslateAnimation(mapTouchLatLng)
        mapScreenAnim.setInterpolator(LinearInterpolator())
        mapScreenAnim.setDuration(300L)
        mCenterMarker!!.setAnimation(mapScreenAnim)
        mCenterMarker!!.startAnimation()
        mCenterMarker!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd() {
                when (type) {
                    1 -> {
                        // Re-pins by pixels after the translate, so the lifted pin stays fixed on
                        // screen as the map keeps moving.
                        mCenterMarker!!.setPositionByPixels(centerPixel!!.x, centerPixel!!.y)
                    }
                    2 -> {
                        mCenterMarker!!.setPositionByPixels(mapScreenMarker!!.x, mapScreenMarker.y)
                    }
                }
            }
            override fun onAnimationStart() {
                TODO("not implemented")
            }
        })
    }
    // type 1: enlarge the shadow marker, type 2: shrink it
    private fun doShortShadowAnim(type: Int) {
        // Does nothing before the shadow marker exists; the same 300 ms linear timing as the pin
        // keeps the two animations in step.
        if (mShadowMarker != null) {
            when (type) {
                // Type 1 grows the shadow from 0.6 to 1.3 scale while the pin is lifted, and type
                // 2 reverses this when the pin drops.
                1 -> mMarkerScaleAnimation = ScaleAnimation(0.6f, 1.3f, 0.6f, 1.3f)
                2 -> mMarkerScaleAnimation = ScaleAnimation(1.3f, 0.6f, 1.3f, 0.6f)
            }
            mMarkerScaleAnimation?.setInterpolator(LinearInterpolator())
            mMarkerScaleAnimation?.setFillMode(0)
            mMarkerScaleAnimation?.setDuration(300L)
            mShadowMarker!!.setAnimation(mMarkerScaleAnimation)
            mShadowMarker!!.startAnimation()
        }
    }
    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map).onResume()
        if(AppEnvironmentUtils.hasLocationPermission()){
            resumeCount += 1
            // Registers only when the map has already loaded and this is the first resume with
            // permission, which happens after permission was granted while the activity existed.
            if (isStartedLocation && resumeCount==1){
                LocationManager.addListener(this)
            }
        }

    }
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.map).onPause()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.map).onSaveInstanceState(outState)
    }
    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.map).onDestroy()
        // Unregisters from LocationManager so it no longer calls back into a destroyed activity.
        LocationManager.removeListener(this)
    }
    override fun onPick(position: Int, city: AddressCityItem) {
        city?.let {
            // Updates only the stored names and the label; the map is not moved and no search is
            // run.
            provinceName = it.provinceName
            cityName = it.name
            findViewById<TextView>(R.id.address_item_tv_city).text = cityName ?: ""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 2){
            // When data is null, an empty intent is still returned with result 4.
            val intent = Intent()
            data?.let {
                intent.putExtra("addressName", it.getStringExtra("addressName"))//选定的地址
                intent.putExtra("latitude", it.getStringExtra("latitude"))//选定的地址的纬度
                intent.putExtra("longitude", it.getStringExtra("longitude"))//选定的地址的经度
                // Province and city are recomputed from the returned province and city through the
                // same helpers used for the search launch.
                intent.putExtra("provinceName", it.getStringExtra("provinceName").orEmpty().provinceIfComplete(it.getStringExtra("cityName") ?: ""))
                intent.putExtra("cityName", it.getStringExtra("provinceName").orEmpty().cityIfComplete(it.getStringExtra("cityName") ?: ""))
                intent.putExtra("adName", it.getStringExtra("adName"))//选定的地址所在区域
                intent.putExtra("storeListInfo", it.getParcelableExtra<Parcelable>("storeListInfo"))//门店信息
            }
            setResult(4,intent)
            finish()
        }
    }

    override fun getSearchAddressData(
        addressName: String,
        latitude: Double,
        longitude: Double,
        provinceName: String,
        cityName: String,
        adName: String
    ) {
        // With the store check on, the result is returned only when checkHitStores succeeds with a
        // non-empty store list. An empty list or an error shows a warning and keeps the activity
        // open, and a null list does nothing.
        if (isCheckedStore){
            AddressManager.checkHitStores(this,false,latitude,longitude,{
                this.setOnSuccess {
                    it.storeList?.let { storeList ->
                        if (storeList.isEmpty()) {
                            TipsToast.showWarningTips(R.string.address_current_do_not_distribute)
                        } else {
                            val intent = Intent()
                            intent.putExtra("addressName", addressName)//选定的地址
                            intent.putExtra("latitude", latitude.toString())//选定的地址的纬度
                            intent.putExtra("longitude", longitude.toString())//选定的地址的经度
                            intent.putExtra("provinceName", provinceName.provinceIfComplete(cityName))
                            intent.putExtra("cityName", provinceName.cityIfComplete(cityName))
                            intent.putExtra("adName", adName)//选定的地址所在区域
                            // Passes the whole success response as the store info, so the caller
                            // receives the result object, not just the list.
                            intent.putExtra("storeListInfo", it as Parcelable?)//门店信息
                            setResult(4,intent)
                            finish()
                        }
                    }
                }
                this.setOnError {
                    TipsToast.showWarningTips(R.string.address_current_do_not_distribute)
                }
            })
        } else {
            // Without the store check, the same fields are returned at once, without any store
            // info.
            val intent = Intent()
            intent.putExtra("addressName", addressName)//选定的地址
            intent.putExtra("latitude", latitude.toString())//选定的地址的纬度
            intent.putExtra("longitude", longitude.toString())//选定的地址的经度
            intent.putExtra("provinceName", provinceName.provinceIfComplete(cityName))
            intent.putExtra("cityName", provinceName.cityIfComplete(cityName))
            intent.putExtra("adName", adName)//选定的地址所在区域
            setResult(4,intent)
            finish()
        }

    }

}
