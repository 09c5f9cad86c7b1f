package cn.velveren.app.search.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.home.model.SearcModel
import cn.velveren.app.network.SafeApiCallBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchHintFlow(private val storeIdList: ArrayList<Long?>?) {
    /**
     * Emits at most one value, and nothing when the request fails or the list is empty.
     */
    suspend fun invokeWith(liveDataScope: LiveDataScope<SearcModel?>) {
        val callback = SearchHintCallback()
        val response = try {
            // The request runs on IO, and the callback runs on Main.
            val result = withContext(Dispatchers.IO) {
                SearchHintRequest(storeIdList).invokeWith()
            }
            // A response counts as successful when flagged so or when its code is "0"
            if (result.success || result.code == "0") {
                result
            } else {
                throw ApiException(result.code, result.msg)
            }
        } catch (throwable: Throwable) {
            // The callback here is silent, so a failed hint request only results in no emission.
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(throwable, callback).invokeOn(this)
            }
            null
        }
        // Only the first hint is emitted; nothing is emitted for an empty list
        if (response != null && response.data.size > 0) {
            val data = response.data[0]
            liveDataScope.emit(data)
        }
    }
}
