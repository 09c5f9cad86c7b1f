/*
 * Backs the membership screens: each public method returns a LiveData built with the liveData
 * builder, which sends one API request on the IO dispatcher and emits the result. A response
 * counts as failed only when success is false and code is not "0"; failures go as a throwable to
 * SafeApiCallBlock together with a request-specific ErrorListener. On success most methods update
 * LoginStorage, PersonalCenterStorage or MembersRenewalManager before or after emitting.
 * Page-state helpers (showLoading, completeFetch, showContent, completeRefresh, completeLoadMore,
 * showLoadMoreError) are called on this ViewModel around each request.
 */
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
import cn.velveren.app.utils.binding.isAllowedRequestStore
import cn.velveren.app.utils.binding.showLoadMoreError
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import cn.velveren.app.home.manager.HomeManager
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.login.model.AdvertModel
import cn.velveren.app.login.model.LoginModel
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.members.model.BuyWindowModel
import cn.velveren.app.members.model.CreateInvitationData
import cn.velveren.app.members.model.InviteCardGenerateCode
import cn.velveren.app.members.model.MemberCardCheckData
import cn.velveren.app.members.model.MembersAutoRenewalInfo
import cn.velveren.app.members.model.MembersBuyModel
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.members.model.MembersCodeDataInfo
import cn.velveren.app.members.model.MembersPayInfo
import cn.velveren.app.members.model.MembersPowerItem
import cn.velveren.app.members.model.RedeemCodeCheckData
import cn.velveren.app.members.model.UploadMemHeaderData
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.help.model.HelpCenterPhone
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.utils.TrackInfoUtils
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showLoading
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipeline
import com.tencent.srmsdk.logutil.LogUtil

/**
 * The repository supplies the power lists and the renewal-type selection; every other piece of
 * data comes from ApiServiceProvider through the nested request classes or the request types named
 * in each method.
 */
class MembersViewModel(private val repository: MembersPowerProvider) : BaseViewModel() {
    class MemQrCodeRequest {
        /**
         * Calls the API directly and does not change dispatcher itself, so the caller must run it
         * off the main thread; MemQrCodeFlow wraps it in withContext(Dispatchers.IO).
         */
        suspend fun invokeWithScope(): DataResponse<MembersQrCodeData?> {
            return ApiServiceProvider.getApiService().getMemberQrCodeInfo()
        }
    }

    /**
     * Turns network and server errors into the same optional no-argument callback, so the caller
     * learns that no QR code arrived without being told why; auth failures keep the ErrorListener
     * default.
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
        /**
         * Emits into the given scope at most once, and only when the request succeeds and carries
         * non-null data; in every other case it emits nothing.
         */
        suspend fun runSuspend(liveData: LiveDataScope<MembersQrCodeData>){
            val errorListener: ErrorListener = MemQrCodeCallback(callback)
            var response: DataResponse<MembersQrCodeData?>? = null
            try {
                response = withContext(Dispatchers.IO) {
                    MemQrCodeRequest().invokeWithScope()
                }
                // Throws only when both checks fail: success=false with code "5001" throws, while
                // success=false with code "0" is still treated as a success.
                if (!response.success && response.code != "0") {
                    throw ApiException(response.code, response.msg)
                }
            } catch (t: Throwable) {
                // The error listener shows toasts or runs UI callbacks, so the switch to the main
                // dispatcher comes before SafeApiCallBlock is given the throwable.
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(t, errorListener).invokeOn()
                }
                // a failed call yields no response
                response = null
            }
            if(response != null){
                response.data.let {
                    // A successful response with null data is reported through the same callback
                    // as an error, because the LiveData has a non-null type and cannot emit null.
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
        suspend operator fun invoke(): DataResponse<UserInfoModel> {
            // The profile request is authorised with LoginStorage.authToken2, so it depends on a
            // token already saved at login.
            return ApiServiceProvider.getApiService()
                .getUserProfile(LoginStorage.authToken2)
        }
    }

    class UserInfoCallback : ErrorListener {
        override fun onAuthFail() {
            super.onAuthFail()
        }

        override fun onNetworkError() {
            // Network errors show a fixed string resource; other errors show the server's message
            // as it is.
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }
    }

    class RenewalInfoRequest{
        suspend operator fun invoke(): DataResponse<MembersRenewalInfoModel> {
            return ApiServiceProvider.getApiService()
                .getRenewInfo()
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
            // The request body holds a single "mobile" field with the phone number passed in.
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
            // The body holds a single "orderNo" field; apply returns the builder, so build() is
            // called after the block.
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
        suspend fun invokeWithScope(): DataResponse<MembersRecommendedGoodsModel> {
            // Only stores that pass isAllowedRequestStore are sent, each as a map with storeId and
            // storeType; if none pass, an empty list is sent.
            val storeInfoList = ArrayList<Map<String, Any>>()
            AddressManager.getStoreRequestInfos()
                .filter { it.isAllowedRequestStore() }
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
                // The filter fields are nested under "queryCriteria", while pageNum and pageSize
                // sit at the top level of the body.
                put("queryCriteria", queryCriteria)
                put("pageNum", pageNum)
                put("pageSize", pageSize)
            }.buildRequestBody()
            return ApiServiceProvider.getApiService().getMemberRecommendedGoods(requestBody)
        }
    }

    class RecommendedGoodsCallback(private val viewModel: MembersViewModel) : ErrorListener {
        override fun onAuthFail() {
            super.onAuthFail()
        }

        override fun onNetworkError() {
            TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
            // Besides the toast, the list is put into a load-more error state; network errors use
            // code "-1" and server errors keep the server's code and message.
            viewModel.showLoadMoreError(PageState.Error("-1", CodeUtil.getStringFromResource(R.string.network_error)))
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
            viewModel.showLoadMoreError(PageState.Error(code, msg))
        }
    }

    /**
     * Held by this ViewModel; the error callbacks that receive this@MembersViewModel can post to
     * it through getAuthErrorState.
     */
    private val authErrorState = MutableLiveData<PageState>()
    /**
     * Updated by getMemCodeInfo with the latest member info, so observers of getMemberCard see
     * each successful refresh.
     */
    private val memberCard = MutableLiveData<MembersCardData>()
    /**
     * Both getters return the mutable instances, so any holder can also set values.
     */
    fun getAuthErrorState() = authErrorState
    fun getMemberCard() = memberCard
    fun getPowerItems(): MutableLiveData<ArrayList<MembersPowerItem>> {
        // A new LiveData is created on every call and set synchronously, so each caller gets its
        // own copy already holding the standard powers.
        val productItem = MutableLiveData<ArrayList<MembersPowerItem>>()
        productItem.value = repository.getStandardPowers()
        return productItem
    }

    fun getPowerItemsAlt(): MutableLiveData<ArrayList<MembersPowerItem>> {
        val productItem = MutableLiveData<ArrayList<MembersPowerItem>>()
        // Same as getPowerItems, but filled with the repository's excellence powers.
        productItem.value = repository.getExcellencePowers()
        return productItem
    }


    /**
     * 获取短信验证码
     */
    fun getSMSCode(phone: String): LiveData<Any> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<Any>? = null
            try {
                // SmsCodeRequest(phone)() builds the request and then calls its invoke operator.
                jsonData = withContext(Dispatchers.IO) { SmsCodeRequest(phone)() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                // The response is cleared so the success block below does not run after a failure.
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, SmsCodeCallback())
                }
            }
            jsonData?.let {
                // The "code sent" toast is shown only after a successful request, and it comes
                // before the emit.
                TipsToast.showTips(R.string.login_sas_been_sent)
                emit(it.data)
            }
            // Runs on both success and failure, after any emit, so the loading state begun by
            // showLoading is always ended.
            completeFetch()
        }
    }

    /**
     * 注册参加会员
     */
    fun registerMember(mobile: String, smsCode: String): LiveData<LoginModel> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<LoginModel>? = null
            try {
                // The request takes smsCode first and mobile second, the reverse of this
                // function's parameters.
                jsonData = withContext(Dispatchers.IO) { with(RegisterMemberRequest(smsCode, mobile)) { invokeAsync() } }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, RegisterMemberCallback())
                }
            }
            jsonData?.let {
                // The returned login model is saved before the scan channel is uploaded, so that
                // upload runs with the new session in place.
                LoginStorage.saveLoginModel(it.data)
                HomeManager.uploadLockUserChannelId(TrackInfoUtils.getScanChannelModel())
                emit(it.data)
            }
            completeFetch()
        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): LiveData<UserInfoModel> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<UserInfoModel>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { UserInfoRequest()() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, UserInfoCallback())
                }
            }
            // Here completeFetch comes before the stored user info is updated and emitted, unlike
            // getSMSCode, which ends loading after emitting.
            completeFetch()
            jsonData?.let {
                LoginStorage.saveUserInfo(it.data)
                emit(it.data)
            }
        }
    }

    /**
     * 去购买
     */
    fun buyMember(
        cityName: String,
        detailAddress: String,
        districtName: String,
        firstName: String,
        idNo: String,
        idType: Int,
        lastName: String,
        kind: Int,
        mobile: String,
        provinceName: String,
        recommendMemCode: String,
        streetName: String,
        longitude: String,
        latitude: String,
        flag: Boolean
    ): LiveData<MembersBuyModel> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<MembersBuyModel>? = null
            try {
                jsonData = withContext(Dispatchers.IO) {
                    // Arguments are positional: recommendMemCode goes last, after flag, while in
                    // this function's parameters it comes between provinceName and streetName.
                    BuyMemberRequest(
                        cityName,
                        detailAddress,
                        districtName,
                        firstName,
                        idNo,
                        idType,
                        lastName,
                        kind,
                        mobile,
                        provinceName,
                        streetName,
                        longitude,
                        latitude,
                        flag,
                        recommendMemCode
                    ).launchRequest()
                }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, BuyMemberCallback())
                }
            }
            jsonData?.let {
                emit(it.data)
            }
            completeFetch()
        }
    }

    /**
     * 校验会员卡号
     */
    fun checkMemberCard(cardNumber: String): LiveData<DataResponse<MemberCardCheckData>?> {
        showLoading()
        return liveData {
            // CheckMemberCardTask receives this LiveData scope and the ViewModel, and all emitting
            // and page-state handling happen inside it.
            CheckMemberCardTask(cardNumber,  this@MembersViewModel).collectResponse(this)
        }
    }

    /**
     * 绑定会员卡
     */
    fun bindMemberCard(memCode: String, lastName: String, joinTime: String): LiveData<MembersCardData> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<MembersCardData>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { BindMemberCardRequest(memCode, lastName, joinTime).launchRequest() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, BindMemberCardCallback(this@MembersViewModel))
                }
            }
            // Loading ends before the personal-center cache is updated and the card data is
            // emitted.
            completeFetch()
            jsonData?.let {
                PersonalCenterStorage.getPersonalCenterData().let { data ->
                    data.bindMemCard = true
                    data.memInfo = it.data
                    PersonalCenterStorage.savePersonalCenterData(data)
                }
                emit(it.data)
            }

        }
    }

    /**
     * 获取会员码信息-续费-升级信息
     */
    fun getMemCodeInfo(hasLoading: Boolean): LiveData<MembersCodeDataInfo> {
        // Callers that refresh quietly pass false, and then no loading state is shown;
        // completeFetch still runs at the end.
        if (hasLoading) {
            showLoading()
        }
        return liveData {
            var jsonData: DataResponse<MembersCodeDataInfo>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { MemCodeInfoRequest().launchRequest() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, MemCodeInfoCallback(this@MembersViewModel))
                }
            }
            jsonData?.let {
                // The auto-renew flag comes at the top level of the response and is copied onto
                // memInfo, so every consumer of memInfo, including memberCard, sees it.
                it.data.memInfo.mainCardAutoRenew = it.data.mainCardAutoRenew
                emit(it.data)
                MembersRenewalManager.saveCodeData(it.data)
                // The liveData block runs on the main dispatcher by default, so the value can be
                // set directly rather than posted.
                getMemberCard().value = it.data.memInfo
            }
            completeFetch()
        }
    }

    /**
     * 获取会员二维码
     */
    fun getQrCode(callback: (() -> Unit)?): LiveData<MembersQrCodeData> = liveData {
        // No loading state is shown for the QR code; success and failure handling are left
        // entirely to MemQrCodeFlow and the callback.
        MemQrCodeFlow(callback).runSuspend(this)
    }

    /**
     * 上传会员头像
     */
    fun uploadMemHeader(path: String, callback: ((String) -> Unit)?): LiveData<DataResponse<UploadMemHeaderData>> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<UploadMemHeaderData>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { with(UploadMemHeaderRequest(path)) { invokeAsync() } }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, UploadMemHeaderCallback(callback))
                }
            }
            jsonData?.let {
                try {
                    val imagePipeline: ImagePipeline = Fresco.getImagePipeline()
                    // A new avatar may keep the same URL, so it is evicted from Fresco's memory
                    // and disk caches before emitting; a null headUrl is parsed as an empty
                    // string.
                    val uri: Uri = Uri.parse(it.data.headUrl ?: "")
                    imagePipeline.evictFromMemoryCache(uri)
                    imagePipeline.evictFromDiskCache(uri)
                    imagePipeline.evictFromCache(uri)
                } catch (e: Exception) {
                    // Cache eviction is best effort: an exception is only logged and does not stop
                    // the stored card update or the emit.
                    LogUtil.e(e)
                }
                // The cached card data, if any, gets the new headUrl (empty when the server sends
                // none) and is saved back.
                MembersRenewalManager.getCardData()?.let { data ->
                    data.headUrl = it.data.headUrl ?: ""
                    MembersRenewalManager.saveCardData(data)
                }
                // The whole response is emitted rather than only its data, matching this method's
                // LiveData<DataResponse<UploadMemHeaderData>> type.
                emit(it)
            }
            completeFetch()

        }
    }

    /**
     * 获取续费信息
     */
    fun getRenewalInfo(): LiveData<MembersRenewalInfoModel> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<MembersRenewalInfoModel>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { RenewalInfoRequest()() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, RenewalInfoCallback())
                }
            }
            jsonData?.let {
                emit(it.data)
            }
            completeFetch()
        }
    }

    /**
     * 提交续费-升级信息
     */
    fun membersRenewOrUpgrade(type: Int, callback: ((String) -> Unit)?): LiveData<MembersBuyModel> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<MembersBuyModel>? = null
            try {
                // The callback is handed only to the error listener; on success the order model is
                // emitted through the LiveData.
                jsonData = withContext(Dispatchers.IO) { with(RenewOrUpgradeRequest(type)) { invokeAsync() } }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, RenewOrUpgradeCallback(callback))
                }
            }
            jsonData?.let {
                emit(it.data)
            }
            completeFetch()
        }
    }


    /**
     * 根据支付信息发起支付
     */
    fun payByInfo(info: MembersPayInfo?): LiveData<PayState> = liveData {
        // The whole payment process is run by MiDaShiPayFlow inside this LiveData scope, with info
        // passed on even when it is null.
        with(MiDaShiPayFlow(info)) { invokeAsync() }
    }

    /**
     * 调起支付
     */
    fun pay(appId: String, subsaasId: String, prepayId: String, nonceStr: String, timeStamp: String, sign: String, tradeType: String, packageName: String): LiveData<PayState> = liveData {
        // The arguments are positional and in a different order from this function's parameters.
        // Any reordering must follow wxPay's parameters (PayInfo's order), not this signature.
        wxPay(packageName, sign, appId, subsaasId, prepayId, nonceStr, tradeType, timeStamp)
    }

    /**
     * 生成专属邀请码
     */
    fun generateInviteCode(): LiveData<InviteCardGenerateCode> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<InviteCardGenerateCode>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { GenerateInviteCodeRequest().launchRequest() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, GenerateInviteCodeCallback(this@MembersViewModel))
                }
            }
            // Only non-null data is emitted, and showContent is called only in that case; neither
            // the failure path nor the null-data path ends loading here.
            jsonData?.data?.let {
                showContent()
                emit(it)
            }
        }
    }
    /**
     * 兑换码-校验
     */
    fun redeemCodeCheck(redeemCode: String): LiveData<RedeemCodeCheckData> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<RedeemCodeCheckData>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { with(RedeemCodeCheckRequest(redeemCode)) { invokeAsync() } }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, RedeemCodeCheckCallback(this@MembersViewModel))
                }
            }
            // Same pattern as generateInviteCode: showContent and emit happen only when the
            // response carries non-null data.
            jsonData?.data?.let {
                showContent()
                emit(it)
            }
        }
    }
    /**
     * 兑换码-激活
     */
    fun redeemCodeActivate(
        cityName: String,
        detailAddress: String,
        districtName: String,
        firstName: String,
        idNo: String,
        idType: Int,
        lastName: String,
        mobile: String,
        provinceName: String,
        recommendMemCode: String,
        streetName: String,
        longitude: String,
        latitude: String,
        ticket: String
    ): LiveData<Any> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<Any>? = null
            try {
                jsonData =
                    withContext(Dispatchers.IO) { with(RedeemCodeActivateRequest(cityName, detailAddress, districtName, firstName, idNo, idType, lastName, mobile, provinceName, streetName, longitude, latitude, ticket,recommendMemCode)) { invokeAsync() } }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, RedeemCodeActivateCallback(this@MembersViewModel))
                }
            }
            // Stricter than the throw check: a response with success=false and code "0" passes
            // that check but is not emitted here, since success must be true.
            if (jsonData?.success == true) {
                showContent()
                // The whole response is emitted, which fits the LiveData<Any> type.
                emit(jsonData)
            }

        }
    }

    /**
     * 创建邀请
     */
    fun createInvitation(): LiveData<CreateInvitationData> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<CreateInvitationData>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { CreateInvitationRequest().launchRequest() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, CreateInvitationCallback(this@MembersViewModel))
                }
            }
            // A successful response is emitted even when its data is null, unlike
            // generateInviteCode, which checks data first.
            jsonData?.let {
                showContent()
                emit(it.data)
            }
        }
    }

    /**
     * 获取会员支付结果
     */
    fun getMembersPayResult(orderNo: String, hasLoading: Boolean): LiveData<MembersPayResult> {
        if (hasLoading) {
            showLoading()
        }
        return liveData {
            var jsonData: DataResponse<MembersPayResult>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { PayResultRequest(orderNo).invokeWithScope() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, PayResultCallback())
                }
            }
            jsonData?.let {
                // A successful pay result is treated as a bound membership: the cached
                // personal-center data is marked bound and given the returned member info.
                PersonalCenterStorage.getPersonalCenterData().let { data ->
                    data.bindMemCard = true
                    data.memInfo = it.data.memInfo
                    PersonalCenterStorage.savePersonalCenterData(data)
                }
                emit(it.data)
            } ?: completeFetch()
        }
    }


    /**
     * 获取广告数据
     */
    fun getAdvertisingData(source: String, adgroupSign: String, storeIdList: ArrayList<Long>): LiveData<List<AdgroupData>> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<AdvertModel>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { GetAdvertisingDataRequest(source, adgroupSign, storeIdList).launchRequest() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, GetAdvertisingDataCallback())
                }
            }
            // Loading ends before the result is known; an empty or missing ad group list is not
            // emitted at all, so observers get nothing rather than an empty list.
            completeFetch()
            jsonData?.data?.adgroupDataList?.let {
                if (it.isNotEmpty()) {
                    emit(it)
                }
            }
        }
    }
    /**
     * 获取广告数据
     */
    fun getAdvertisingData(source: String = "ANDROID_APP",
                           adgroupSign: String = "membercode",
                           storeIdList: List<Long?> =  getStoreIdList())
    : LiveData<List<AdgroupData>> = liveData {
        AdvertisingDataSimpleCoroutine(source,adgroupSign, storeIdList).resolve(this)
    }

    /**
     * 获取客服中心电话
     */
    fun getHelpCenterPhone(): LiveData<HelpCenterPhone> = liveData {
        HelpCenterPhoneCoroutine().resolve(this)
    }


    /**
     * 自动续费信息
     */
    fun getAutoRenewalInfo(isRenewEntrance: Boolean): LiveData<MembersAutoRenewalInfo> = liveData {
        // No loading state is started here, yet completeFetch is still called on success before
        // the selected renewal info is emitted.
        var jsonData: DataResponse<MembersAutoRenewalInfo>? = null
        try {
            jsonData = withContext(Dispatchers.IO) { AutoRenewalInfoRequestCoroutine().launchRequest() }
            if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
        } catch (e: Throwable) {
            jsonData = null
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, AutoRenewalInfoCallback(this@MembersViewModel))
            }
        }
        jsonData?.let { data ->
            completeFetch()
            // The server's auto-renewal info goes through selectRenewalType before it reaches
            // observers, so they never see the raw response.
            emit(selectRenewalType(data.data, isRenewEntrance))
        }
    }
    /**
     * 购买窗口期
     */
    fun getBuyWindow(): LiveData<BuyWindowModel> {
        showLoading()
        return liveData {
            var jsonData: DataResponse<BuyWindowModel>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { BuyWindowRequestCoroutine().launchRequest() }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, BuyWindowCallback(this@MembersViewModel))
                }
            }
            completeFetch()
            jsonData?.let {
                emit(it.data)
            }
        }
    }

    /**
     * 刷新会员推荐商品
     */
    fun refreshMembersRecommendedGoods(page: Int, size: Int, type: Int, showLoading: Boolean): LiveData<ArrayList<GoodsItem>> {
        // The flag from the caller decides whether a loading state is shown for this refresh.
        showLoading(showLoading)
        return liveData {
            var jsonData: DataResponse<MembersRecommendedGoodsModel>? = null
            try {
                jsonData = withContext(Dispatchers.IO) { with(RefreshRecommendedGoodsRequest(page, size, type)) { invokeAsync() } }
                if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
            } catch (e: Throwable) {
                jsonData = null
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(e, RefreshRecommendedGoodsCallback(this@MembersViewModel))
                }
            }
            jsonData?.let {
                // Elvis binds tighter than ==, so this is (end ?: false) == false: end=true passes
                // false, while end=false or null passes true.
                completeRefresh(it.data.end ?: false == false)
                // A missing goods list is emitted as an empty list, so the observer can clear the
                // list after a refresh.
                emit(it.data.goodsInfo ?: arrayListOf())
            }
        }
    }

    /**
     * 加载会员推荐商品
     */
    fun loadMembersRecommendedGoods(page: Int, size: Int, type: Int): LiveData<ArrayList<GoodsItem>> = liveData {
        var jsonData: DataResponse<MembersRecommendedGoodsModel>? = null
        try {
            // RecommendedGoodsRequest takes (type, page, size), a different order from this
            // function's (page, size, type).
            jsonData = withContext(Dispatchers.IO) { RecommendedGoodsRequest(type, page, size).invokeWithScope() }
            if (!((jsonData?.success ?: true) || jsonData?.code == "0")) throw ApiException(jsonData?.code ?: "", jsonData?.msg ?: "")
        } catch (e: Throwable) {
            jsonData = null
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(e, RecommendedGoodsCallback(this@MembersViewModel))
            }
        }
        jsonData?.let {
            // Same precedence as in refresh: true is passed unless the server sets end to true.
            completeLoadMore(it.data.end ?: false == false)
            emit(it.data.goodsInfo ?: arrayListOf())
        } ?: showLoadMoreError(PageState.Error("1", ""))
    }
    private fun getStoreIdList(): List<Long> {
        val list = arrayListOf<Long>()
        // 跳过为空或为 -1 的门店 id
        AddressManager.getDoorData().storeList.forEach {
            // The storeId null check is repeated before the !!, because a property read twice is
            // not smart-cast.
            if (it.storeId != null && it.storeId != -1L) {
                list.add(it.storeId!!)
            }
        }
        return list
    }
    private fun selectRenewalType(
        data: MembersAutoRenewalInfo,
        isRenewEntrance: Boolean
    ): MembersAutoRenewalInfo = repository.selectRenewalType(data, isRenewEntrance) ?: data
}
