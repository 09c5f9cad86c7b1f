/*
 * Runs the user ID check on the IO dispatcher and emits the response data to the LiveData scope
 * only when success is set or the code is "0".
 */
package cn.velveren.app.settle.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.order.model.CheckUserIdBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Defines the check user id flow block.
 */
internal class CheckUserIdFlowBlock(private val idCard: String) {

    /**
     * 校验用户ID流程块。
     */
    suspend fun runCheckUserIdFlow(liveData: LiveDataScope<CheckUserIdBean>) {
        val callback = CheckUserIdErrorCallback()
        val response = try {
            val data = withContext(Dispatchers.IO) {
                CheckUserIdRequest(idCard).runCheckUserId()
            }
            if (data.success || data.code == "0") {
                data
            } else {
                // A failed response becomes an ApiException, so it takes the same catch path as
                // network and parsing errors.
                throw ApiException(data.code, data.msg)
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, callback).runSafeApiCall()
            }
            // Each failure goes to SafeApiCallBlock on Main with the toast callback, and null here
            // means nothing is emitted.
            null
        }
        response?.let { liveData.emit(it.data) }

    }
}
