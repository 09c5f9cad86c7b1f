/*
 * Collects app-wide values for reporting and web pages: login and membership state, current store
 * and address, device ids and network type. getParamValue turns a string key into one of those
 * values. The file also holds HTTP download helpers that write to a `_bak` file and then rename
 * it, a share dialog helper and a status-bar helper. The gray-release settings are saved in MMKV
 * by the setters but read into memory only by loadConfig. So isDiscoverGrayEnabled and
 * reportGrayParams see a setter's write only after loadConfig runs again.
 */
package cn.velveren.app.utils

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.base.network.NetworkType
import cn.velveren.app.base.network.NetworkUtils
import cn.velveren.app.dataReport.DataUpReportUtils
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.BeaconManager
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.share.ShareContent
import cn.velveren.app.share.ShareContentType
import cn.velveren.app.share.ShareManager
import cn.velveren.app.widget.dialog.ShareSceneDialog
import com.moor.imkf.http.HttpManager
import com.moor.imkf.okhttp.Callback
import com.moor.imkf.okhttp.Request
import com.moor.imkf.okhttp.Response
import com.tencent.qshareanchor.share.ShareSceneType
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.permission.hasPermission
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.storage.StorageUtil
import com.tencent.srmsdk.utils.CodeUtil
import java.io.File
import java.io.IOException
import org.json.JSONObject

object AppEnvironmentUtils {

    /**
     * In-memory copy of the stored flag. It stays false until loadConfig runs, and
     * setDiscoverGrayEnabled never updates it.
     */
    private var discoverGrayEnabled: Boolean = false

    fun isDiscoverGrayEnabled(): Boolean = discoverGrayEnabled

    /**
     * Null before loadConfig runs; after that it is the stored JSON, or the empty default when
     * nothing was stored.
     */
    private var discoverGrayParamsJson: String? = null

    /**
     * Must run before isDiscoverGrayEnabled or reportGrayParams can return stored values. Calling
     * it again picks up later setter writes.
     */
    fun loadConfig() {
        loadGrayConfigFlag()
        loadGrayParams()
    }

    // ==================== 登录状态 ====================

    fun getMemberLevel(): String {
        // Checks run in this order: a guest gives "guest", and a logged-in non-member gives
        // "registered". For a member, cardType 7 gives "business" even when memType is 2, because
        // cardType is checked first.
        return if (!LoginStorage.isLoggedIn()) "guest"
        else if (LoginStorage.getLoginModel().isMember == 1) {
            val card = PersonalCenterStorage.getMembersCardData()
            when {
                card.cardType == 7                                           -> "business"
                card.memType  == 2                                           -> "premium"
                else                                                         -> "advantage"
            }
        } else "registered"
    }

    /**
     * Empty for guests and non-members; otherwise memType as decimal text, so memType 2 gives "2".
     */
    fun getMemTypeCode(): String {
        return if (!LoginStorage.isLoggedIn() || LoginStorage.getLoginModel().isMember != 1) ""
        else PersonalCenterStorage.getMembersCardData().memType.toString()
    }

    /**
     * Uses the same branch order as getMemberLevel but returns localized resource labels instead
     * of fixed codes.
     */
    fun getMemberLabel(): String {
        return if (!LoginStorage.isLoggedIn()) {
            CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_guest)
        } else if (LoginStorage.getLoginModel().isMember == 1) {
            val card = PersonalCenterStorage.getMembersCardData()
            when {
                card.cardType == 7 -> CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_business)
                card.memType  == 2 -> CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_excellent)
                else               -> CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_normal)
            }
        } else CodeUtil.getStringFromResource(R.string.sams_data_up_report_card_register)
    }

    fun getUuid(): String   = DeviceId.getDeviceId()

    /**
     * Empty unless the user is logged in and is a member.
     */
    fun getMemberCode(): String {
        return if (!LoginStorage.isLoggedIn() || LoginStorage.getLoginModel().isMember != 1) ""
        else PersonalCenterStorage.getMembersCardData().memCode
    }

    fun getUserId(): String   = if (LoginStorage.isLoggedIn()) LoginStorage.getUid2() else ""
    /**
     * Prefers the Beacon device id and falls back to DeviceId when that is null or empty, so the
     * result can equal getUuid.
     */
    fun getImei(): String     =
        BeaconManager.getDeviceId().takeIf { !it.isNullOrEmpty() } ?: DeviceId.getDeviceId()

    // ==================== 门店信息 ====================

    fun getChanShopId(): String   = AddressManager.getStoreIdsString()
    fun getChanShopName(): String = AddressManager.getStoreNamesString()

    // ==================== 设备信息 ====================

    fun getAppVersion(): String      = "5.0.23"
    /**
     * Property alias of getAppVersion for callers that want a property.
     */
    val hostVersion: String get() = getAppVersion()
    fun getDeviceModel(): String     = Build.MODEL
    fun hasLocationPermission(): Boolean = hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
    fun getProvinceName2(): String   = AddressManager.getCurrentAddressVO().provinceName
    fun getCityName2(): String       = AddressManager.getCurrentAddressVO().cityName
    fun getDistrictName2(): String   = AddressManager.getCurrentAddressVO().districtName
    /**
     * A null detailAddress becomes an empty string; the other address getters pass their fields
     * through unchanged.
     */
    fun getDetailAddress2(): String  = AddressManager.getCurrentAddressVO().detailAddress?:""

    // ==================== 缓存路径 ====================

    fun getDiscoveryFrameDir(): String {
        // A subfolder of getCacheDir, giving <cache root>/cache/discoveryDefaultFrame.
        return "${getCacheDir()}${File.separator}discoveryDefaultFrame"
    }

    fun getCacheDir(): String {
        val dir = "${StorageUtil.getCacheRootDir()}${File.separator}cache"
         return dir
    }

    // ==================== 文件操作 ====================

    fun downloadFile(url: String?, path: String?) {
        // Blocking: execute() holds the calling thread until the response arrives. Null or empty
        // arguments return silently, and exceptions are logged, not rethrown, so the caller cannot
        // tell whether the file was written.
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) return
        try {
            val request = Request.Builder().get().url(url).build()
            val response = HttpManager.httpClient.newCall(request).execute() ?: return
            saveResponseToFile(response, path)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * Returns at once; the file is written inside onResponse on the HTTP client's callback thread.
     * Failures are only logged at debug level, and callers get no completion signal.
     */
    fun downloadFileAsync(url: String?, path: String?) {
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) return
        try {
            val request = Request.Builder().get().url(url).build()
            HttpManager.httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(request: Request, e: IOException) {
                    LogUtil.d("downloadFileAsync failed")
                }
                override fun onResponse(response: Response?) {
                    if (response == null) return
                    saveResponseToFile(response, path)
                }
            })
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    /**
     * An existing file at path is replaced only when the new download is non-empty, so a failed or
     * empty response leaves it untouched. A null body or a non-success status returns early, and
     * the finally block still closes whatever was opened.
     */
    private fun saveResponseToFile(response: Response, path: String) {
        var inputStream: java.io.InputStream? = null
        var outputStream: java.io.FileOutputStream? = null
        var responseBody: com.moor.imkf.okhttp.ResponseBody? = null
        try {
            responseBody = response.body() ?: return
            if (!response.isSuccessful) return
            inputStream = responseBody.byteStream()
            // 先写入 _bak 临时文件，写入成功且非空后再替换目标文件
            val targetFile = File("${path}_bak")
            // Removes a temp file left by an earlier run, so createNewFile starts from empty.
            if (targetFile.exists()) targetFile.delete()
            targetFile.parentFile?.mkdirs()
            targetFile.createNewFile()
            outputStream = targetFile.outputStream()
            // Copies in 2 KiB chunks; read returns -1 at end of stream.
            val buff = ByteArray(2 * 1024)
            while (true) {
                val b = inputStream.read(buff)
                if (b == -1) break
                outputStream.write(buff, 0, b)
            }
            outputStream.flush()
            if (targetFile.exists() && targetFile.length() > 0) {
                val dstFile = File(path)
                // The old target is removed before the rename.
                if (dstFile.exists()) dstFile.delete()
                targetFile.renameTo(dstFile)
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        } finally {
            try { outputStream?.close() } catch (e: Exception) { LogUtil.e(e) }
            try { inputStream?.close() }  catch (e: Exception) { LogUtil.e(e) }
            try { responseBody?.close() }  catch (e: Exception) { LogUtil.e(e) }
        }
    }

    /**
     * Decodes as UTF-8 and joins lines with their line breaks dropped, so "a\nb" gives "ab". A
     * missing file gives "". A read error is printed, and the text collected so far is returned.
     */
    fun readFileText(filePath: String): String {
        val sb = StringBuilder()
        var inputstream: java.io.InputStream? = null
        var isr: java.io.InputStreamReader? = null
        var reader: java.io.BufferedReader? = null
        try {
            val file = File(filePath)
            if (file.exists()) {
                inputstream = java.io.FileInputStream(file)
                isr = java.io.InputStreamReader(inputstream, "utf-8")
                reader = java.io.BufferedReader(isr)
                var line: String?
                while (reader.readLine().also { line = it } != null) sb.append(line)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try { reader?.close() }     catch (e: Exception) { e.printStackTrace() }
            try { isr?.close() }        catch (e: Exception) { e.printStackTrace() }
            try { inputstream?.close() } catch (e: Exception) { e.printStackTrace() }
        }
        return sb.toString()
    }

    // ==================== 参数读取 ====================

    fun getParamValue(context: Context?, key: String): Any {
        // districtCode, cityCode and provinceCode return the address name fields.
        // address_authorize returns a Boolean, every other known key a String, and unknown keys
        // return "". netStatus is "1" only on Wi-Fi, so a null context gives "0".
        return when (key) {
            "districtCode"    -> getDistrictName2()
            "cityCode"        -> getCityName2()
            "receiverAddress" -> getDetailAddress2()
            "provinceCode"    -> getProvinceName2()
            "chan_shop_id"    -> getChanShopId()
            "chan_shop_name"  -> getChanShopName()
            "tag_id"          -> getMemberLevel()
            "memType"         -> getMemTypeCode()
            "tag_name"        -> getMemberLabel()
            "UUID"            -> getUuid()
            "merber_id"       -> getMemberCode()
            "user_id"         -> getUserId()
            "IMEI"            -> getImei()
            "app_version"     -> getAppVersion()
            "system"          -> "android"
            "system_version"  -> PhoneInfoManager.osVersion
            "device_model"    -> getDeviceModel()
            "address_authorize" -> hasLocationPermission()
            "netStatus"       -> if (context?.let { NetworkUtils.getNetworkType2(it) } == NetworkType.NETWORK_WIFI) "1" else "0"
            else              -> ""
        }
    }

    // ==================== 分享 ====================

    fun share(
        activity: Activity?,
        title: String?,
        description: String?,
        thumbImg: String?,
        webPageUrl: String?,
        callback: ((String) -> Unit)?
    ) {
        // A null activity, or one that is not a FragmentActivity, is ignored because the dialog
        // needs a FragmentActivity to show.
        if (activity == null || activity !is FragmentActivity) return
        val dialog = ShareSceneDialog.getInstance()?.withType(3)
        // Runs after the user picks a target. The launcher-icon bitmap is decoded only when no
        // thumb URL is given, so the content always carries either a URL or a bitmap. Null text
        // fields become empty strings.
        dialog?.setOnShareSceneSelectedListener { shareSceneType: ShareSceneType ->
            val thumbBitmap = if (thumbImg.isNullOrEmpty()) {
                BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
            } else null
            ShareManager.share(
                shareSceneType,
                ShareContentType.TYPE_CONTENT_LINK,
                ShareContent(
                    title = title ?: "",
                    description = description ?: "",
                    thumbImg = thumbImg ?: "",
                    webPageUrl = webPageUrl ?: "",
                    thumbBitmap = thumbBitmap
                )
            )
            // The callback fires only for the WeChat friend and friends-zone targets, with
            // "friends" or "timeline", after ShareManager.share returns. Other targets get no
            // callback.
            when (shareSceneType) {
                ShareSceneType.SHARE_TO_WEIXIN_FRIEND       -> callback?.invoke("friends")
                ShareSceneType.SHARE_TO_WEIXIN_FRIENDS_ZONE -> callback?.invoke("timeline")
                else -> {}
            }
        }
        dialog?.show(activity)
    }

    // ==================== 其他 ====================

    fun setStatusBarTransparent(activity: Activity) {
        // On Lollipop and later, the status bar is drawn transparent and content is laid out under
        // it. KitKat gets a translucent bar. Older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window?.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
                decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.window?.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }

    /**
     * Only persists the value; discoverGrayEnabled keeps its old value until loadConfig runs.
     */
    fun setDiscoverGrayEnabled(enabled: Boolean) {
        MmkvStorage.mmkv.putBoolean("discover_gray_config", enabled)
    }

    private fun loadGrayConfigFlag() {
        discoverGrayEnabled = MmkvStorage.mmkv.getBoolean("discover_gray_config", false)
    }

    /**
     * Only persists the value; reportGrayParams keeps sending the old JSON until loadConfig runs.
     */
    fun setGrayParamsJson(json: String) {
        MmkvStorage.mmkv.putString("discover_gray_params_json", json)
    }

    private fun loadGrayParams() {
        discoverGrayParamsJson = MmkvStorage.mmkv.getString("discover_gray_params_json", "")
    }

    fun setDefaultFrameUrl(url: String) {
        MmkvStorage.mmkv.putString("discover_default_frame_url", url)
    }

    fun getDefaultFrameUrl(): String? {
        // Returns the empty default when no URL has been stored.
        return MmkvStorage.mmkv.getString("discover_default_frame_url", "")
    }

    /**
     * Reports the JSON cached by loadConfig. It skips null or empty values, and a parse or report
     * exception is logged instead of thrown.
     */
    fun reportGrayParams() {
        discoverGrayParamsJson?.takeIf { it.isNotEmpty() }?.let { json ->
            try {
                DataUpReportUtils.reportABTestData(JSONObject(json))
            } catch (e: Exception) {
                LogUtil.e(e)
            }
        }
    }
}
