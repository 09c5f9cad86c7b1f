// Stand-in for Tencent's OpenMidas pay SDK, which is not served here. Like every payment stand-in it
// never takes money: each payment answers at once with an error result (unpaid).
package com.tencent.openmidas.api

import android.app.Activity

object OpenMidasPayAPI {
    /** The SDK's result code for a payment that failed. */
    const val RESULT_ERROR = -1

    fun initialize(activity: Activity, offerId: String, zoneId: String?, env: String) {
    }

    fun pay(activity: Activity, token: String, callback: IOpenMidasCallback, extra: String) {
        callback.midasPayCallback(OpenMidasResponseInfo(RESULT_ERROR))
    }
}

fun interface IOpenMidasCallback {
    fun midasPayCallback(midasResponse: OpenMidasResponseInfo)
}

class OpenMidasResponseInfo(val resultCode: Int)
