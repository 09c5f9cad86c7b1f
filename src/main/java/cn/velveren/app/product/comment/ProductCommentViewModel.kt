/*
 * Loads one page of product comments inside a LiveData builder and reports loading, empty, error
 * and paging states through BaseViewModel helpers. A first page (page 1 or lower) is a refresh
 * that clears the stored list, while later pages append to it. Comments flagged as auto comments
 * go into the comments field. The emitted list holds either the remaining comments or the whole
 * page. Each call returns a new LiveData whose block runs once it is observed.
 */
package cn.velveren.app.product.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.safeApiCall
import cn.velveren.app.product.model.PageComments
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showNoNetwork
import cn.velveren.app.utils.binding.showRefreshError

class ProductCommentViewModel : BaseViewModel() {
    /**
     * Holds the auto comments gathered across pages. It is cleared only when a refresh gets a
     * usable response body.
     */
    val comments = mutableListOf<PageComments>()
    fun loadComments(page: Int,
                     pageSize: Int = 20,
                     commentLevel: Int,
                     hasImage: Boolean = false,
                     goodComment: Boolean = false,
                     isAgainComment: Boolean = false,
                     desc: Int = 1,
                     spuId: String,
                     tagIdList: String,
                     separateAutoComments: Boolean = true,
                     withLoading: Boolean = true): LiveData<List<PageComments>> {
        // Any page above 1 is treated as load-more, and page 1, 0 or a negative page as a refresh.
        // This choice routes errors and decides whether comments is cleared.
        val isLoadMore = page > 1
        return liveData<List<PageComments>> {
            if (withLoading) {
                showLoading()
            }

            // A network failure shows the no-network state on any page. Server errors go to the
            // load-more or the refresh error state, depending on isLoadMore.
            val errorListener = object : ErrorListener {

                override fun onNetworkError() {
                    showNoNetwork()
                }

                override fun onError(code: String, msg: String) {
                    if (isLoadMore) {
                        showLoadMoreError(PageState.Error(code, msg))
                    } else {
                        showRefreshError(PageState.Error(code, msg))
                    }
                }
            }

            // A failed call is reported through errorListener and yields null
            val response = safeApiCall(errorListener) {
                val queryParameters = mutableMapOf<String, Any>(
                    "spuId" to spuId,
                    "tagIdList" to tagIdList,
                    "desc" to desc,
                )

                // A commentLevel of -1 or 0 means no level filter, so the key is left out of the
                // query entirely.
                if (commentLevel != -1 && commentLevel != 0) {
                    queryParameters["commentLevel"] = commentLevel
                }

                // These flags are sent only when true; false leaves the key out rather than
                // sending false.
                if (hasImage) {
                    queryParameters["hasImage"] = true
                }

                if (goodComment) {
                    queryParameters["goodComment"] = true
                }

                if (isAgainComment) {
                    queryParameters["isAgainComment"] = true
                }

                // Paging fields sit at the top level of the JSON body, with the filters nested
                // under queryParameter.
                val requestBody = JsonRequestBody.Builder()
                    .put2("pageNum", page)
                    .put2("pageSize", pageSize)
                    .put2("queryParameter", queryParameters)
                    .build().toRequestBody()

                ApiServiceProvider.getApiService().getGoodsCommentList(requestBody)
            }

            // This is null both when the call failed and when the server did not accept the
            // response.
            val body = response?.checkApiResult()

            if (body != null) {
                val pageList = body.pageList

                if (isLoadMore) {
                    // More pages are assumed only if at least 20 items arrived: 20 items gives
                    // true, while 7 items or a null list gives false.
                    completeLoadMore(pageList?.size ?: 0 >= 20)
                } else {
                    // An empty first page still shows the empty state, clears comments and emits
                    // an empty list below.
                    completeRefresh(true)
                    if (pageList.isNullOrEmpty()) {
                        showEmpty()
                    }
                    comments.clear()
                }

                // The check == true skips null flags. Together with == false below, a comment
                // whose flag is null lands in neither list while separation is on.
                comments.addAll(pageList?.filter { it.isAutoComment == true } ?: mutableListOf())
                if (separateAutoComments) {
                    emit(pageList?.filter { it.isAutoComment == false }?.toMutableList() ?: mutableListOf())
                } else {
                    // With separation off, auto comments are both stored in comments and emitted.
                    emit(pageList ?: mutableListOf())
                }
            } else {
                // A failed refresh emits nothing and keeps comments as they were, while a failed
                // load-more emits an empty list.
                if (!isLoadMore) {
                    completeRefresh(false)
                    showEmpty()
                } else {
                    completeLoadMore(false)
                    emit(ArrayList())
                }
            }
        }
    }
}

/** The data of a response that the server accepted (success, or code "0"); null otherwise. */
private fun <T> DataResponse<T>.checkApiResult(): T? = if (success || code == "0") data else null
