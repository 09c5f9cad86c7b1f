/*
 * Wraps comment-publishing network calls as LiveData for a screen: comment tags per product,
 * submitting goods comments, loading an order's existing comments, and fetching evaluation notes.
 * Each method returns a liveData block that runs safeApiCall with an ErrorListener, then emits a
 * result and moves the page state through the binding helpers showLoading, showContent, showEmpty,
 * showErrorState and completeFetch. The block runs only once the returned LiveData is observed.
 * Two methods call showLoading immediately and the other two call it inside the block. Request
 * bodies are JSON built with JsonRequestBody.Builder.
 */
package cn.velveren.app.comment.viewmodel

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import cn.velveren.app.R
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.comment.model.CommentEvaluationNotesModel
import cn.velveren.app.comment.model.OrderCommentData
import cn.velveren.app.comment.model.ProductCommentTag
import cn.velveren.app.comment.repository.CommentRepository
import cn.velveren.app.config.AppChannel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.product.model.PageComments
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork

import com.tencent.srsdk.tipstoast.TipsToast


class CmtPublishViewModel(private val repository: CommentRepository) : CosUploadViewModel() {

    /**
     * Observers get an empty map when the call yields null or when the data is null or empty. A
     * response whose success is false emits nothing.
     */
    fun listBySpuIds(spuIds: String): LiveData<Map<String, List<ProductCommentTag>>> {
        // Runs at call time, before any observer starts the block.
        showLoading()
        return liveData {
            val dataResponse: DataResponse<Map<String, List<ProductCommentTag>>>? = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                // Non-network errors set no page state here. If safeApiCall then returns null, the
                // null branch below emits an empty map and calls completeFetch.
                override fun onError(code: String, msg: String) {
                }
            }) {
                ApiServiceProvider.apiService.getCommentTagsBySpuIds(spuIds)
            }
            if (dataResponse == null) {
                emit(mutableMapOf())
                completeFetch()
                return@liveData
            }
            // A failed response emits nothing and ends the builder after showing the error state.
            if (!dataResponse.success) {
                // an authentication failure is shown with its own code in the error state
                showErrorState(PageState.Error(dataResponse.code ?: "", dataResponse.msg ?: ""))
                return@liveData
            }
            val data = dataResponse.data
            // Empty data ends with showContent, while non-empty data ends with completeFetch.
            if (data.isNullOrEmpty()) {
                emit(mutableMapOf())
                showContent()
            } else {
                emit(data)
                completeFetch()
            }
        }
    }

    /**
     * The default arguments are evaluated on each call, so uid reflects whatever LoginStorage
     * holds at that moment. The six values become the JSON body keys of the same names.
     */
    fun addGoodsComments(
            buyTime: Long,
            commentSource: Int = AppChannel.APP.value(),
            orderNo: String,
            storeId: Long,
            uid: String = LoginStorage.getUid2(),
            goodsCommentList: List<Map<String, Any?>>
    ): LiveData<DataResponse<Any>> {
        showLoading()
        return liveData {
            val dataResponse: DataResponse<Any>? = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                // A business error switches back to content instead of an error state, and shows a
                // toast only when the message is non-empty.
                override fun onError(code: String, msg: String) {
                    showContent()
                    if (!TextUtils.isEmpty(msg)) {
                        TipsToast.showTips(msg)
                    }
                }
            }) {
                val bodyJson = JsonRequestBody.Builder()
                        .put("buyTime", buyTime)
                        .put("commentSource", commentSource)
                        .put("orderNo", orderNo)
                        .put("storeId", storeId)
                        .put("uid", uid)
                        .put("goodsCommentList", goodsCommentList).build().toRequestBody()
                ApiServiceProvider.apiService.addGoodsComments(bodyJson)
            }
            // Any non-null response is emitted, including one whose success is false, so observers
            // must check success themselves.
            dataResponse?.let {
                emit(dataResponse)
                completeFetch()
            }
        }
    }


    fun getOrderCommentList(orderNo: String, spuIdList: List<String>): LiveData<List<PageComments>> {
        return liveData<List<PageComments>> {
            // Placed inside the block, so loading is shown only when the LiveData is first
            // observed.
            showLoading()
            val dataResponse: DataResponse<OrderCommentData>? = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    showErrorState(PageState.Error(code, msg))
                }
            }) {
                val bodyJson = JsonRequestBody.Builder()
                        .put("orderNo", orderNo)
                        .put("spuIdList", spuIdList).build().toRequestBody()
                ApiServiceProvider.apiService.getOrderCommentList(bodyJson)
            }
            dataResponse?.let {
                // Unlike listBySpuIds, this passes code and msg without null fallbacks.
                if (!dataResponse.success) {
                    showErrorState(PageState.Error(dataResponse.code, dataResponse.msg))
                    return@liveData
                }
                // When data is null, nothing is emitted and no further page-state call is made
                // here, so the state stays as it was last set.
                dataResponse.data?.run {
                    // The empty case sets showEmpty and emits an empty list. In both branches the
                    // page state is set before the emit.
                    if (orderCommentList.isNullOrEmpty()) {
                        showEmpty()
                        emit(arrayListOf())
                    } else {
                        completeFetch()
                        emit(orderCommentList)
                    }
                }
            }
        }
    }


    fun getEvaluationNotes(showPlace:Int):LiveData<CommentEvaluationNotesModel>{
        return liveData {
            showLoading()
            // Errors surface only as toasts. The page state is never switched to an error or
            // no-network view.
            val dataResponse: DataResponse<CommentEvaluationNotesModel>? = safeApiCall(object : ErrorListener {
                override fun onNetworkError() {
                    TipsToast.showTips(R.string.network_error)
                }

                override fun onError(code: String, msg: String) {
                    TipsToast.showTips(msg)
                }
            }) {
                val bodyJson = JsonRequestBody.Builder()
                        .put("showPlace", showPlace).build().toRequestBody()
                ApiServiceProvider.apiService.getEvaluationNotes(bodyJson)
            }
            // Called whatever the outcome. Afterwards a value is emitted only when both the
            // response and its data are non-null.
            completeFetch()
            dataResponse?.data?.let { emit(it) }
        }
    }



}
