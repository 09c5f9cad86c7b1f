/*
 * Wraps the backend calls that feed the decorated home page, the personal centre, the search hint,
 * unread counts, member card, savings copy and popup copy, plus a gray-release flag kept in MMKV.
 * The network methods follow one pattern: build a JSON body from login, address and member storage
 * on Dispatchers.IO, call the API service, and accept the response when success is true or code is
 * "0". Any other response is turned into an ApiException. In every catch the Throwable is logged,
 * handed to ApiErrorDispatcher on the main thread, and the method yields null. Some successful
 * results are also written to shared state: the gray-config flags, personal-centre storage and
 * HomeManager's search hint.
 */
package cn.velveren.app.newdc.model

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.home.manager.HomeManager
import cn.velveren.app.home.model.GrayConfigModel
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.MemberCardInfo
import cn.velveren.app.home.model.SaveMoneyCopy
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.home.model.WindowCopyModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.newdc.ApiErrorDispatcher
import cn.velveren.app.newdc.DecorationType
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.AppEnvironmentUtils
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 新版DC架构模型实现类
 * 
 * 功能说明：
 * 1. 实现HomeDataRepository接口
 * 2. 处理与后端的数据交互
 * 3. 管理灰度配置状态
 * 4. 提供数据缓存和存储功能
 */
class DecorationModelImpl : HomeDataRepository {
    
    /**
     * 设置装修页面灰度配置状态
     *
     * @param isOpen 是否开启灰度功能
     */
    fun setDecorationGrayOpen(isOpen: Boolean) {
        // Stores a two-state marker string under the same key that isDecorationGray reads.
        // fetchGrayConfig calls this after every successful fetch, so the stored value follows the
        // latest server answer.
        MmkvStorage.mmkv.putString("decoration_gray_config", if (isOpen) "IS_OPEN" else "IS_NO_OPEN")
    }

    /**
     * 判断是否已保存过装修页面灰度配置
     *
     * @return 是否已保存过灰度配置
     */
    override fun isDecorationGray(): Boolean {
        // Returns true once either marker has been written, whether open or not open. It returns
        // false only while the key still holds the "NO_SET" default, so it reports whether a fetch
        // has ever succeeded and says nothing about the flag's value.
        return MmkvStorage.mmkv.getString("decoration_gray_config", "NO_SET") != "NO_SET"
    }

    /**
     * 获取灰度配置
     *
     * @param isGraySwitchOn 是否同时更新全局灰度状态
     * @return 灰度配置信息
     */
    override suspend fun fetchGrayConfig(isGraySwitchOn: Boolean): GrayConfigModel? {
        // result is the parsed config, or null after any failure. A null result skips the
        // persistence block below, so the flags stored earlier stay as they were.
        val result = try {
            val response = withContext(Dispatchers.IO) {
                val builder = JsonRequestBody.Builder()
                // The uid, phone and member card code are each added only when present and
                // non-empty. A logged-out user therefore sends an empty JSON object.
                val uid = LoginStorage.getUid2()
                if (!uid.isNullOrEmpty()) {
                    builder.put("uid", uid)
                }
                val phoneNumber = LoginStorage.getPhone()
                if (!phoneNumber.isNullOrEmpty()) {
                    builder.put("phone", phoneNumber)
                }
                val memCode = PersonalCenterStorage.getMembersCardData().memCode
                if (!memCode.isNullOrEmpty()) {
                    builder.put("cardNo", memCode)
                }
                ApiServiceProvider.getApiService().getGrayConfig(builder.toRequestBody())
            }

            // Either success flag is enough. For example, success=false with code "0" still
            // returns data, while success=false with code "500" throws. The throw lands in the
            // catch just below it.
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (ev: Throwable) {
            LogUtil.e(ev)
            // The error dispatcher is invoked on the main thread. It is called without a listener,
            // so only its default handling applies.
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(ev)
            }
            null
        }

        result?.let { config ->
            val isDecorationGray = config.strategyDetails?.decoration?.isOpen ?: false
            setDecorationGrayOpen(isDecorationGray)
            // The local MMKV flag is always refreshed. The process-wide flag in HomeDataRepository
            // changes only when the caller passes true.
            if (isGraySwitchOn) {
                HomeDataRepository.setDecorationGrayEnabled(isDecorationGray)
            }
            // The discover flag and its params are pushed to AppEnvironmentUtils on every
            // successful fetch, regardless of isGraySwitchOn. A missing paramsJson is stored as an
            // empty string.
            val isDiscoverGray = config.strategyDetails?.discover?.isOpen ?: false
            AppEnvironmentUtils.setDiscoverGrayEnabled(isDiscoverGray)
            val paramsJson = config.strategyDetails?.discover?.paramsJson ?: ""
            AppEnvironmentUtils.setGrayParamsJson(paramsJson)
        }

        return result
    }

    /**
     * 加载页面数据（带人群包过滤条件）
     *
     * @param enableHCECode 是否授权（authorize）
     * @param homePageCode 页面内容ID
     * @param crowdList 人群包列表
     * @param errorCallback 错误回调
     * @return 首页数据
     */
    override suspend fun loadHomeDataWithFilters(
        enableHCECode: Boolean,
        homePageCode: String,
        crowdList: List<String>?,
        errorCallback: ErrorListener?
    ): HomeData? {
        return try {
            val response = withContext(Dispatchers.IO) {
                // Coordinates are sent as strings. The current address is read twice, so both
                // reads must describe the same address for the pair to match.
                val longitude = AddressManager.getCurrentAddress().longitude.toString()
                val latitude = AddressManager.getCurrentAddress().latitude.toString()
                val builder = JsonRequestBody.Builder()
                    .put("longitude", longitude)
                    .put("latitude", latitude)
                    .put("pageContentId", homePageCode)
                    .put("authorize", enableHCECode)
                    .put("uid", LoginStorage.getUid2())
                    .put("addressInfo", AddressManager.getCurrentAddressPatch())
                // A null or empty crowd list leaves the crowdList key out of the request instead
                // of sending an empty array.
                if (!crowdList.isNullOrEmpty()) {
                    builder.put("crowdList", crowdList)
                }
                val jsonRequestBody = builder.build()
                ApiServiceProvider.getApiService().getDecorationPageData(jsonRequestBody.toRequestBody())
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e, errorCallback)
            }
            null
        }
    }

    /**
     * 按当前定位加载页面数据
     *
     * @param enableHCECode 是否授权（authorize）
     * @param errorCallback 错误回调
     * @return 首页数据
     */
    override suspend fun loadHomeData(
        enableHCECode: Boolean,
        errorCallback: ErrorListener?
    ): HomeData? {
        return try {
            val response = withContext(Dispatchers.IO) {
                // Chooses one of three bodies. With no current address, only apiVersion, authorize
                // and uid are sent.
                val requestBodyData = if (!AddressManager.hasCurrentAddress()) {
                    val requestBuilder = JsonRequestBody.Builder()
                        .put("apiVersion", 1)
                        .put("authorize", enableHCECode)
                        .put("uid", LoginStorage.getUid2())
                    requestBuilder.build().toRequestBody()
                } else {
                    val currentAddress = AddressManager.getCurrentAddress()
                    val longitudeStr = currentAddress.longitude.toString()
                    val latitudeStr = currentAddress.latitude.toString()
                    // An address whose longitude or latitude stringifies to exactly "0.0" is
                    // treated as having no usable location. For example, (0.0, 31.2) sends no
                    // coordinates and forces authorize to false, whatever enableHCECode says.
                    if (longitudeStr == "0.0" || latitudeStr == "0.0") {
                        val requestBuilder = JsonRequestBody.Builder()
                            .put("apiVersion", 1)
                            .put("authorize", false)
                            .put("uid", LoginStorage.getUid2())
                        requestBuilder.build().toRequestBody()
                    } else {
                        // Only a real coordinate pair adds longitude, latitude and the addressInfo
                        // patch along with the caller's authorize value.
                        val requestBuilder = JsonRequestBody.Builder()
                            .put("apiVersion", 1)
                            .put("longitude", longitudeStr)
                            .put("latitude", latitudeStr)
                            .put("authorize", enableHCECode)
                            .put("uid", LoginStorage.getUid2())
                            .put("addressInfo", AddressManager.getCurrentAddressPatch())
                        requestBuilder.build().toRequestBody()
                    }
                }
                // Both branches produce a finished RequestBody, so the call below is the same
                // whichever address case applied.
                ApiServiceProvider.getApiService().getPageDataByLocation(requestBodyData)
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e, errorCallback)
            }
            null
        }
    }

    /**
     * 批量获取页面模块数据
     *
     * @param enableHCECode 是否授权（authorize）
     * @param homePageCode 页面内容ID
     * @param moduleCodeList 模块码列表
     * @param storeIdList 门店信息列表
     * @param pageModuleList 页面模块列表
     * @param exposureScene 装修类型
     * @param errorCallback 错误回调
     * @return 首页数据
     */
    override suspend fun batchGetPageModuleData(
        enableHCECode: Boolean,
        homePageCode: String,
        moduleCodeList: List<String>?,
        storeIdList: List<StoreInfo>,
        pageModuleList: List<Map<String, Any>>,
        exposureScene: DecorationType,
        errorCallback: ErrorListener?
    ): HomeData? {
        return try {
            val response = withContext(Dispatchers.IO) {
                // Without a current address, the page id, module list and store list are still
                // sent, but no location fields are included.
                val requestBodyData = if (!AddressManager.hasCurrentAddress()) {
                    val requestBuilder = JsonRequestBody.Builder()
                        .put("apiVersion", 1)
                        .put("authorize", enableHCECode)
                        .put("uid", LoginStorage.getUid2())
                        .put("pageContentId", homePageCode)
                        .put("pageModuleList", pageModuleList)
                        .put("storeInfoList", storeIdList)
                    requestBuilder.build().toRequestBody()
                } else {
                    // Unlike loadHomeData, this path does not check for "0.0" coordinates. Any
                    // current address sends its coordinates and addressInfo as they are.
                    val currentAddress = AddressManager.getCurrentAddress()
                    val longitudeStr = currentAddress.longitude.toString()
                    val latitudeStr = currentAddress.latitude.toString()
                    val requestBuilder = JsonRequestBody.Builder()
                        .put("apiVersion", 1)
                        .put("longitude", longitudeStr)
                        .put("latitude", latitudeStr)
                        .put("authorize", enableHCECode)
                        .put("pageContentId", homePageCode)
                        .put("uid", LoginStorage.getUid2())
                        .put("addressInfo", AddressManager.getCurrentAddressPatch())
                        .put("pageModuleList", pageModuleList)
                        .put("storeInfoList", storeIdList)
                    requestBuilder.build().toRequestBody()
                }
                ApiServiceProvider.getApiService().batchGetPageModuleData(requestBodyData)
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e, errorCallback)
            }
            null
        }
    }

    /**
     * 获取个人中心数据
     *
     * @return 个人中心数据
     */
    override suspend fun getPersonalCenterData(): PersonalCenterData? {
        // No request body is needed. The data returned by the API decides the result alone.
        val result = try {
            val response = withContext(Dispatchers.IO) {
                ApiServiceProvider.getApiService().getPersonalCenterInfo()
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e)
            }
            null
        }

        // Only a successful, non-null result is persisted through PersonalCenterStorage. Failures
        // leave the previously saved data untouched.
        result?.let { data ->
            PersonalCenterStorage.savePersonalCenterData(data)
        }

        return result
    }

    /**
     * 获取搜索框提示文案
     *
     * @param storeIds 门店ID列表
     * @return 提示文案
     */
    override suspend fun convertIdsToString(storeIds: List<Long>): String? {
        val result = try {
            val response = withContext(Dispatchers.IO) {
                val jsonBuilder = JsonRequestBody.Builder()
                // An empty id list omits storeIdList, so the server receives an empty object.
                if (!storeIds.isNullOrEmpty()) {
                    jsonBuilder.put("storeIdList", storeIds)
                }
                val requestBody = jsonBuilder.build().toRequestBody()
                ApiServiceProvider.getApiService().querySearchTextConfList(requestBody)
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e)
            }
            null
        }

        // hint stays null when the request fails. In that case HomeManager is not updated and the
        // earlier hint remains.
        var hint: String? = null
        result?.let {
            // Only the first entry of the returned list is used. The English or default text is
            // picked by the current app language.
            hint = it.firstOrNull()?.let { searchModel ->
                if (LanguageUtil.isEnglish()) {
                    searchModel.searchTextEn
                } else {
                    searchModel.searchText
                }
            }
            // A successful but empty list, or a null text field, clears HomeManager's hint to an
            // empty string while the method still returns null.
            HomeManager.setSearchHint(hint ?: "")
        }
        return hint
    }

    /**
     * 获取消息未读数
     *
     * @return 消息未读数
     */
    override suspend fun getCartItemCount(): Int {
        val result = try {
            val response = withContext(Dispatchers.IO) {
                // The body is built with a fixed channel of 1, the uid and the store ids from
                // AddressManager, then converted straight to a RequestBody without build().
                val bodyWithCommonBindings = JsonRequestBody.Builder()
                    .put("channel", 1)
                    .put("uid", LoginStorage.getUid2())
                    .put("storeIdList", AddressManager.getStoreIds())
                    .toRequestBody()
                ApiServiceProvider.getApiService().getTotalUnreadCount(bodyWithCommonBindings)
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e)
            }
            null
        }
        // A failure and a missing count look the same to the caller: both return 0.
        return result ?: 0
    }

    /**
     * 获取会员卡信息
     *
     * @return 会员卡信息
     */
    override suspend fun getMemberCardInfo(): MemberCardInfo? {
        // Nothing is cached here. The caller gets the card info, or null after the error has been
        // dispatched.
        val result = try {
            val response = withContext(Dispatchers.IO) {
                ApiServiceProvider.getApiService().getMemberCardInfo()
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e)
            }
            null
        }
        return result
    }

    /**
     * 获取省钱文案
     *
     * @return 省钱文案信息
     */
    override suspend fun getSaveMoneyCopy(): SaveMoneyCopy? {
        // This follows the same pattern as getMemberCardInfo. A null result can mean a failure or
        // a success with no data.
        val result = try {
            val response = withContext(Dispatchers.IO) {
                ApiServiceProvider.getApiService().getSaveMoneyCopy()
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e)
            }
            null
        }
        return result
    }

    /**
     * 获取首页提示弹窗文案
     *
     * @return 弹窗文案信息
     */
    override suspend fun getWindowCopy(): WindowCopyModel? {
        val result = try {
            val response = withContext(Dispatchers.IO) {
                // Only the uid is sent. When the user is not logged in, whatever getUid2 returns
                // is passed through as it is.
                val bodyWithCommonBindings = JsonRequestBody.Builder()
                    .put("uid", LoginStorage.getUid2())
                    .toRequestBody()
                ApiServiceProvider.getApiService().getWindowCopy(bodyWithCommonBindings)
            }
            if (response.success || response.code == "0") {
                response.data
            } else {
                throw ApiException(response.code, response.msg)
            }
        } catch (e: Throwable) {
            LogUtil.e(e)
            withContext(Dispatchers.Main) {
                ApiErrorDispatcher(e)
            }
            null
        }
        // There are no side effects. The popup copy is returned directly, or null after the error
        // handling above.
        return result
    }
}
