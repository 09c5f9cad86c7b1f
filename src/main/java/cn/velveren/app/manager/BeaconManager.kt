/*
 * Starts the Tencent Beacon reporting SDK and caches the device identifier (qimei) it supplies.
 * The identifier is read synchronously when the SDK already has it; otherwise the SDK fills it in
 * later through a callback. initBeacon must run first, because it starts the SDK and triggers the
 * first lookup. getDeviceId returns the cached value, or blocks briefly for the callback when
 * nothing is cached yet.
 */
package cn.velveren.app.manager

import android.Manifest
import android.app.Application
import android.text.TextUtils
import cn.velveren.app.utils.ChannelManager
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.qimei.Qimei
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.permission.hasPermission
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

object BeaconManager {
    /**
     * Volatile so that a value written from the SDK callback thread is seen by getDeviceId running
     * on another thread.
     */
    @Volatile
    private var newQimei: String? = null

    fun initBeacon(context: Application) {
        // One permission check turns MAC, Android ID and IMEI collection on or off together.
        val allowPermission = hasPermission(Manifest.permission.READ_PHONE_STATE)
        val config = BeaconConfig.builder()
            .collectMACEnable(allowPermission)
            .collectAndroidIdEnable(allowPermission)
            .collectIMEIEnable(allowPermission)
            .build()
        val instance = BeaconReport.getInstance()
        instance.setChannelID(ChannelManager.getChannel(context))
        instance.setStrictMode(false)
        instance.setLogAble(false)
        instance.start(context, "YOUR_BEACON_APP_KEY", config)
        refreshQimei()
    }

    // Returns how long to wait for the asynchronous qimei callback
    private fun refreshQimei(): Long {
        // Trace: nothing cached and a synchronous value found gives 0; nothing cached and no value
        // found registers the callback and gives 1000; a value already cached skips the lookup and
        // keeps 1000.
        var delayMillis = 1000L
        if (TextUtils.isEmpty(newQimei)) {
            val instance = BeaconReport.getInstance()
            val qimei = instance.qimei
            newQimei = qimei?.qimeiNew
            LogUtil.d("同步获取new qimei:" + newQimei)
            if (newQimei.isNullOrEmpty()) {
                // The callback overwrites newQimei whenever it arrives, even after getDeviceId has
                // stopped waiting.
                instance.getQimei { qimei: Qimei ->
                    onQimeiReceived(
                        qimei
                    )
                }
            } else {
                delayMillis = 0L
            }
        }
        return delayMillis
    }

    private fun onQimeiReceived(qimei: Qimei) {
        newQimei = qimei.qimeiNew
        LogUtil.d("异步获取new qimei:" + qimei.qimeiNew)
    }

    fun getDeviceId(): String {
        val localQimei = newQimei
        return if (localQimei == null) {
            // runBlocking blocks whichever thread calls getDeviceId, for up to one second.
            runBlocking {
                val delayMak = refreshQimei()
                LogUtil.d("异步获取new qimei delay:" + delayMak)
                delay(delayMak)
            }
            // If the callback has not arrived within the wait, this returns an empty string, and
            // the next call retries the lookup.
            newQimei ?: ""
        } else localQimei
    }
}
