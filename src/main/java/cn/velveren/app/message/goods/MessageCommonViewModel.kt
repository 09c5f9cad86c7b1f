/*
 * Pages through system messages of one type and keeps the loaded items in an observable list for a
 * list screen. loadMessages fetches page 1 and replaces the list, and loadNextPage fetches the
 * page after the last loaded one and appends it. Both go through loadPage, which builds the
 * request and maps the response off the main thread. The type and page number are shared state, so
 * loadNextPage uses whatever type the last loadMessages call set.
 */
package cn.velveren.app.message.goods

import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.util.toRemindEntity
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.CallbackHolder
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.safeLaunchResult
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoadMoreError
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.showRefreshError
import cn.velveren.app.view.adapter.ObservableArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageCommonViewModel : BaseViewModel() {

    val messages = ObservableArrayList<MessageRemindEntity>()

    private val pageSize = 20
    /**
     * Last page that loaded successfully; it moves only on success, so a failed next-page request
     * is retried with the same number.
     */
    private var pageNum = 1
    private var messageType = 1

    /**
     * The refresh flag picks the loading indicator and, on failure, whether a full-page error
     * state or a refresh error is shown.
     */
    fun loadMessages(type: Int, refresh: Boolean = true, onLoaded: ((List<MessageRemindEntity>) -> Unit)? = null) {
        messageType = type
        showLoading(refresh)
        loadPage(messageType, 1, pageSize) {
            setOnSuccess { list ->
                onLoaded?.invoke(list)
                pageNum = 1
                messages.setAll(list)
                // An empty first page turns off load-more and shows the empty state.
                if (list.isEmpty()) {
                    completeRefresh(false)
                    showEmpty()
                } else if (refresh) {
                    // A full page means more may exist: with pageSize 20, 20 items enable
                    // load-more and 13 do not.
                    completeRefresh(list.size >= pageSize)
                } else {
                    completeFetch()
                }
            }
            setOnError { error ->
                if (refresh) {
                    showErrorState(ErrorConverter.toPageError(error))
                } else {
                    showRefreshError(ErrorConverter.toPageError(error))
                }
            }
        }
    }

    fun loadNextPage() {
        // The page number is only read here, so repeated calls before one finishes request the
        // same page.
        val nextPage = pageNum + 1
        loadPage(messageType, nextPage, pageSize) {
            setOnSuccess { list ->
                pageNum++
                messages.addAll(list)
                completeLoadMore(list.size >= pageSize)
            }
            setOnError { error ->
                showLoadMoreError(ErrorConverter.toPageError(error))
            }
        }
    }

    private fun loadPage(
        type: Int,
        pageNum: Int,
        pageSize: Int,
        configure: CallbackHolder<List<MessageRemindEntity>>.() -> Unit,
    ) {
        viewModelScope.safeLaunchResult(
            config = configure,
        ) {
            withContext(Dispatchers.IO) {
                val storeIdList = AddressManager.getStoreIds()
                val params = JsonRequestBody.Builder()
                    .put("pageNum", pageNum)
                    .put("pageSize", pageSize)
                    .beginObject("queryParameter")
                    .put("channel", 1)
                    .put("storeIdList", storeIdList)
                    .put("uid", LoginStorage.getUid())
                    .put("type", type)
                    .endObject()
                    .toRequestBody()

                val response = ApiServiceProvider.getApiService().getSystemMessageList(params)
                // Turns an unsuccessful response into an ApiException so that the caller's
                // setOnError handler receives it.
                if (!response.success) throw ApiException(response.code, response.msg)
                response.data.pageList.map { it.toRemindEntity() }
            }
        }
    }
}
