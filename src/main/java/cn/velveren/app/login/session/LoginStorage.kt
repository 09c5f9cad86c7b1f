/*
 * Keeps the login session, the user profile, one-click-login pre-token results, the
 * privacy-consent flag and splash-ad settings in MMKV, with the models stored as Gson JSON
 * strings. The profile setters read the stored UserInfoModel, change one field and write the whole
 * model back through saveUserInfo, which also copies mobile into its own key. Login state depends
 * only on whether the stored LoginModel has a non-empty authToken, and headers builds request
 * values from that state. The many alias properties and functions return the same stored values
 * under other names. clearAll unregisters push and blanks the login-related keys.
 */
package cn.velveren.app.login.session

import android.text.TextUtils
import cn.velveren.app.login.model.LoginModel
import cn.velveren.app.login.model.UserInfoModel
import cn.velveren.app.system.VelverenApplication
import cn.velveren.app.utils.AppEnvironmentUtils
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.TrackInfoUtils
import cn.velveren.app.webview.WebCookieHelper
import com.google.gson.Gson
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.unicom.xiaowo.account.shield.ResultListener
import com.unicom.xiaowo.account.shield.UniAccountHelper
import org.json.JSONObject

object LoginStorage {
    /**
     * These strings are the persisted keys, so renaming one leaves values saved under the old key
     * unreadable.
     */
    private const val SP_KEY_LOGIN_MODLE = "login_user_data"
    private const val SP_KEY_USER_INFO_MODLE = "user_info_data"
    private const val SP_KEY_USER_PHONE = "user_phone"
    private const val SP_KEY_PERSONAL_CENTER = "personal_center_data"
    private const val SP_KEY_MEMBERS_CODE = "members_code_data"
    private const val SP_KEY_IS_READ_PRIVATE_POLICY = "is_read_private_policy"
    private const val SP_KEY_ONE_CLICK_LOGIN_PRE_CODE = "one_click_login_pre_code"
    private const val SP_KEY_ONE_CLICK_LOGIN_SERVICE_TYPE = "one_click_login_service_type"
    private const val SP_KEY_START_ADVERTISING_END_TIME = "start_advertising_end_time"
    private const val SP_KEY_START_ADVERTISING_AUTO_JUMP_TIME =
        "start_advertising_auto_jump_time"
    private const val SP_KEY_START_ADVERTISING_LINK = "start_advertising_link"
    private const val SP_KEY_START_ADVERTISING_IMAGE_URL = "start_advertising_image_url"

    /**
     * Called only from saveUserInfo, so the phone key always follows the last saved profile.
     */
    private fun savePhone(phone: String) {
        MmkvStorage.mmkv.encode(SP_KEY_USER_PHONE, phone)
    }

    /**
     * Goes through saveUserInfo so that both the profile JSON and the separate phone key are
     * updated.
     */
    fun setPhone(phone: String) {
        val userInfo = getUserInfo()
        userInfo.mobile = phone
        saveUserInfo(userInfo)
    }
    /**
     * Reads the separate phone key, not the profile JSON, and turns a missing or empty value into
     * "" so callers never get null.
     */
    fun getPhone(): String {
        val loginModel = MmkvStorage.mmkv.getString(SP_KEY_USER_PHONE, "")
        return if (TextUtils.isEmpty(loginModel)) "" else loginModel!!
    }


    /**
     * A null model is ignored. Otherwise the whole stored profile is replaced, and its mobile is
     * copied to the phone key.
     */
    fun saveUserInfo(model: UserInfoModel?) {
        if (model == null) {
            return
        }
        val gson = Gson()
        val json = gson.toJson(model)
        MmkvStorage.mmkv.encode(SP_KEY_USER_INFO_MODLE, json)
        savePhone(model.mobile)
    }

    /**
     * A missing or empty value gives a fresh UserInfoModel(); Gson throws JsonSyntaxException if
     * the stored text is malformed JSON.
     */
    fun getUserInfo(): UserInfoModel {
        val userInfoString = MmkvStorage.mmkv.getString(SP_KEY_USER_INFO_MODLE, "")
        return if (TextUtils.isEmpty(userInfoString)) UserInfoModel() else Gson().fromJson(
            userInfoString,
            UserInfoModel::class.java
        )
    }
    /**
     * Read, modify and write of the whole profile, like setNickname and setPhone.
     */
    fun setHeadUrl(url: String) {
        val userInfo = getUserInfo()
        userInfo.headUrl = url
        saveUserInfo(userInfo)
    }
    val headUrl2:String
        @JvmName("headUrl2Value") get() = getUserInfo().headUrl
    fun setNickname(name: String) {
        val userInfo = getUserInfo()
        userInfo.nickname = name
        saveUserInfo(userInfo)
    }
    val nickname2:String
        @JvmName("nickname2Value") get() = getUserInfo().nickname
    val uid2:String
        @JvmName("uid2Value") get() = getUserInfo().uid
    /**
     * Both callbacks default to no-ops. Each result path calls at most one of them, and every
     * failure path also clears the stored pre-code and operator type.
     */
    fun requestPreToken(
        onSuccess: () -> Unit = {},
        onFailed: () -> Unit = {}
    ) {
        UniAccountHelper.getInstance()
            .preGetToken(
                5000,
                object : ResultListener {
                    override fun onResult(s: String?) {
                        LogUtil.d("getPreCode:$s")
                        s?.let {
                            var succeeded = false
                            try {
                                val jsonObject = JSONObject(it)
                                val resultCode = jsonObject.optString("resultCode")
                                // Only resultCode "0" counts as success; then number from
                                // resultData (or "" if resultData is absent) and operatorType are
                                // stored.
                                if ("0" == resultCode) {
                                    val number = jsonObject.optJSONObject("resultData")?.optString("number") ?: ""
                                    MmkvStorage.mmkv.putString(SP_KEY_ONE_CLICK_LOGIN_PRE_CODE,number)
                                    val operatorType = jsonObject.optString("operatorType") ?: ""
                                    MmkvStorage.mmkv.putString(SP_KEY_ONE_CLICK_LOGIN_SERVICE_TYPE,operatorType)
                                    succeeded = true

                                } else {
                                    // Clearing on failure stops a value from an earlier success
                                    // from being read later.
                                    MmkvStorage.mmkv.putString(SP_KEY_ONE_CLICK_LOGIN_PRE_CODE,"")
                                    MmkvStorage.mmkv.putString(SP_KEY_ONE_CLICK_LOGIN_SERVICE_TYPE,"")

                                    val resultMsg = jsonObject.optString(
                                        "resultMsg",
                                        "一键登录预取号失败"
                                    )
                                    LogUtil.e(resultMsg)
                                    onFailed()
                                }
                            } catch (e: java.lang.Exception) {
                                LogUtil.e(e)
                                MmkvStorage.mmkv.putString(SP_KEY_ONE_CLICK_LOGIN_PRE_CODE,"")
                                MmkvStorage.mmkv.putString(SP_KEY_ONE_CLICK_LOGIN_SERVICE_TYPE,"")
                                onFailed()
                            }
                            // onSuccess runs outside the try, so an exception thrown by it is not
                            // caught and does not trigger onFailed.
                            if (succeeded) onSuccess()
                        } ?: run {
                            // 处理 null 结果的逻辑
                            MmkvStorage.mmkv.putString(SP_KEY_ONE_CLICK_LOGIN_PRE_CODE,"")
                            MmkvStorage.mmkv.putString(SP_KEY_ONE_CLICK_LOGIN_SERVICE_TYPE,"")
                            onFailed()
                        }
                    }
                })
    }

    // 设置是否阅读了隐私协议
    fun setPrivacyPolicyRead(isRead: Boolean) {
        MmkvStorage.mmkv.encode(SP_KEY_IS_READ_PRIVATE_POLICY, isRead)
    }

    // 获取是否阅读了隐私协议
    fun isPrivacyPolicyRead(): Boolean {
        return MmkvStorage.mmkv.getBoolean(SP_KEY_IS_READ_PRIVATE_POLICY, false)
    }

    // 保存广告结束时间
    fun setAdvertisingEndTime(timestamp: Long) {
        MmkvStorage.mmkv.encode(SP_KEY_START_ADVERTISING_END_TIME, timestamp)
    }

    // 获取广告结束时间
    fun getAdvertisingEndTime(): Long {
        // Returns 0 when no value has been saved; getAdvertisingAutoJumpTime behaves the same way.
        return MmkvStorage.mmkv.getLong(SP_KEY_START_ADVERTISING_END_TIME,0)
    }

    // 保存广告自动跳转时间
    fun setAdvertisingAutoJumpTime(timestamp: Long) {
        MmkvStorage.mmkv.encode(SP_KEY_START_ADVERTISING_AUTO_JUMP_TIME, timestamp)
    }

    // 获取广告自动跳转时间
    fun getAdvertisingAutoJumpTime(): Long {
        return MmkvStorage.mmkv.getLong(SP_KEY_START_ADVERTISING_AUTO_JUMP_TIME,0)
    }

    // 保存广告链接
    fun setAdvertisingLink(link: String) {
        MmkvStorage.mmkv.encode(SP_KEY_START_ADVERTISING_LINK, link)
    }

    // 获取广告链接
    fun getAdvertisingLink(): String {
        val advertisingLink = MmkvStorage.mmkv.getString(SP_KEY_START_ADVERTISING_LINK, "")
        return if (TextUtils.isEmpty(advertisingLink)) "" else advertisingLink!!
    }

    // 保存广告图片URL
    fun setAdvertisingImageUrl(url: String) {
        MmkvStorage.mmkv.encode(SP_KEY_START_ADVERTISING_IMAGE_URL, url)
    }

    // 获取广告图片URL
    fun getAdvertisingImageUrl(): String? {
        // Unlike getAdvertisingLink, this returns MMKV's value without normalising it.
        return MmkvStorage.mmkv.getString(SP_KEY_START_ADVERTISING_IMAGE_URL, "")
    }


    /**
     * Overwrites the whole stored login model, then calls WebCookieHelper.syncLoginCookies.
     */
    fun saveLoginModel(loginData: LoginModel) {
        val gson = Gson()
        val json = gson.toJson(loginData)
        MmkvStorage.mmkv.encode(SP_KEY_LOGIN_MODLE, json)
        WebCookieHelper.syncLoginCookies()
    }

    fun getLoginModel(): LoginModel {
        val loginModelString = MmkvStorage.mmkv.getString(SP_KEY_LOGIN_MODLE, "")
        // A missing or empty value gives a fresh LoginModel(), so isLoggedIn then depends on that
        // default's authToken.
        return if (TextUtils.isEmpty(loginModelString)) LoginModel() else Gson().fromJson(loginModelString, LoginModel::class.java)
    }

    val headers: Map<String, String>
        /**
         * Built again on every access. While isLoggedIn is false, uid and auth-token are sent as
         * empty strings.
         */
        @JvmName("headersValue") get() = mapOf(
            "system-language" to LanguageUtil.getLanguageCode(),
            "uid" to (if (isLoggedIn) uid2 else ""),
            "auth-token" to (if (isLoggedIn) getLoginModel().authToken else ""),
            "device-type" to "android",
            "app-version" to AppEnvironmentUtils.hostVersion
        )

    val authToken2:String
        @JvmName("authToken2Value") get() = getLoginModel().authToken


    val isLoggedIn: Boolean
        /**
         * The only test of login state is a non-empty authToken; uid and profile data are not
         * checked.
         */
        @JvmName("isLoggedInValue") get() {
        return !TextUtils.isEmpty(getLoginModel().authToken)
    }
    // The session's values in the other forms that its callers use.
    val LoginManager: LoginStorage
        get() = this

    fun isLoggedIn(): Boolean = isLoggedIn

    fun isLogin(): Boolean = isLoggedIn

    fun getUid2(): String = uid2

    val uid: String
        @JvmName("uidValue") get() = uid2

    fun getUid(): String = uid2

    fun getNickname2(): String = nickname2

    fun getNickname(): String = nickname2

    fun getHeadUrl2(): String = headUrl2

    fun getHeadUrl(): String = headUrl2

    fun getAuthToken2(): String = authToken2

    fun getToken(): String = authToken2

    fun getHeaders(): Map<String, String> = headers

    val phone: String
        @JvmName("phoneValue") get() = getPhone()

    val userInfo: UserInfoModel
        @JvmName("userInfoValue") get() = getUserInfo()

    var advertisingImageUrl: String?
        @JvmName("advertisingImageUrlValue") get() = getAdvertisingImageUrl()
        /**
         * A null value is stored as "".
         */
        @JvmName("assignAdvertisingImageUrl") set(value) = setAdvertisingImageUrl(value ?: "")

    var advertisingEndTime: Long
        @JvmName("advertisingEndTimeValue") get() = getAdvertisingEndTime()
        @JvmName("assignAdvertisingEndTime") set(value) = setAdvertisingEndTime(value)

    var advertisingAutoJumpTime: Long
        @JvmName("advertisingAutoJumpTimeValue") get() = getAdvertisingAutoJumpTime()
        @JvmName("assignAdvertisingAutoJumpTime") set(value) = setAdvertisingAutoJumpTime(value)

    var advertisingLink: String
        @JvmName("advertisingLinkValue") get() = getAdvertisingLink()
        @JvmName("assignAdvertisingLink") set(value) = setAdvertisingLink(value)

    /** One-click login: fetches the operator's pre-token, then [onSuccess], else [onFailed]. */
    fun autoLogin(onSuccess: () -> Unit = {}, onFailed: () -> Unit = {}) = requestPreToken(onSuccess, onFailed)

    /**
     * Push unregistration runs through UnregisterPushCallback, which only logs. The keys are set
     * to "" rather than removed, and the getters treat "" as a default model. The phone, privacy,
     * pre-code and advertising keys are left untouched.
     */
    fun clearAll(){
        XGPushManager.unregisterPush(
            VelverenApplication.getInstance(),
            UnregisterPushCallback()
        )

        //登出清除所有登录信息
        MmkvStorage.mmkv.encode(SP_KEY_LOGIN_MODLE, "")
        MmkvStorage.mmkv.encode(SP_KEY_USER_INFO_MODLE, "")
        MmkvStorage.mmkv.encode(SP_KEY_PERSONAL_CENTER, "")
        MmkvStorage.mmkv.encode(SP_KEY_MEMBERS_CODE, "")
        WebCookieHelper.clearAllCookies()
        TrackInfoUtils.clear()
    }
    /**
     * Logs the unregister outcome; neither result reaches clearAll's caller.
     */
    private class UnregisterPushCallback : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) {
            LogUtil.d("tpns unregister success")
        }

        override fun onFail(data: Any?, errCode: Int, msg: String?) {
            LogUtil.d("tpns unregister fail")
        }
    }
}
