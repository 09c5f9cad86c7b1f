/*
 * Reads connectivity state from the system services. One method answers whether the active network
 * offers internet, and the other classifies the connection as Wi-Fi or a mobile generation. Both
 * branch on API level, using NetworkCapabilities from Android M onward and the older NetworkInfo
 * below it.
 */
package cn.velveren.app.base.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import cn.velveren.app.base.system.BaseApplication

object NetworkUtils {

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // With no active network the capabilities are null, so the result is false. The
            // INTERNET capability says the network claims internet access, not that access was
            // verified to work.
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        } else {
            val activeNetwork = connectivityManager.activeNetworkInfo
            activeNetwork?.isConnected ?: false
        }
    }


    fun getNetworkType2(context: Context): NetworkType {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isWifiConnected = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
        } else {
            val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
            // With no active network the safe call yields null, which is not equal to TYPE_WIFI,
            // so the result is false.
            activeNetwork?.type == ConnectivityManager.TYPE_WIFI
        }
        if (isWifiConnected) {
            return NetworkType.NETWORK_WIFI
        }

        // This is reached whenever Wi-Fi is not active, including when no network is active at
        // all, so the result is the radio's reported type rather than a live connection. It reads
        // the service from BaseApplication, not from the context argument.
        val mobNetInfo =
            BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        when (mobNetInfo.networkType) {
            // For example, a radio reporting EDGE is classed as 2G.
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_GSM -> {
                return NetworkType.NETWORK_2G
            }

            TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_TD_SCDMA, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EHRPD -> {
                return NetworkType.NETWORK_3G
            }

            TelephonyManager.NETWORK_TYPE_LTE -> return NetworkType.NETWORK_4G
            // IWLAN, cellular service carried over Wi-Fi, is reported as Wi-Fi. Any code not
            // listed, such as NETWORK_TYPE_UNKNOWN, falls to NETWORK_UNKNOWN.
            TelephonyManager.NETWORK_TYPE_IWLAN -> return NetworkType.NETWORK_WIFI
            TelephonyManager.NETWORK_TYPE_NR -> return NetworkType.NETWORK_5G
            else -> return NetworkType.NETWORK_UNKNOWN
        }
    }
}
