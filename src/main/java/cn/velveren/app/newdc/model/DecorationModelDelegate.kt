/*
 * Implements HomeDataRepository by wrapping another repository, passing most calls straight
 * through to it. Three loaders choose per call between the wrapped repository and a direct network
 * request. Home page loads are forwarded only when the global gray switch on HomeDataRepository is
 * on, and module loads only for DecorationType.DECORATION. Otherwise a JSON body is built on the
 * IO dispatcher from the arguments, the current address and the uid. A response is accepted unless
 * it is both unsuccessful and has a code other than "0". Any failure is logged, reported to the
 * error listener on the main dispatcher and turned into a null result.
 */
package cn.velveren.app.newdc.model

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.home.model.GrayConfigModel
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.MemberCardInfo
import cn.velveren.app.home.model.SaveMoneyCopy
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.home.model.WindowCopyModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.newdc.ApiErrorDispatcher
import cn.velveren.app.newdc.DecorationType
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import com.tencent.srmsdk.logutil.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the wrapped repository in iDecorationModel; every call not overridden with its own request
 * logic is delegated to it unchanged.
 */
class DecorationModelDelegate(
    private val iDecorationModel: HomeDataRepository
) : HomeDataRepository {

    /**
     * Reads the wrapped repository's own flag, which is separate from the static
     * isDecorationGrayEnabled check used by the loaders below.
     */
    override fun isDecorationGray(): Boolean {
        return iDecorationModel.isDecorationGray()
    }

    override suspend fun fetchGrayConfig(forceRefresh: Boolean): GrayConfigModel? {
        return iDecorationModel.fetchGrayConfig(forceRefresh)
    }

    override suspend fun loadHomeDataWithFilters(
        authorize: Boolean,
        pageContentId: String,
        crowdList: List<String>?,
        errListener: ErrorListener?,
    ): HomeData? {
        // The static switch decides the route on every call, so flipping it takes effect on the
        // next load without recreating this object.
        return if (HomeDataRepository.isDecorationGrayEnabled()) {
            iDecorationModel.loadHomeDataWithFilters(authorize, pageContentId, crowdList, errListener)
        } else {
            try {
                val ret = withContext(Dispatchers.IO) {
                    // let here only groups the local values; its receiver is not used.
                    val homeRequest = let {
                        val longitude = AddressManager.currentAddress.longitude.toString()
                        val latitude = AddressManager.currentAddress.latitude.toString()
                        // Coordinates are sent as strings, and addressInfo carries the current
                        // address patch in the same body.
                        JsonRequestBody.Builder()
                            .put("longitude", longitude)
                            .put("latitude", latitude)
                            .put("pageContentId", pageContentId)
                            .put("authorize", authorize)
                            .put("uid", LoginStorage.getUid2())
                            .put("addressInfo", AddressManager.getCurrentAddressPatch())
                            .let {
                                // crowdList is added only when it has items; for null or an empty
                                // list the key is left out of the body entirely.
                                if (!crowdList.isNullOrEmpty()) {
                                    it.put("crowdList", crowdList)
                                } else it
                            }
                            .build()
                            .toRequestBody()
                    }
                    ApiServiceProvider.getApiService().getPageData(homeRequest)
                }
                // Success check: success=false with code "3" throws; success=false with code "0"
                // still returns ret.data, as does any success=true response.
                if (ret.success.not() && "0" != ret.code) {
                    throw ApiException(ret.code, ret.msg)
                }
                ret.data
            } catch (e: Throwable) {
                LogUtil.e(e)
                // The dispatcher is invoked on the main dispatcher, so the listener callbacks run
                // there; the caller still gets null back.
                withContext(Dispatchers.Main) {
                    ApiErrorDispatcher(e, errListener)
                }
                null
            }
        }
    }

    override suspend fun loadHomeData(authorize: Boolean, errListener: ErrorListener?): HomeData? {
        return if (HomeDataRepository.isDecorationGrayEnabled()) {
            iDecorationModel.loadHomeData(authorize, errListener)
        } else {
            try {
                val ret = withContext(Dispatchers.IO) {
                    // Without a current address the body carries only apiVersion, authorize and
                    // uid, and no coordinates or addressInfo.
                    val homeRequest = if (AddressManager.hasCurrentAddress().not()) {
                        JsonRequestBody.Builder()
                            .put("apiVersion", 1)
                            .put("authorize", authorize)
                            .put("uid", LoginStorage.getUid2())
                            .build().toRequestBody()
                    } else {
                        val longitude = AddressManager.currentAddress.longitude.toString()
                        val latitude = AddressManager.currentAddress.latitude.toString()
                        JsonRequestBody.Builder()
                            .put("apiVersion", 1)
                            .put("longitude", longitude)
                            .put("latitude", latitude)
                            .put("authorize", authorize)
                            .put("uid", LoginStorage.getUid2())
                            .put("addressInfo", AddressManager.getCurrentAddressPatch())
                            .build().toRequestBody()
                    }
                    // The fallback request goes to getHomePageRecommendByLocation, while the
                    // filtered loader above calls getPageData.
                    ApiServiceProvider.getApiService().getHomePageRecommendByLocation(homeRequest)
                }
                if (ret.success.not() && "0" != ret.code) {
                    throw ApiException(ret.code, ret.msg)
                }
                ret.data
            } catch (e: Throwable) {
                LogUtil.e(e)
                withContext(Dispatchers.Main) {
                    ApiErrorDispatcher(e, errListener)
                }
                null
            }
        }
    }

    override suspend fun batchGetPageModuleData(
        authorize: Boolean,
        pageContentId: String,
        crowdList: List<String>?,
        storeInfoList: List<StoreInfo>,
        moduleDataParamMapList: List<Map<String, Any>>,
        type: DecorationType,
        errListener: ErrorListener?,
    ): HomeData? {
        // The route depends on the type, not on the gray switch, so DECORATION is always forwarded
        // to the wrapped repository.
        return if (type == DecorationType.DECORATION) {
            iDecorationModel.batchGetPageModuleData(
                authorize,
                pageContentId,
                crowdList,
                storeInfoList,
                moduleDataParamMapList,
                type,
                errListener
            )
        } else {
            try {
                val ret = withContext(Dispatchers.IO) {
                    // Only the first parameter map is read; with an empty list it is null and
                    // every looked-up field falls back to "".
                    val moduleDataParamMap = moduleDataParamMapList.getOrNull(0)
                    // Fields differ by type: RECOMMEND sends categoryId and moduleDataNum, GOODS
                    // sends moduleDataNum but no categoryId, and any other non-DECORATION type
                    // sends neither.
                    var builderRet = when(type) {
                        DecorationType.RECOMMEND -> {
                            JsonRequestBody.Builder()
                                .put("apiVersion", 1)
                                .put("storeInfoList", storeInfoList)
                                .put("categoryId", moduleDataParamMap?.get("categoryId") ?: "") // 入参null --> ""
                                .put("pageContentId", pageContentId)
                                .put("pageModuleId", moduleDataParamMap?.get("pageModuleId") ?: "") // 同上
                                .put("moduleDataNum", moduleDataParamMap?.get("moduleDataNum") ?: "") // 同上
                                .put("useNew", true)
                                .put("uid", LoginStorage.getUid2())
                                .put("addressInfo", AddressManager.getCurrentAddressPatch())
                        }
                        DecorationType.GOODS -> JsonRequestBody.Builder()
                            .put("apiVersion", 1)
                            .put("pageContentId", pageContentId)
                            .put("pageModuleId", moduleDataParamMap?.get("pageModuleId") ?: "") // 同上
                            .put("storeInfoList", storeInfoList)
                            .put("moduleDataNum", moduleDataParamMap?.get("moduleDataNum") ?: "") // 同上
                            .put("uid", LoginStorage.getUid2())
                            .put("addressInfo", AddressManager.getCurrentAddressPatch())
                            .put("useNew", true)
                        else ->JsonRequestBody.Builder()
                            .put("apiVersion", 1)
                            .put("pageContentId", pageContentId)
                            .put("pageModuleId", moduleDataParamMap?.get("pageModuleId") ?: "") // 同上
                            .put("storeInfoList", storeInfoList)
                            .put("uid", LoginStorage.getUid2())
                            .put("addressInfo", AddressManager.getCurrentAddressPatch())
                            .put("useNew", true)
                    }
                    // The crowdList rule matches the home page loaders, being appended after the
                    // type-specific fields and only when non-empty.
                    val homeRequest = builderRet
                        .let {
                            if (!crowdList.isNullOrEmpty()) {
                                it.put("crowdList", crowdList)
                            } else it
                        }
                        .build()
                        .toRequestBody()
                    ApiServiceProvider.getApiService().getPageModuleData(homeRequest)
                }
                // Same acceptance rule as the home page loaders: only success=false combined with
                // a non-"0" code is treated as an error.
                if (ret.success.not() && "0" != ret.code) {
                    throw ApiException(ret.code, ret.msg)
                }
                ret.data
            } catch (e: Throwable) {
                LogUtil.e(e)
                withContext(Dispatchers.Main) {
                    ApiErrorDispatcher(e, errListener)
                }
                null
            }
        }
    }

    /**
     * This and the following methods are plain delegation with no routing, request building or
     * error handling of their own.
     */
    override suspend fun getPersonalCenterData(): PersonalCenterData? {
        return iDecorationModel.getPersonalCenterData()
    }

    override suspend fun convertIdsToString(ids: List<Long>): String? {
        return iDecorationModel.convertIdsToString(ids)
    }

    override suspend fun getCartItemCount(): Int {
        return iDecorationModel.getCartItemCount()
    }

    override suspend fun getMemberCardInfo(): MemberCardInfo? {
        return iDecorationModel.getMemberCardInfo()
    }

    override suspend fun getSaveMoneyCopy(): SaveMoneyCopy? {
        return iDecorationModel.getSaveMoneyCopy()
    }

    override suspend fun getWindowCopy(): WindowCopyModel? {
        return iDecorationModel.getWindowCopy()
    }
}
