/*
 * Supplies a persistent device identifier, cached in shared preferences under "guid". getDeviceId
 * tries the saved value first, then the IMEI, then ANDROID_ID, and finally a random UUID. It saves
 * whichever value it picks, so later calls return it straight from the preference.
 */
package cn.velveren.app.base.device

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

import cn.velveren.app.base.system.BaseApplication

import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.SharePreferenceSys

import java.util.UUID

object DeviceId {

val deviceId: String
    /**
     * Renamed for Java callers because the property's default getter name would collide with the
     * getDeviceId() function.
     */
    @JvmName("deviceIdValue") get() = getDeviceId()

/**
 * 获取设备guid：依次使用已保存的值、IMEI、ANDROID ID，都不可用时随机生成
 */
fun getDeviceId(): String {
    var guid = readSavedGuid()
    // The preference default is an empty string, so empty means nothing has been saved yet.
    if (!guid.isNullOrEmpty()) {
        return guid ?: ""
    }
    // READ IMEI
    guid = getImei(BaseApplication.getInstance())
    if (isValidGuid(guid)) {
        saveGuid(guid ?: "")
        return guid ?: ""
    }
    // READ ANDROID ID
    val androidId = Settings.Secure.getString(
        BaseApplication.getInstance().contentResolver,
        Settings.Secure.ANDROID_ID
    )
    // Random fallback: a 36-character UUID minus its four dashes gives 32 hex characters.
    guid = if (isValidAndroidId(androidId)) {
        androidId
    } else {
        // GENERATE UUID
        val uuid = UUID.randomUUID().toString()
        uuid.replace("-", "")
    }
    saveGuid(guid ?: "")
    return guid ?: ""
}

private fun isValidGuid(guid: String?): Boolean {
    return if (guid.isNullOrEmpty()) {
        false
    } else {
        // Rejects identifiers made only of '0' characters, whatever their length.
        !guid.matches(Regex("0+"))
    }
}

private fun readSavedGuid(): String? {
    return SharePreferenceSys.getString("guid", "")
}

fun getImei(context: Context): String? {
    return try {
        // From Android Q on this returns null without trying. Below Q, the READ_PHONE_STATE
        // permission is checked first, and any exception is logged and turned into null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val localPackageManager = context.packageManager
            val granted = localPackageManager.checkPermission(
                "android.permission.READ_PHONE_STATE",
                context.packageName
            )
            if (granted == PackageManager.PERMISSION_GRANTED) {
                val localTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // Uses imei on O and later, and the older deviceId call before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) localTelephonyManager.imei else localTelephonyManager.deviceId
            } else {
                null
            }
        } else {
            null
        }
    } catch (tr: Exception) {
        LogUtil.e(tr)
        null
    }
}

private fun isValidAndroidId(androidId: String?): Boolean {
    // Besides null and empty, one specific fixed value is rejected.
    return !androidId.isNullOrEmpty() && androidId != "9774d56d682e549c"
}

private fun saveGuid(guid : String) {
    val editor: SharedPreferences.Editor = SharePreferenceSys.edit()
    editor.putString("guid" , guid)
    // apply updates the in-memory preference at once and writes to disk in the background.
    editor.apply()
}
}
