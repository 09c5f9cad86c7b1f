/*
 * Runs the member-card check for one code inside a LiveData builder. It builds the body, calls
 * CheckMemberCardRequest on the IO dispatcher, emits the response and turns failures into toasts.
 * Both normal completion and cancellation call completeFetch on the view model.
 */
package cn.velveren.app.members.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.members.model.MemberCardCheckData
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.completeFetch
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * 检查会员卡任务类
 */
class CheckMemberCardTask(
        private val memCode: String,
        private val viewModel: MembersViewModel
) {
    /**
     * 收集响应结果
     * @param dataScope LiveData的作用域
     */
    suspend fun collectResponse(dataScope: LiveDataScope<DataResponse<MemberCardCheckData>?>) {
        // 构建请求体
        val request = JsonRequestBody.Builder()
                .put2("memCode", memCode)
                .build()
                .toRequestBody()
        try {
            // 在IO线程中执行网络请求
            val response = withContext(Dispatchers.IO) {
                CheckMemberCardRequest(request).launchRequest()
            }
            // The response is emitted before its success flag is checked, so observers also
            // receive failed responses. The throw below only routes control into the catch.
            dataScope.emit(response)
            if (!response.success) {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            // Cancellation must be rethrown so the coroutine stops. completeFetch runs first
            // because the final call below is skipped on this path.
            if (e is CancellationException) {
                viewModel.completeFetch()
                throw e
            }
            // HTTP errors and any other throwable show the network-error toast. An ApiException
            // from an unsuccessful response shows nothing here.
            if (e is HttpException) {
                // HTTP errors produce a toast. Other non-business failures produce the same
                // message below.
                TipsToast.showTips(R.string.network_error)
            } else if (e is ApiException) {
                // 业务异常不做处理
            } else {
                TipsToast.showTips(R.string.network_error)
            }
        }
        viewModel.completeFetch()
    }
}
