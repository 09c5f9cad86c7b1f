/*
 * Backs the personal-centre page by fetching its profile, goods lists, ad groups, savings copy,
 * identity, member card, signing parameters and help phone from the API service. Every LiveData
 * property is a custom getter wrapping a new liveData builder, so each read creates a fresh
 * LiveData that sends its own request once observed. Most requests go through safeApiCall, and the
 * ErrorListener passed with each one decides whether a failure shows a toast, a no-network state,
 * an error page state, or nothing. The two paged goods lists both read the shared pageNum, so
 * callers set the page with resetPageNum or nextPage before reading those properties. Profile and
 * help-phone results are also written to PersonalCenterStorage.
 */
package cn.velveren.app.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import cn.velveren.app.R
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.help.model.HelpCenterPhone
import cn.velveren.app.home.model.SaveMoneyCopy
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.model.MemberCardDetailsData
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.MineRepository
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.personalcenter.member.PageSource
import cn.velveren.app.personalcenter.model.PCenterRecommendProductEntity
import cn.velveren.app.personalcenter.model.PCenterUserGoodsConfigEntity
import cn.velveren.app.personalcenter.model.UserIdentityData
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeFetchQuietly
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.isAllowedRequestStore
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showError
import cn.velveren.app.utils.binding.showNoNetwork

import com.tencent.srsdk.tipstoast.TipsToast

import javax.security.auth.login.LoginException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MineViewModel(private val repository: MineRepository) : BaseViewModel() {
    /**
     * Fixed page size sent with both paged goods requests.
     */
    private val pageSize = 20
    /**
     * One-based page counter shared by oftenBuyGoods and userGoodsConfiguration; it changes only
     * through resetPageNum and nextPage.
     */
    private var pageNum = 1

    /**
     * Call before re-reading a paged list on refresh so the first page is requested again.
     */
    fun resetPageNum() {
        pageNum = 1
    }

    /**
     * Advances the page for the next read, e.g. two calls after a reset give pageNum 3, so the
     * next request asks for items 41 to 60.
     */
    fun nextPage() {
        pageNum += 1
    }


    /**
     * 个人中心
     */
    val mine: LiveData<PersonalCenterData?>
        get() = liveData {
            // A network failure shows the no-network state; any other failure shows the server
            // message as a toast.
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }
            }
            val temp = safeApiCall({ ApiServiceProvider.apiService.getPersonalCenterInfo() }, errorListener)
            temp?.let {
                // Copies the top-level auto-renew flag into memInfo before saving, so the stored
                // member info carries it.
                it.data.memInfo.mainCardAutoRenew = it.data.mainCardAutoRenew
                PersonalCenterStorage.savePersonalCenterData(it.data)
            }
            // Reads back from storage even when the request failed, so the last saved data is
            // emitted, or whatever the storage returns if nothing was saved.
            val info = PersonalCenterStorage.getPersonalCenterData()
            emit(info)
        }

    /**
     * 查询个人中心常购商品
     */
    val oftenBuyGoods: LiveData<MutableList<GoodsItem>>
        get() = liveData {
            // Failures are silent here; they surface only as the empty list emitted below.
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                }
            }
            val response = safeApiCall({
                val storeInfoList =
                    AddressManager.storeRequestInfos.filter { it.isAllowedRequestStore() }.map {
                        mapOf("storeId" to it.storeId, "storeType" to it.storeType)
                    }
                val jsonObject = JsonRequestBody.Builder()
                    .put2("uid", LoginStorage.getUid2())
                    .put2("storeInfoList", storeInfoList)
                    .put2("pageNum", pageNum)
                    .put2("pageSize", pageSize)
                    .build()
                ApiServiceProvider.apiService.getOftenBuyGoods(jsonObject.toRequestBody())
            }, errorListener)
            // On data, emits spuList (an empty list if it is null) and ends the fetch quietly
            // without setting the load-more state; on a null response or null data, load-more is
            // turned off and an empty list is emitted.
            response?.data?.let {
                val goodsList = it.spuList ?: mutableListOf()
                emit(goodsList.toMutableList())
                completeFetchQuietly()
            } ?: let {
                completeLoadMore(false)
                emit(mutableListOf())
            }
        }

    /**
     * 查询个人中心分页商品（操作配置商品）
     */
    val userGoodsConfiguration: LiveData<MutableList<GoodsItem>>
        get() = liveData {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                }
            }
            val response = safeApiCall(
                {
                    val storeInfoList =
                        AddressManager.storeRequestInfos.filter { it.isAllowedRequestStore() }
                            .map {
                                mapOf("storeId" to it.storeId, "storeType" to it.storeType)
                            }
                    val queryCriteria = mapOf(
                        "configurationPageType" to PageSource.PAGE_PERSONAL_CENTER.code,
                        "storeInfoList" to storeInfoList,
                        "addressVO" to AddressManager.getCurrentAddressVO(),
                        "uid" to if (LoginStorage.getUid2().isNullOrBlank()) "" else LoginStorage.getUid2()
                    )
                    val requestBody = JsonRequestBody.Builder()
                        .put2("queryCriteria", queryCriteria)
                        .put2("pageNum", pageNum)
                        .put2("pageSize", pageSize)
                        .buildRequestBody()
                    ApiServiceProvider.apiService.getUserGoodsConfig(requestBody)
                }, errorListener
            )
            response?.data?.let {
                val goodsList = it.goodsInfo ?: mutableListOf()
                // A missing end flag counts as the last page, so load-more stays on only when the
                // server sends end = false, e.g. end = false gives completeLoadMore(true).
                val end = it.end ?: true
                completeLoadMore(!end)
                emit(goodsList.toMutableList())
            } ?: let {
                completeLoadMore(false)
                emit(mutableListOf())
            }
        }

    /**
     * 获取广告位数据
     */
    fun queryAdGroup(): LiveData<MutableList<AdgroupData>> {
        return liveData {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {

                }
            }
            val response = safeApiCall(
                {
                    // Collects store ids from the door data as strings, skipping stores with no
                    // id.
                    val list = ArrayList<String?>()
                    for (i in AddressManager.getDoorData().storeList) {
                        if (i.storeId == null) {
                            continue
                        }
                        list.add(i.storeId?.toString())
                    }

                    val adgroupJsonObject = JsonRequestBody.Builder()
                        .put2("uid", LoginStorage.getUid2())
                        .put2("source", "ANDROID_APP")
                        .put2("adgroupSign", "newuserGift")
                        .put2("storeList", list)
                        .build()
                    ApiServiceProvider.apiService.queryCategoryBanner(adgroupJsonObject.toRequestBody())
                },
                errorListener
            )

            // A null response or null data emits an empty list; an unsuccessful response throws
            // LoginException for AUTH_FAIL and ApiException otherwise.
            response?.let {
                if (it.success) {
                    it.data?.let {
                        if (response.success) {
                            val adgroupDataList = it.adgroupDataList
                            // A null or empty ad-group list becomes a new empty list, so observers
                            // always get a non-null list.
                            val res = if (adgroupDataList.isNullOrEmpty()) {
                                mutableListOf<AdgroupData>()
                            } else {
                                adgroupDataList
                            }
                            emit(res.toMutableList())
                        } else {
                            if (response.code == "AUTH_FAIL") {
                                throw LoginException()
                            }
                            throw ApiException(response.code, response.msg)
                        }
                    } ?: emit(mutableListOf())
                } else {
                    if (it.code == "AUTH_FAIL") {
                        throw LoginException()
                    }
                    throw ApiException(it.code, it.msg)
                }
            } ?: emit(mutableListOf())
        }
    }

    /**
     * 获取省钱文案
     */
    val saveMoneyCopy: LiveData<SaveMoneyCopy?>
        get() = liveData {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {
                }
            }
            val response = safeApiCall(
                { ApiServiceProvider.apiService.getSaveMoneyCopy() },
                errorListener
            )
            // Emits only when data is present; on failure observers receive nothing at all.
            response?.data?.let {
                emit(it)
            }
        }

    /**
     * 获取用户身份信息
     */
    val userIdentity: LiveData<UserIdentityData?>
        get() = liveData {
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                }

                override fun onError(code: String, msg: String) {

                }
            }
            val response = safeApiCall(
                { ApiServiceProvider.apiService.getUserIdentity() },
                errorListener
            )
            // Unlike saveMoneyCopy, this emits null when the request fails or returns no data.
            emit(response?.data)
        }

    val memberCardPageInfo: LiveData<MemberCardDetailsData>
        get() = liveData {
            // A server error moves the page into the Error state with its code and message, then
            // shows that error.
            val errorListener = object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    pageState.value = PageState.Error(code, msg)
                    showError(code, msg)
                }
            }
            val response = safeApiCall(
                { ApiServiceProvider.apiService.getMemberCardPageInfo() },
                errorListener
            )
            response?.data?.let { emit(it) }
        }

    /**
     * 获取银商签名参数
     */
    fun getSign(onSuccess: (String) -> Unit) {
        // The request runs on the IO dispatcher; an unsuccessful response throws ApiException,
        // which is left to safeLaunch, and onSuccess is then never called.
        viewModelScope.safeLaunch {
            val data = withContext(Dispatchers.IO) {
                val response = ApiServiceProvider.apiService.getYinShangRequestParam()
                if (!response.success) {
                    throw ApiException(response.code, response.msg)
                } else {
                    response.data.params
                }
            }
            // Invoked after withContext returns, so the callback runs back on the coroutine's
            // original dispatcher rather than on IO.
            onSuccess.invoke(data)
        }
    }

    /**
     * 获取帮助中心电话
     */
    val helpCenterPhoneNum: LiveData<HelpCenterPhone?>
        get() = liveData {
            // Both failure kinds are reported to the user as toasts, with a fixed string for
            // network errors.
            val error = object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }
            }
            // Sends an empty JSON body.
            val response = safeApiCall({
                val requestBody = JsonRequestBody.Builder().buildRequestBody()
                ApiServiceProvider.apiService.queryCustomerServicePhone(requestBody)
            }, error)
            // Any non-null response is saved and emitted as its data, without checking the success
            // flag.
            response?.let {
                PersonalCenterStorage.saveHelpCenterPhone(response.data)
                emit(response.data)
            }
        }

    /**
     * The query that the order page opens with: the signed-in user and the language.
     */
    fun getMineOrderTabUrl(callback: (String) -> Unit) {
        // Runs synchronously with no request, e.g. uid 42 gives "?uid=42&lang=" followed by the
        // current language code.
        callback("?uid=${LoginStorage.getUid()}&lang=${LanguageUtil.getLanguageCode()}")
    }
}
