/*
 * Loads launch-page settings and the splash advert in the background and caches the results in
 * MMKV and LoginStorage for later reads. The ad flow takes the first ad group from the channel
 * advert query and stores its end time, link and auto-jump seconds. loadHeadImage then keeps or
 * clears the stored image URL depending on whether the image downloads or is already cached.
 * fetchStopService stores the POI type, the WeChat login switch, the stop-service window and the
 * discovery frame URL, then reports the stop flag through its callback. If the request throws, the
 * stop flag is judged from the cached window instead. supportedVersions is set only by a
 * successful fetchStopService, so checkVersionAllowed is false until then.
 */
package cn.velveren.app.manager

import android.app.Application
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.ui.StopServiceActivity
import cn.velveren.app.utils.AppEnvironmentUtils
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.getCachedBitmap
import cn.velveren.app.utils.loadBitmap
import cn.velveren.app.utils.resolveAndroidJumpUrl
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import java.io.IOException
import java.sql.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 管理启动页数据：停服配置、微信登录开关及开屏广告
 */
object InitPageManager: ViewModel() {

    /**
     * Held only in memory and filled from the WeChat login config of a successful page-config
     * response; it stays null otherwise.
     */
    private var supportedVersions: List<String>? = null

    /**
     * Holds the first ad group from the latest successful advert query; only this object can
     * replace it.
     */
    var adgroupData: AdgroupData? = null
        private set

    /**
     * 高德地图 地址输入提示搜索指定POI类型
     * */
    val amapInputTipsQueryType get() = MmkvStorage.mmkv.decodeString("config_amap_input_tips_query_type", "")

    fun init(application: Application) {
        // Runs on the IO dispatcher; fetchAdData catches its own exceptions, so a failed advert
        // request does not cancel this coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            StopServiceActivity.updateFaceLoginServiceState(false)
            // 首页广告
            fetchAdData()
        }
    }
    
    /**
     * 从后台配置获取停服状态并通过回调返回，请求失败时按缓存的停服配置判断
     */
    fun fetchStopService(callback: suspend (stopService: Boolean) -> Unit) =
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // Requests the page config whose keyId is "info"; the response feeds every
                    // cached setting below.
                    val response = ApiServiceProvider.apiService.getPageConfig(JsonRequestBody.Builder().put("keyId", "info").build().toRequestBody())
                    if (response.success) {
                        // 缓存高德地图 地址输入提示时指定返回的POI类型
                        response.data?.let {
                            // A null or empty type list is stored as an empty string, so
                            // amapInputTipsQueryType returns "" rather than a value from an
                            // earlier response.
                            if (it.amapTypes.isNullOrEmpty()) {
                                MmkvStorage.mmkv.encode("config_amap_input_tips_query_type", "")
                            } else {
                                MmkvStorage.mmkv.encode("config_amap_input_tips_query_type", it.amapTypes)
                            }
                        }

                        // 微信登录开关
                        response.data?.wxLoginConfig?.let {
                            MmkvStorage.mmkv.encode("config_wx_login_is_open", it.isOpen)

                            // Replaces the list on every response that carries a WeChat login
                            // config; a response without one leaves the previous list in place.
                            supportedVersions = it.fixCloseVersion
                        }

                        // 缓存停服接口数据
                        val isStop = response.data?.stopServiceVO?.let {
                            // The flag and both times are persisted so the catch branch below can
                            // judge the stop window when the request fails.
                            MmkvStorage.mmkv.encode("config_service_stop", it.isStop)
                            MmkvStorage.mmkv.encode("config_service_stop_start_time", it.startRealTime)
                            MmkvStorage.mmkv.encode("config_service_stop_end_time", it.endRealTime)
                            // This value becomes isStop; a response without stopServiceVO gives
                            // false.
                            it.isStop
                        } ?: false

                        // 发现页默认入口
                        val localDefaultUrl = AppEnvironmentUtils.getDefaultFrameUrl()
                        val newDefaultUrl = response.data.samsDiscoveryDefaultFrameUrl
                        // Downloads only when no URL is stored or the URL has changed, e.g. stored
                        // "a" and new "a" skips the download, but the URL is still saved below.
                        if (localDefaultUrl.isNullOrEmpty() || localDefaultUrl != newDefaultUrl) {
                            AppEnvironmentUtils.downloadFile(newDefaultUrl, AppEnvironmentUtils.getDiscoveryFrameDir())
                        }
                        // A null URL from the response is saved as an empty string.
                        AppEnvironmentUtils.setDefaultFrameUrl(newDefaultUrl ?: "")

                        // The callback runs inside this IO coroutine, so callers must switch
                        // threads themselves before touching UI.
                        callback(isStop)
                    } else {
                        // An unsuccessful response reports "not stopped" without consulting the
                        // cached stop window.
                        callback(false)
                    }
                } catch (e: Throwable) {
                    // This branch also catches exceptions from parsing, from the file download and
                    // from the callback in the try block.
                    Log.e("tryCatch", e.toString())
                    // 按缓存的停服配置判断当前是否处于停服时间内
                    val isStop = isServiceStopped &&
                            serviceStopStartTime.toLong() <= System.currentTimeMillis() &&
                            System.currentTimeMillis() <= serviceStopEndTime.toLong()
                    // True only when the cached flag is true and now lies within start..end
                    // inclusive, e.g. start 1000, end 2000, now 1500 gives true, now 2001 gives
                    // false.
                    callback(isStop)
                }
            }

    /**
     * 微信登录开关
     */
    val isWxLoginOpen get() = MmkvStorage.mmkv.decodeBool("config_wx_login_is_open", true)
    /**
     * 服务是否停服
     */
    private val isServiceStopped get() = MmkvStorage.mmkv.decodeBool("config_service_stop", false)
    /**
     * 服务停服开始时间
     */
    val serviceStopStartTime: String @JvmName("serviceStopStartTime") get() = MmkvStorage.mmkv.decodeString("config_service_stop_start_time", SystemClock.elapsedRealtime().toString())
    /**
     * 服务停服结束时间
     */
    val serviceStopEndTime: String @JvmName("serviceStopEndTime") get() = MmkvStorage.mmkv.decodeString("config_service_stop_end_time", SystemClock.elapsedRealtime().toString())

    fun getServiceStopStartTime(): String = serviceStopStartTime

    /**
     * Same renaming as for the start time keeps this name free on the JVM.
     */
    fun getServiceStopEndTime(): String = serviceStopEndTime

    /**
     * 当前版本是否在微信登录配置的版本列表中
     */
    fun checkVersionAllowed()  =  supportedVersions?.contains("5.0.23") ?: false

    /**
     * 闪屏页广告
     */
    private suspend fun fetchAdData() {
        // 请求开屏页数据
        val adSign = "initpage"
        // The source and ad group sign together select the splash-screen advert group.
        val channelSource = "ANDROID_APP"

        try {
            val response = ApiServiceProvider.apiService.queryChannelAdvert(
                    JsonRequestBody.Builder()
                            .put("source", channelSource)
                            .put("adgroupSign", adSign)
                            .build().toRequestBody())
            // A non-success response is thrown as ApiException, so it takes the non-IO path in the
            // catch below.
            when {
                response.success -> {
                    val resData = response.data
                    // No ad group clears the stored image URL, so no splash advert is shown.
                    if (resData.adgroupDataList.isNullOrEmpty()) {
                        LoginStorage.advertisingImageUrl = ""
                        return
                    }
                    // Only the first group is used; later entries are ignored.
                    val adgroupData = resData.adgroupDataList!![0]

                    this.adgroupData = adgroupData
                    adgroupData.endTime?.let {
                        // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f] format and
                        // throws IllegalArgumentException otherwise, which lands in the catch;
                        // .time is epoch milliseconds.
                        LoginStorage.advertisingEndTime = Timestamp.valueOf(it).time
                    }
                    // The link is saved only when it resolves; otherwise the previously stored
                    // link stays.
                    adgroupData.androidJumpLink.resolveAndroidJumpUrl()?.let {
                        LoginStorage.advertisingLink = it
                    }

                    // A null or empty value gives 0 and "5" gives 5L; non-numeric text throws
                    // NumberFormatException into the catch.
                    LoginStorage.advertisingAutoJumpTime = adgroupData.autoJumpSeconds.let {
                                if (TextUtils.isEmpty(it)) 0L else it!!.toLong() }

                    // advertisingImageUrl is settled later in the load callback, not here.
                    loadHeadImage(adgroupData.headImg)
                }
                else -> throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)

            // 网络错误时保留上次的广告图，没有缓存图片时才清空
            if (e is IOException) {
                val oldAdPicUrl = LoginStorage.advertisingImageUrl
                if (oldAdPicUrl.isNullOrEmpty()) {
                    return
                }
                if (oldAdPicUrl.getCachedBitmap() == null) {
                    LoginStorage.advertisingImageUrl = ""
                }
            } else {
                // Other errors, such as API or parse failures, recheck the stored URL, which
                // loadHeadImage clears if neither download nor cache can supply it.
                loadHeadImage(LoginStorage.advertisingImageUrl)
            }
        }
    }

    /**
     * Sets advertisingImageUrl from the outcome of an asynchronous bitmap load; an empty URL
     * clears it at once.
     */
    private fun loadHeadImage(imgUrl: String?) {
        if (imgUrl.isNullOrEmpty()) {
            LoginStorage.advertisingImageUrl = ""
            return
        }

        // Keeps the URL when the download succeeds or a cached bitmap exists; otherwise it stores
        // "".
        imgUrl.loadBitmap { bitmap ->
            if (bitmap == null) {
                // 如果下载不成功则查看是否有缓存的图片，有则用缓存的图片，否则不显示广告
                if (imgUrl.getCachedBitmap() != null) {
                    LoginStorage.advertisingImageUrl = imgUrl
                } else {
                    LoginStorage.advertisingImageUrl = ""
                }
            } else {
                LoginStorage.advertisingImageUrl = imgUrl
            }
        }
    }
}
