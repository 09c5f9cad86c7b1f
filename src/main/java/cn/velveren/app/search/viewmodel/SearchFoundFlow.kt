/*
 * Runs the hot-word request on Dispatchers.IO and emits its data into the given LiveData scope
 * only when the response passes the success check. A failed check becomes an ApiException, so it
 * takes the same catch path as any thrown error. That path hands the error to SafeApiCallBlock
 * with a SearchFoundCallback on the main thread, and nothing is emitted.
 */
package cn.velveren.app.search.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.search.model.SearcFoundModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchFoundFlow(private val storeIdList: ArrayList<Long?>?) {
    suspend fun invokeWith(liveDataScope: LiveDataScope<ArrayList<SearcFoundModel>?>) {
        val callback = SearchFoundCallback()
        val response = try {
            val result = withContext(Dispatchers.IO) {
                SearchFoundRequest(storeIdList).invokeWith()
            }
            // A response counts as successful when flagged so or when its code is "0"
            if (result.success || result.code == "0") {
                result
            } else {
                throw ApiException(result.code, result.msg)
            }
        } catch (throwable: Throwable) {
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(throwable, callback).invokeOn(this)
            }
            null
        }
        // Only a null response is skipped, so a successful response with null data still emits
        // null.
        response?.let { liveDataScope.emit(it.data) }
    }
}
