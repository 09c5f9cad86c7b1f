package cn.velveren.app.members.viewmodel

import androidx.lifecycle.LiveDataScope
import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.model.MembersPayResult
import cn.velveren.app.members.model.MembersQrCodeData
import cn.velveren.app.members.model.MembersRecommendedGoodsModel
import cn.velveren.app.members.model.MembersRenewalInfoModel
import cn.velveren.app.login.model.UserInfoModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding2.isAllowedRequestStore
import cn.velveren.app.utils.binding2.showLoadMoreError
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MembersViewModel : BaseViewModel() {
    class MemQrCodeRequest {
        suspend fun invokeWithScope(): DataResponse<MembersQrCodeData?> {
            return ApiServiceProvider.getApiService().memberQrCodeInfo()
        }
    }

    /**
     * Network and API errors both run the optional callback. Auth failure only uses the
     * ErrorListener default and never runs the callback.
     */
    class MemQrCodeCallback(private val callback: (()-> Unit)?) : ErrorListener {
        override fun onAuthFail() {
            super.onAuthFail()
        }

        override fun onNetworkError() {
            callback?.invoke()
        }

        override fun onError(code: String, msg: String) {
            callback?.invoke()
        }
    }

    class MemQrCodeFlow(private val callback: (()-> Unit)?)  {
        suspend fun runSuspend(liveData: LiveDataScope<MembersQrCodeData>){
            val errorListener: ErrorListener = MemQrCodeCallback(callback)
            var response: DataResponse<MembersQrCodeData?>? = null
            try {
                // The request runs on the IO dispatcher, and this coroutine resumes on its own
                // dispatcher afterwards.
                response = withContext(Dispatchers.IO) {
                    MemQrCodeRequest().invokeWithScope()
                }
                // A response counts as failed only when success is false and code is not "0", so a
                // code of "0" passes even with success false. The throw sends API failures through
                // the same catch as network errors.
                if (!response.success && response.code != "0") {
                    throw ApiException(response.code, response.msg)
                }
            } catch (t: Throwable) {
                // The listener runs on the main thread, so its toasts and the callback run there
                // too.
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(t, errorListener).invokeOn()
                }
                // a failed call yields no response
                response = null
            }
            // Null here means the call failed and the listener already handled it, so nothing is
            // emitted.
            if(response != null){
                response.data.let {
                    // A successful response without data is treated like a failure: the callback
                    // runs and liveData gets no value.
                    if(it == null){
                        callback?.invoke()
                    } else {
                        liveData.emit(it)
                    }
                }
            }
        }
    }

    class UserInfoRequest  {
        suspend operator fun invoke(): DataResponse<UserInfoModel?> {
            return ApiServiceProvider.getApiService()
                .getUserProfile(LoginStorage.authToken2)
        }
    }

    class UserInfoCallback : ErrorListener {
        override fun onAuthFail() {
            super.onAuthFail()
        }

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }
    }

    class RenewalInfoRequest{
        suspend operator fun invoke(): DataResponse<MembersRenewalInfoModel?> {
            return ApiServiceProvider.getApiService()
                .renewInfo()
        }
    }

    class RenewalInfoCallback : ErrorListener {
        override fun onAuthFail() {
            super.onAuthFail()
        }

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }
    }

    class SmsCodeRequest(private val mobile: String)  {
        suspend operator fun invoke(): DataResponse<Any> {
            val requestBody = JsonRequestBody.Builder().run {
                put("mobile", mobile)
                build()
            }.toRequestBody()
            return ApiServiceProvider.getApiService()
                .sendVerificationCode(requestBody)
        }
    }

    class SmsCodeCallback : ErrorListener {
        override fun onAuthFail() {
            super.onAuthFail()
        }

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }
    }

    class PayResultRequest(private val orderNo: String) {
        suspend fun invokeWithScope(): DataResponse<MembersPayResult> {
            val requestBody = JsonRequestBody.Builder().apply {
                put("orderNo", orderNo)
            }.build().toRequestBody()
            return ApiServiceProvider.getApiService()
                .getMembershipPayResult(requestBody)
        }
    }

    class PayResultCallback : ErrorListener {
        override fun onAuthFail() {
            super.onAuthFail()
        }

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }
    }

    class RecommendedGoodsRequest(
        private val configurationPageType: Int,
        private val pageNum: Int,
        private val pageSize: Int
    ) {
        suspend fun invokeWithScope(): DataResponse<MembersRecommendedGoodsModel?> {
            val storeInfoList = ArrayList<Map<String, Any>>()
            // Only stores that pass isAllowedRequestStore are sent. If none pass, an empty
            // storeInfoList is still sent.
            AddressManager.getStoreRequestInfos()
                .filter { it.isAllowedRequestStore }
                .forEach {
                    storeInfoList.add(
                        mapOf(
                            "storeId" to it.storeId,
                            "storeType" to it.storeType
                        )
                    )
                }
            val requestBody = JsonRequestBody.Builder().run {
                val uid = LoginStorage.getUid2()
                val queryCriteria = mapOf(
                    "configurationPageType" to configurationPageType,
                    "storeInfoList" to storeInfoList,
                    "uid" to (if (uid.isNullOrBlank()) "" else uid)
                )
                put("queryCriteria", queryCriteria)
                put("pageNum", pageNum)
                put("pageSize", pageSize)
            }.buildRequestBody()
            return ApiServiceProvider.getApiService().getMemberRecommendedGoods(requestBody)
        }
    }

    /**
     * Holds the view model so that errors can switch its paging into the load-more error state.
     */
    class RecommendedGoodsCallback(private val viewModel: MembersViewModel) : ErrorListener {
        override fun onAuthFail() {
            super.onAuthFail()
        }

        override fun onNetworkError() {
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
            // A network failure has no server code, so "-1" marks it in the page error state. The
            // same message is shown as a toast and as the load-more error.
            viewModel.showLoadMoreError(PageState.Error("-1", CodeUtil.getStringFromResource(R.string.network_error)))
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
            // API errors pass the server code and message straight through to the load-more error
            // state.
            viewModel.showLoadMoreError(PageState.Error(code, msg))
        }
    }

}
