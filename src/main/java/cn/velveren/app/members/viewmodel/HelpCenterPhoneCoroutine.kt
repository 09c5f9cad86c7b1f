/*
 * Fetches the help centre's telephone through safeApiCall and emits it into a liveData block.
 */
package cn.velveren.app.members.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.help.repository.HelpCenterRepository
import cn.velveren.app.help.model.HelpCenterPhone
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The customer-service telephone of the help centre; a failure shows the server's message. */
class HelpCenterPhoneCoroutine {
    suspend fun resolve(scope: LiveDataScope<HelpCenterPhone>) {
        // Only onError is overridden, so a network failure or lost login shows nothing.
        val response = safeApiCall(object : ErrorListener {
            override fun onError(code: String, msg: String) {
                TipsToast.showTips(msg)
            }
        }) {
            withContext(Dispatchers.IO) { HelpCenterRepository().getHelpCenterPhone() }
        }
        // Emits only when the call succeeded and carried data; otherwise the block emits nothing.
        response?.data?.let { scope.emit(it) }
    }
}
