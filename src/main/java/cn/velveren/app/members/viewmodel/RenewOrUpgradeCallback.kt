/*
 * Handles renew or upgrade failures: network errors toast fixed text, and each server error code
 * is passed to the optional caller hook before any toast.
 */
package cn.velveren.app.members.viewmodel

import android.text.TextUtils
import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 续费或升级会员
 */
class RenewOrUpgradeCallback(private val onErrorCode: ((String) -> Unit)?) : ErrorListener {

    override fun onNetworkError() = TipsToast.showTips(R.string.network_error)

    override fun onError(code: String, msg: String) {
        // A null hook just skips this step.
        onErrorCode?.invoke(code)
        // "NEED_CANCEL_SIGN" is reported to the caller only, without a toast
        if (!TextUtils.equals("NEED_CANCEL_SIGN", code)) {
            TipsToast.showTips(msg)
        }
    }

    override fun onAuthFail() {
        super.onAuthFail()
    }

}
