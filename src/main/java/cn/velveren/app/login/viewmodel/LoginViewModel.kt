/*
 * Drives the login and account flows: one-click login through the carrier SDK, SMS-code login,
 * WeChat login and phone binding, profile fetch, logout and the upgrade check. Each network flow
 * shows loading, builds a JSON body, runs the request through safeApiCall with an ErrorListener
 * that mostly just toasts, and ends with completeFetch. Successful logins are persisted in
 * LoginStorage before the scan channel is reported through HomeManager and the result reaches the
 * UI. The one-click path reports through the shared loginResult, while every other flow returns a
 * new liveData builder whose request runs only once the caller observes it.
 */
package cn.velveren.app.login.viewmodel

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.R
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.config.AppConfig
import cn.velveren.app.home.manager.HomeManager
import cn.velveren.app.login.model.LoginModel
import cn.velveren.app.login.model.UserInfoModel
import cn.velveren.app.login.session.LoginDataSource
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.upgrade.VersionData
import cn.velveren.app.utils.ChannelManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.PushTokenRegister
import cn.velveren.app.utils.TrackInfoUtils
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.hideLoading
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.system.VelverenApplication
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import com.unicom.xiaowo.account.shield.ResultListener
import com.unicom.xiaowo.account.shield.UniAccountHelper
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 登录相关的ViewModel
 *
 */
class LoginViewModel(private val repository: LoginDataSource) : BaseViewModel() {

    val loginSuccess = MutableLiveData<Boolean>()

    /**
     * Outcome of the one-click flow. An empty LoginModel() means the attempt ended without a
     * session (storage declined, the SDK gave no usable result, or the server returned an error);
     * server data means the login succeeded. A network error in oneClickLogin posts nothing here.
     */
    val loginResult = MutableLiveData<LoginModel>()

    /** Whether a session is kept: the login selector shows its one-click part then, else the choice of logins. */
    fun isLoggedIn(): LiveData<Boolean> = MutableLiveData(LoginStorage.isLoggedIn)


    /**
     * 尝试自动登录
     */
    fun tryOneClickLogin() {
        // Loading is shown before the storage check, and every exit path either hides it directly
        // or ends in completeFetch inside oneClickLogin.
        showLoading()
        // The first lambda continues to the carrier token request; the second ends the flow with
        // an empty model, so the observer can fall back to another login method.
        LoginStorage.autoLogin({
            requestOneClickToken()
        }) {
            hideLoading()
            loginResult.value = LoginModel()
        }
    }

    /**
     * 一键登录，第一步那access_token，authCode
     */
    private fun requestOneClickToken() {
        // The SDK reports through a callback carrying a JSON string, which is parsed here rather
        // than mapped to a model.
        UniAccountHelper.getInstance().getToken(object : ResultListener {
            override fun onResult(resultInfo: String?) {
                if (resultInfo != null) {
                    val json = JSONObject(resultInfo)
                    val resultCode: String = json.optString("resultCode")
                    val resultData: JSONObject? = json.optJSONObject("resultData")
                    val operatorType: String = json.optString("operatorType")
                    val appId: String = json.optString("appId")
                    // Only resultCode "0" proceeds. If resultData is missing, the three token
                    // fields fall back to empty strings and are still sent. The top-level appId is
                    // passed on as the request's clientId.
                    if (resultCode == "0") {
                        val accessToken: String = resultData?.optString("access_token") ?: ""
                        val authCode: String = resultData?.optString("authCode") ?: ""
                        val msgId: String = resultData?.optString("msgId") ?: ""
                        // Loading is deliberately left visible; completeFetch at the end of
                        // oneClickLogin clears it.
                        oneClickLogin(accessToken, authCode, appId, msgId, operatorType)
                    } else {
                        // Both failure branches hide loading themselves, because no request is
                        // started that would reach completeFetch.
                        hideLoading()
                        loginResult.value = LoginModel()
                    }
                } else {
                    hideLoading()
                    loginResult.value = LoginModel()
                }
            }
        })
    }

    private fun oneClickLogin(
        app_token: String,
        authCode: String,
        clientId: String,
        msgId: String,
        operatorType: String
    ) {
        // Runs in viewModelScope, so the request is cancelled if the view model is cleared before
        // the response arrives.
        viewModelScope.launch {
            // A network error only toasts and leaves loginResult unchanged. A server error logs
            // the message and posts an empty model.
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    LogUtil.e(msg)
                    loginResult.value = LoginModel()
                }

            }
            val dataResponse = safeApiCall({
                val builder = JsonRequestBody.Builder()
                builder.put("accessToken", app_token)
                builder.put("authCode", authCode)
                builder.put("clientId", clientId)
                builder.put("msgId", msgId)
                builder.put("operatorType", operatorType)
                val body = builder.build().toRequestBody()
                ApiServiceProvider.getApiService().loginBySimAuth(body)
            }, errorListener)
            // Both a non-null response and its success flag are required. The session is stored
            // first, so observers of loginResult already find it in LoginStorage.
            if (dataResponse != null && dataResponse.success) {
                //保存登录的数据
                LoginStorage.saveLoginModel(dataResponse.data)
                //上报账号
                HomeManager.uploadLockUserChannelId(TrackInfoUtils.getScanChannelModel())
                loginResult.value = dataResponse.data
            }
            // Reached on success and failure alike, ending the loading state begun in
            // tryOneClickLogin.
            completeFetch()
        }
    }

    /**
     * 通过手机号，发送验证码
     */
    fun getPhoneLoginSmsCode(phone: String): LiveData<Any> {
        // Sends the verification SMS. Data is emitted only when safeApiCall returns a response, so
        // on failure the observer receives nothing and only the toast signals the error.
        showLoading()
        return liveData<Any> {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                // Server errors are reported both through showError and as a toast.
                override fun onError(code: String, msg: String) {
                    showError(code, msg)
                    TipsToast.showTips(msg)
                }

            }
            val dataResponse = safeApiCall({
                val builder = JsonRequestBody.Builder()
                builder.put("mobile", phone)
                val body = builder.build().toRequestBody()
                ApiServiceProvider.getApiService().sendVerificationCode(body)
            }, errorListener)
            dataResponse?.let { emit(it.data) }
            completeFetch()
        }
    }

    /**
     * 通过验证码，手机号登录
     */
    fun phoneSMSCodeLogin(
        code: String,
        phone: String,
        errorCodeText: TextView,
    ): LiveData<DataResponse<LoginModel>?> {
        // Unlike the other login flows, nothing is saved to LoginStorage here. The whole
        // DataResponse is emitted, and it is null when the call failed, so the observer must check
        // it.
        showLoading()
        return liveData<DataResponse<LoginModel>?> {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                // For AUTH_VALIDATE_CODE_FAILURE no toast appears. The inline error view is shown
                // only when msg exactly equals the login_code_error string and is hidden
                // otherwise. Any other code is toasted.
                override fun onError(code: String, msg: String) {
                    if (!TextUtils.equals(code, "AUTH_VALIDATE_CODE_FAILURE")) {
                        TipsToast.showTips(msg)
                    } else {
                        //验证码错误，需要另外处理
                        if (CodeUtil.getStringFromResource(R.string.login_code_error) == msg) {
                            errorCodeText.visibility = View.VISIBLE
                        } else {
                            errorCodeText.visibility = View.GONE
                        }
                    }
                }

            }
            val dataResponse = safeApiCall({
                val builder = JsonRequestBody.Builder()
                builder.put("code", code)
                builder.put("mobile", phone)
                val body = builder.build().toRequestBody()
                ApiServiceProvider.getApiService().loginByMobileSecondary(body)
            }, errorListener)
            // completeFetch runs before emit, so loading is cleared by the time the observer
            // handles the result.
            completeFetch()
            emit(dataResponse)
        }
    }

    /**
     * 微信登陆
     */
    fun wxLogin(wxCode: String): LiveData<LoginModel> {
        showLoading()
        return liveData {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }

            }
            // The body pairs the configured appId with the code returned by WeChat authorization.
            val dataResponse = safeApiCall({
                val builder = JsonRequestBody.Builder()
                builder.put("appId", AppConfig.appId())
                builder.put("code", wxCode)
                val body = builder.build().toRequestBody()
                ApiServiceProvider.getApiService().loginByWechat(body)
            }, errorListener)
            //保存登录的数据
            if (dataResponse != null) {
                //保存登录的数据
                LoginStorage.saveLoginModel(dataResponse.data)
                //上报账号
                HomeManager.uploadLockUserChannelId(TrackInfoUtils.getScanChannelModel())
                // Any non-null response counts as a login here, with no check of a success flag.
                // Its data is stored, the channel is reported, and then the data is emitted.
                emit(dataResponse.data)
            }
            completeFetch()
        }
    }

    /**
     * 微信登陆-用户微信绑定手机号
     */
    fun wxBindPhone(mobile: String, code: String): LiveData<LoginModel> {
        showLoading()
        return liveData<LoginModel> {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }

            }
            val dataResponse = safeApiCall({
                val builder = JsonRequestBody.Builder()
                builder.put("code", code)
                builder.put("mobile", mobile)
                val body = builder.build().toRequestBody()
                ApiServiceProvider.getApiService().bindMobile(body)
            }, errorListener)
            // The mobile number is saved whenever a response arrives. needRefresh alone decides
            // whether the stored login model is replaced and the channel reported. The data is
            // emitted in both cases.
            if (dataResponse != null) {
                LoginStorage.setPhone(mobile)
                if (dataResponse.data.needRefresh) {
                    //保存登录的数据
                    LoginStorage.saveLoginModel(dataResponse.data)
                    //上报账号
                    HomeManager.uploadLockUserChannelId(TrackInfoUtils.getScanChannelModel())
                }
                emit(dataResponse.data)
            }
            completeFetch()
        }
    }

    /**
     * 请求用户信息
     */
    fun getUserInfo(needShowLoading: Boolean): LiveData<UserInfoModel> {
        // Loading is optional so the profile can be refreshed quietly; completeFetch is still
        // called at the end either way.
        if (needShowLoading) {
            showLoading()
        }
        return liveData<UserInfoModel> {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }

            }
            val dataResponse = safeApiCall({
                // The request is authorized with the token currently held in
                // LoginStorage.authToken2, so it depends on a prior saved login.
                ApiServiceProvider.getApiService().getUserProfile(LoginStorage.authToken2)
            }, errorListener)
            if (dataResponse != null) {
                //本地保存用户信息
                LoginStorage.saveUserInfo(dataResponse.data)
                emit(dataResponse.data)
            }
            completeFetch()
        }
    }

    /**
     * 注册推送
     */
    fun saveUid(uid: String) {
        // Push registration is tied to the given uid.
        PushTokenRegister.autoRegister(uid)
    }

    /**
     * 注销登录
     */
    fun netLoginOut(): LiveData<Any> {
        showLoading()
        return liveData<Any> {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }

            }
            // The logout response is ignored. Local data is cleared whatever the server returns,
            // so the device always ends up logged out.
            safeApiCall({
                ApiServiceProvider.getApiService().logout()
            }, errorListener)
            //删除本地用户信息
            LoginStorage.clearAll()

            // The empty string only signals that logout has finished; it carries no data.
            emit("")
            completeFetch()
        }
    }

    /**
     * 检查是否需要升级
     */
    fun checkUpgrade(showLoadDialog: Boolean): LiveData<VersionData> {
        /**是否显示加载框**/
        showLoading(!showLoadDialog);
        return liveData<VersionData> {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(CodeUtil.getStringFromResource(R.string.network_error))
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }

            }
            // The body sends a fixed current version together with the install channel that
            // ChannelManager resolves for the application.
            val dataResponse = safeApiCall({
                val builder = JsonRequestBody.Builder()
                builder.put("nowVersion", "5.0.23")
                builder.put(
                    "androidChannel",
                    ChannelManager.getChannel(VelverenApplication.getApplication())
                )
                val body = builder.toRequestBody()
                ApiServiceProvider.getApiService().getAppVersionUpdateInfo(body)
            }, errorListener)

            // Loading ends before the result is delivered, and VersionData is emitted only when a
            // response exists, so a failed check emits nothing.
            completeFetch()
            dataResponse?.let { emit(it.data) }


        }
    }
}
