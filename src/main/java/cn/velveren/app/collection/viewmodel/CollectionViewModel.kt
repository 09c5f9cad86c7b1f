/*
 * Loads the user's favourites page by page into collectionList. refresh reloads page 1 and
 * replaces the list, while loadNextPage appends the page after pageNum. pageNum changes only when
 * a request succeeds. Each request sends the stores from the current door data, the paging values
 * and the user id. Every outcome is reported through the page-state helpers for loading, empty,
 * error and load-more.
 */
package cn.velveren.app.collection.viewmodel

import androidx.lifecycle.viewModelScope

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.collection.model.CollectionEntity
import cn.velveren.app.collection.model.CollectionEntityPair
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showRefreshError
import cn.velveren.app.view.adapter.ObservableArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import javax.security.auth.login.LoginException

class CollectionViewModel : BaseViewModel() {

    val collectionList = ObservableArrayList<CollectionEntityPair>()

    /**
     * This value is also the threshold for hasMore: a full page of 20 means another page may
     * exist.
     */
    private val pageSize = 20
    /**
     * Holds the last page loaded successfully; it starts at 1 and a successful refresh resets it
     * to 1.
     */
    private var pageNum = 1

    private fun fetchPage(
        page: Int,
        size: Int,
        onSuccess: (List<CollectionEntity>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        viewModelScope.safeLaunch(
            onSuccess = onSuccess,
            onError = onError
        ) {
            // Request building and the network call run on the IO dispatcher, inside safeLaunch,
            // which receives both callbacks.
            withContext(Dispatchers.IO) {
                // Every store from the current door data is sent as a storeId and storeType pair.
                val stores = AddressManager.getDoorData().storeList.map { mapOf("storeId" to it.storeId, "storeType" to it.storeType) }

                val body = JsonRequestBody.Builder()
                    .put("pageNum", page)
                    .put("storeInfoVOList",stores)
                    .put("pageSize", size)
                    .put("uid", LoginStorage.getUid())
                    .toRequestBody()


                val net = ApiServiceProvider.getApiService().getFavoriteList(body)
                // A failure with code AUTH_FAIL is raised as LoginException; any other failure
                // code raises ApiException, which carries the code and the message.
                if (!net.success) {
                    throw if (net.code == "AUTH_FAIL") LoginException() else ApiException(
                        net.code,
                        net.msg
                    )
                }
                net.data.collectList
            }
        }
    }


    /**
     * isRefresh chooses pull-to-refresh reporting (completeRefresh, showRefreshError) over
     * first-load reporting (completeFetch, showErrorState). hideTitleRightTextCallBack runs on an
     * empty result and on any error, but not on a non-empty result.
     */
    fun refresh(isRefresh: Boolean, hideTitleRightTextCallBack: () -> Unit) {
        showLoading(isRefresh)
        fetchPage(
            page = 1,
            size = pageSize,
            onSuccess = { newData ->
                pageNum = 1
                if (newData.isEmpty()) {
                    // An empty first page also clears any rows shown before, so no stale data is
                    // left on screen.
                    showEmpty()
                    this.collectionList.setAll(emptyList())
                    hideTitleRightTextCallBack()
                } else {
                    if (isRefresh) {
                        // hasMore is true only for a full page: 20 items gives true and 19 gives
                        // false.
                        completeRefresh(hasMore = newData.size >= pageSize)
                    } else {
                        completeFetch()
                    }
                    this.collectionList.setAll(newData.map { CollectionEntityPair(it, false) })
                }
            },
            onError = {
                if (isRefresh) {
                    showRefreshError(ErrorConverter.toPageError(it))
                } else {
                    showErrorState(ErrorConverter.toPageError(it))
                }

                hideTitleRightTextCallBack()
            }
        )
    }

    /**
     * Requests pageNum + 1. Because pageNum advances only on success, the next call after a
     * failure asks for the same page again.
     */
    fun loadNextPage() {
        fetchPage(
            page = pageNum + 1,
            size = pageSize,
            onSuccess = { newData ->
                pageNum++
                completeLoadMore(hasMore = newData.size >= pageSize)
                this.collectionList.addAll(newData.map { CollectionEntityPair(it, false) })
            },
            onError = {
                showLoadMoreError(ErrorConverter.toPageError(it))
            }
        )
    }
}
