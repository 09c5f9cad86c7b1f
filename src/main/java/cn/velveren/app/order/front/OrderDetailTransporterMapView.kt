/*
 * Shows an order's kd position on an AMap map, with store and user markers, using the position
 * list returned by queryKnightTrail. bindMap must run first: it stores the order and coordinates,
 * moves the given MapView into this view's container and calls loadData. loadData makes one
 * request; on success refreshMap draws the markers and startPolling begins a loop that updates kd
 * and kdMark at each interval. The camera follows kd only while moveKd is false, and the camera
 * listeners keep moveKd, zoom and the tag icon in step. Both jobs are cancelled on detach, and
 * polling restarts on attach.
 */
package cn.velveren.app.order.front

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import cn.velveren.app.R
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.getCachedBitmap
import cn.velveren.app.view.LoadingView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * 「地图部分」
 */
class OrderDetailTransporterMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null or empty makes loadData and startPolling return without doing anything.
     */
    var orderId: String? = null
    private var mapView: MapView? = null
    var user: LatLng? = null
    var store: LatLng? = null
    /**
     * Taken from the first entry of the position list by loadData and by each poll, then read by
     * the camera moves and isCameraAtKd.
     */
    var kd: LatLng? = null

    /**
     * Created by refreshMap and then moved in place by each poll instead of being drawn again.
     */
    var kdMark: Marker? = null

    private var loadDataJob: Job? = null
    private var startTimeJob: Job? = null
    /**
     * Poll interval in seconds, so 5 gives a 5000 ms delay; null ends the polling loop before any
     * request is made.
     */
    var speedUpKnightPoll: Int? = null
    /**
     * While false, each poll result moves the camera to kd; it becomes true as soon as the camera
     * starts to move.
     */
    var moveKd = false
    var first = true
    private val defaultZoom = 14f
    /**
     * Updated whenever a camera move finishes, so recentring keeps the user's last zoom.
     */
    var zoom = defaultZoom

    private var mapContainer: FrameLayout? = null
    private var errorTip: FrameLayout? = null
    private var errorRetry: View? = null
    private var loading: LoadingView? = null
    private var tagIv: ImageView? = null


    /**
     * Sets the container height to the screen width, so the container is square and matches the
     * size that bindMap gives the map.
     */
    init {
        val view = LayoutInflater.from(VelverenApplication.instance.applicationContext)
            .inflate(R.layout.order_vh_detail_map_header, this, true)

        mapContainer = view.findViewById(R.id.order_detail_map_container)
        errorTip = view.findViewById(R.id.order_detail_map_error_tip)
        errorRetry = view.findViewById(R.id.order_detail_map_error_retry)
        loading = view.findViewById(R.id.order_detail_map_loading)
        tagIv = view.findViewById(R.id.order_detail_map_tag_iv)

        mapContainer?.layoutParams?.apply {
            height = PhoneInfoManager.screenWidthPx
        }.also { mapContainer?.layoutParams = it }
        bindClickListeners()
    }

    /**
     * 点击事件
     */
    private fun bindClickListeners() {
        errorRetry?.setOnClickListener {
            loadData()
        }
        // Reloads when the camera is already on kd; otherwise it recentres on kd at the current
        // zoom.
        tagIv?.setOnClickListener {
            if (isCameraAtKd()) {
                loadData()
            } else {
                mapView?.map?.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            kd, zoom, 0F, 0F
                        )
                    )
                )
            }
        }
    }

    /**
     * 初始化地图
     */
    fun bindMap(
        orderId: String?,
        store: LatLng?,
        user: LatLng?,
        mapView: MapView?,
        speedUpKnightPoll: Int?,
    ) {
        this.mapView = mapView
        this.orderId = orderId
        this.user = user
        this.store = store
        this.speedUpKnightPoll = speedUpKnightPoll
        // 获取地图对象
        val aMap: AMap? = mapView?.map

        setupMapListeners(aMap)

        // 绑定到容器
        (mapView?.parent as? ViewGroup)?.removeView(mapView)
        // The map view is removed from any earlier parent first, because Android's addView throws
        // if the view still has a parent.
        mapContainer?.addView(
            mapView, FrameLayout.LayoutParams(
                PhoneInfoManager.screenWidthPx,
                PhoneInfoManager.screenWidthPx
            )
        )

        aMap?.setMapLanguage(
            if (LanguageUtil.languageType == Language.RegionTypeHolder.getEnglishType()) "en"
            else "zh_cn"
        )
        // 隐藏缩放控件（默认显示加减按钮）
        aMap?.uiSettings?.isZoomControlsEnabled = false
        // Resumes the map so it draws while hosted here.
        mapView?.onResume()
        // 初始定位到北京天安门
        mapView?.map?.moveCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.fromLatLngZoom(
                    LatLng(
                        39.90865860256693, 116.39878863643979
                    ), zoom
                )
            )
        )
        loadData()
    }

    private fun setupMapListeners(map: AMap?) {
        map?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(p0: CameraPosition?) {
                // The zoom falls back to 14 when the callback gives no position.
                zoom = p0?.zoom ?: defaultZoom
                // Restores following when the camera settles on kd and swaps the tag icon between
                // refresh and locate.
                if (isCameraAtKd()) {
                    moveKd = false
                    tagIv?.setImageResource(R.drawable.order_ic_location_refresh)
                } else {
                    moveKd = true
                    tagIv?.setImageResource(R.drawable.order_ic_location)
                }

            }

            // Fires during any move, including moves made by this class, so onCameraChangeFinish
            // decides the final moveKd value.
            override fun onCameraChange(p0: CameraPosition?) {
                moveKd = true
            }

        })

        map?.setOnMapTouchListener { onMapTouch(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Polling starts on attach only if bindMap has already supplied a MapView; a later attach
        // restarts it.
        if (mapView != null) {
            startPolling()
        }
    }


    // 在View销毁时清理资源
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        startTimeJob?.cancel()
        loadDataJob?.cancel()
    }

    private fun isCameraAtKd(): Boolean {
        val lng = mapView?.map?.cameraPosition?.target
        val kd = this.kd
        if (lng == null || kd == null) return false
        // Both axes must be within 0.0001 degrees; for example, longitudes 116.39880 and 116.39878
        // differ by 0.00002, which counts as at kd.
        return abs(lng.longitude - kd.longitude) < 0.0001 && abs(lng.latitude - kd.latitude) < 0.0001
    }

    // 开启骑手轨迹轮询查询
    fun startPolling() {
        if (orderId.isNullOrEmpty()) return
        // No polling while the error tip is shown; only a successful loadData hides the tip and
        // calls startPolling again.
        if (errorTip?.visibility == VISIBLE) return
        // Cancels any earlier loop so that only one loop polls.
        startTimeJob?.cancel()
        startTimeJob = GlobalScope.launch(Dispatchers.IO) {
            while (true) {
                // The delay comes before each request, so the first poll happens one interval
                // after the loop starts.
                delay((speedUpKnightPoll ?: break) * 1000L)

                val response = runCatching {
                    ApiServiceProvider.getApiService().queryKnightTrail(
                        JsonRequestBody.Builder().put("orderNoList", listOf(orderId))
                            .toRequestBody()
                    )
                }.onFailure {
                    Log.e("tryCatch", it.toString())
                }.getOrNull()

                // A failed request, a false success flag or an empty list skips to the next
                // interval and keeps the loop running.
                if (response?.success == true && response.data != null) {
                    val list = response.data?.outerPositionInfoList
                    if (list.isNullOrEmpty()) continue
                    val def = list[0]
                    // kd is set on the IO thread, and the marker and camera are updated on the
                    // main thread.
                    kd = LatLng(
                        parse(def.transporterLat),
                        parse(def.transporterLng)
                    )

                    withContext(Dispatchers.Main) {
                        kdMark?.setPosition(LatLng(parse(def.transporterLat), parse(def.transporterLng)))
                        if (!moveKd) mapView?.map?.moveCamera(
                            CameraUpdateFactory.newCameraPosition(
                                CameraPosition(
                                    kd, zoom, 0F, 0F
                                )
                            )
                        )
                    }
                }

            }

        }
    }

    private fun parse(s: String?): Double {
        return if (s == null || s == "") "0".toDouble() else s.toDouble()
    }

    fun loadData() {
        if (orderId.isNullOrEmpty()) return

        // 定位请求
        loadDataJob?.cancel()
        // The loading view is shown on the main thread while the request runs on IO, and it is
        // hidden before the result is checked.
        loadDataJob = GlobalScope.launch(Dispatchers.Main) {
            loading?.visible()
            loading?.showLoading()
            val response = withContext(Dispatchers.IO) {
                runCatching {
                    ApiServiceProvider.getApiService().queryKnightTrail(
                        JsonRequestBody.Builder().put("orderNoList", listOf(orderId))
                            .toRequestBody()
                    )
                }.onFailure {
                    Log.e("tryCatch", it.toString())
                }.getOrNull()
            }
            loading?.showBaseView()
            loading?.gone()
            if (response?.success == true && response.data != null) {
                val list = response.data?.outerPositionInfoList
                // A successful response with a non-empty list hides the error, shows the tag,
                // draws the markers and starts polling.
                if (!list.isNullOrEmpty()) {
                    errorTip?.gone()
                    tagIv?.visible()

                    val def = list[0]
                    kd = LatLng(
                        parse(def.transporterLat),
                        parse(def.transporterLng)
                    )
                    refreshMap()
                    startPolling()
                    return@launch
                }
            }

            // Any other outcome (an exception, a false success flag or an empty list) shows the
            // retry tip and clears the map.
            errorTip?.visible()
            tagIv?.gone()
            mapView?.map?.clear()
        }

    }

    private fun refreshMap() {
        // Clears the map and draws every marker again; the kd marker has zIndex 1, so it sits
        // above the store marker at 0.
        mapView?.map?.clear()

        val kdIcon =
            if (LanguageUtil.languageType == Language.RegionTypeHolder.getEnglishType()) {
                R.drawable.order_ic_map_kd_point_en
            } else {
                R.drawable.order_ic_map_kd_point
            }
        kdMark = addKdMarker(kd, kdIcon, 1f)
        addKdMarker(store, R.drawable.order_ic_map_store_point)
        addUserMarker()
        mapView?.map?.apply {
            moveCamera(
                CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                        kd, zoom, 0F, 0F
                    )
                )
            )
        }
    }

    /**
     * Draws the user marker by rendering a layout to a bitmap, and uses the cached avatar if one
     * exists; otherwise it keeps the layout's own image.
     */
    private fun addUserMarker() {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.order_detail_head_map_user_tag, null)
        val iv = inflate.findViewById<ImageView>(R.id.order_detail_map_tag_user_iv)
        LoginStorage.headUrl2.getCachedBitmap()
            .apply { if (this != null) iv.setImageBitmap(this) }
        // 使用自定义 BitmapDescriptor
        mapView?.map!!.addMarker(
            MarkerOptions().position(user).icon(BitmapDescriptorFactory.fromView(inflate))
        )
    }

    /**
     * Returns null and adds nothing when the position is null; a null icon falls back to the store
     * drawable.
     */
    private fun addKdMarker(lng: LatLng?, icon: Int?, zIndex: Float? = 0f): Marker? {
        return if (lng == null) null else mapView?.map!!.addMarker(
            MarkerOptions().position(lng).zIndex(zIndex ?: 0f).icon(
                BitmapDescriptorFactory.fromResource(
                    icon ?: R.drawable.order_ic_map_store_point
                )
            )
        )
    }

    companion object {
        /**
         * This flag is in the companion object, so every instance shares it.
         */
        private var touching = false

        fun isTouching(): Boolean {
            return touching
        }

        /**
         * 用户触摸、操作控制处理
         */
        private fun onMapTouch(event: MotionEvent) {
            // Any action other than ACTION_UP, such as DOWN or MOVE, marks the map as touched, and
            // isTouching reports this flag.
            touching = event.action != MotionEvent.ACTION_UP
        }
    }


}
