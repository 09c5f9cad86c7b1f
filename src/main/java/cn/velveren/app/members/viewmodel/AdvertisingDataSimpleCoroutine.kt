package cn.velveren.app.members.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.network.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The advertising groups of one sign for the given stores, without the page's loading state: a
 * failure shows its toast and nothing is emitted, nor is an empty group list.
 */
class AdvertisingDataSimpleCoroutine(
    private val source: String,
    private val adgroupSign: String,
    private val storeIdList: List<Long?>
) {
    suspend fun resolve(scope: LiveDataScope<List<AdgroupData>>) {
        val response = safeApiCall(GetAdvertisingDataCallback()) {
            withContext(Dispatchers.IO) {
                GetAdvertisingDataRequest(source, adgroupSign, ArrayList(storeIdList)).launchRequest()
            }
        }
        response?.data?.adgroupDataList?.takeIf { it.isNotEmpty() }?.let { scope.emit(it) }
    }
}
