package cn.velveren.app.search.viewmodel

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import cn.velveren.app.R
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.personalcenter.model.PCenterRecommendProductEntity
import cn.velveren.app.search.model.SearchKeywordModelItem
import cn.velveren.app.search.repository.ScreeningDataProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding2.isAllowedRequestStore
import cn.velveren.app.utils.binding2.showError
import cn.velveren.app.utils.binding2.showNoNetwork

import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchViewModel(private val repository: ScreeningDataProvider): BaseViewModel() {


    /**
     * Emits the raw response, or null after a toast when the call fails.
     */
    fun removeHistory(searchWord: String): LiveData<DataResponse<Any>?> = liveData {
        emit(safeApiCall({
            ApiServiceProvider.getApiService().removeSearchHistory(JsonRequestBody.Builder()
                .put("uid", LoginStorage.uid2)
                .put("searchWord", searchWord)
                .build().toRequestBody())
        }, RemoveHistoryToastCallback()))
    }


    fun searchKeyword(pageNum: Int,
        pageSize: Int, keyword: String): LiveData<ArrayList<SearchKeywordModelItem>> {
        // Built when searchKeyword is called, not when the LiveData becomes active. Stores
        // rejected by isAllowedRequestStore are dropped, and an empty list is still sent.
        val storeInfoVOList: List<Map<String, Any>> =
            AddressManager.getStoreRequestInfos().filter { isAllowedRequestStore(it) }.map {
                mapOf(
                    "storeId" to it.storeId,
                    "storeType" to it.storeType)
            }

        return liveData {
            val response = safeApiCall({
                ApiServiceProvider.getApiService().searchKeywords(JsonRequestBody.Builder()
                    .put("pageNum", pageNum)
                    .put("pageSize", pageSize)
                    .put("keyword", keyword)
                    .put("storeInfoVOList", storeInfoVOList)
                    .build().toRequestBody())
            }, SearchKeywordToastCallback())

            // Null means the call failed and a toast was already shown. Nothing is emitted, so
            // observers keep their last value.
            if (response != null) {
                withContext(Dispatchers.IO) {
                    // Colour every literal occurrence of the keyword in each suggestion
                    val pattern = Pattern.compile(keyword, Pattern.LITERAL)

                    response.data.forEach {
                        val spannableString = SpannableString(it.text)
                        val matcher = pattern.matcher(spannableString)

                        // find() returns only non-overlapping matches, so keyword "aa" in "aaa"
                        // colours characters 0 to 2 only.
                        while (matcher.find()) {
                            // With inclusive flags, text inserted at either edge of a match takes
                            // the colour too.
                            spannableString.setSpan(
                                ForegroundColorSpan(
                                    CodeUtil.getColorFromResource(R.color.color_0165b8)
                                ),
                                matcher.start(),
                                matcher.end(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            )
                        }
                        it.setHighlightedText(spannableString)
                    }

                    // Span building stays on IO, and only the emit moves to the main thread.
                    withContext(Dispatchers.Main) {
                        emit(response.data)
                    }
                }
            }
        }
    }

    /**
     * Returns null on failure. When both actions are null, that failure is not reported at all.
     */
    suspend fun queryOftenBuyGoods(pageNum: Int,
        pageSize: Int,
        networkErrorAction: (() -> Unit)?,
        errorAction: ((String, String) -> Unit)?): DataResponse<PCenterRecommendProductEntity>? {
        // The store list is read inside the call block, at request time.
        return safeApiCall({
            val storeInfoList = AddressManager.getStoreRequestInfos()
                .filter { isAllowedRequestStore(it) }.map {
                    mapOf(
                        "storeId" to it.storeId,
                        "storeType" to it.storeType
                    )
                }
            val request = JsonRequestBody.Builder()
                .put("uid", LoginStorage.uid2)
                .put("storeInfoList", storeInfoList)
                .put("pageNum", pageNum)
                .put("pageSize", pageSize)
                .build()
                .toRequestBody()

            ApiServiceProvider.getApiService().getOftenBuyGoods(request)
        }, SearchResultCallback(networkErrorAction, errorAction))
    }

    fun queryOftenBuyGoodsMutable(pageNum: Int,
        pageSize: Int): LiveData<PCenterRecommendProductEntity?> = liveData {
        // Emits null data after the no-network or error prompt when the query fails.
        emit(queryOftenBuyGoods(pageNum, pageSize,
            { showNoNetwork() },
            { code, msg -> showError(code, msg) })?.data)
    }
    /*
    Action that performs an error handling action
    Or an action that performs an anomalous rebound prompt
    运行一个错误处理的action 亦或者运行一个异常弹起提示的 action
     */
    private class SearchResultCallback(
        private val networkErrorAction: (() -> Unit)?,
        private val errorAction: ((String, String) -> Unit)?,
    ): ErrorListener {

        override fun onNetworkError() {
            networkErrorAction?.invoke()
        }

        override fun onError(code: String, msg: String) {
            errorAction?.invoke(code, msg)
        }

    }

    /**
     * Shows the server message as-is for errors and a fixed string when the network is lost.
     */
    private class RemoveHistoryToastCallback : ErrorListener {

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }

    }


    /**
     * Gives the same prompts as RemoveHistoryToastCallback, for keyword suggestions.
     */
    private class SearchKeywordToastCallback : ErrorListener {

        override fun onNetworkError() {
            TipsToast.showTips(R.string.network_error)
        }

        override fun onError(code: String, msg: String) {
            TipsToast.showTips(msg)
        }

    }


}
