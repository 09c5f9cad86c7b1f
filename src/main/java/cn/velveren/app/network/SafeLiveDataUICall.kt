package cn.velveren.app.network

import android.app.Activity
import cn.velveren.app.R
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * Reports the failure [block] gives on [activity]'s main thread, as [onRequestError] reads it: the server's message,
 * or the network error, as a tip.
 */
fun safeLiveDataUICall(activity: Activity, block: () -> Throwable) {
    activity.runOnUiThread {
        onRequestError(block(), object : ErrorListener {
            override fun onNetworkError() = TipsToast.showTips(R.string.network_error)

            override fun onError(code: String, msg: String) = TipsToast.showTips(msg)
        })
    }
}
