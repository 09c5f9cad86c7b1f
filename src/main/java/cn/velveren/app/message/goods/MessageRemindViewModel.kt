/*
 * Drives the message centre: refresh loads the four unread counts and page 1 of system messages
 * side by side, loadNextPage appends the next page, and markMessageRead reports a tapped message
 * and then reloads the counts. Each request runs on the IO dispatcher and throws an ApiException
 * on a non-success response, so the enclosing safeLaunch handles it. pageNum and remindList are
 * changed only after a page has arrived.
 */
package cn.velveren.app.message.goods

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.message.model.MessageUnReadEntity
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.settle.util.toRemindEntity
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
import cn.velveren.app.view.adapter.ObservableArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The message centre: the unread counts of its four categories (arrival, price drop, coupon, order
 * info) and the latest system messages of every type, paged; a tapped message is marked read.
 */
class MessageRemindViewModel : BaseViewModel() {

    /**
     * Also the test for more pages: a page of at least 20 items lets another load, fewer ends the
     * list.
     */
    private val pageSize = 20
    /**
     * The last page that loaded successfully.
     */
    private var pageNum = 1
    private val remindList = ObservableArrayList<MessageRemindEntity>()
    private val unReadData = MutableLiveData(MessageUnReadEntity())

    fun getRemindList(): ObservableArrayList<MessageRemindEntity> = remindList

    fun getUnReadData(): MutableLiveData<MessageUnReadEntity> = unReadData

    /** A count as a badge shows it: above max it reads "max+". */
    fun formatCount(count: Int, max: Int): String = if (count > max) "$max+" else count.toString()

    /**
     * The unread counts load in their own coroutine, which is not given the page's error handler.
     */
    fun refresh(isRefresh: Boolean = false) {
        showLoading(isRefresh)
        loadUnread()
        viewModelScope.safeLaunch(onError = { showErrorState(ErrorConverter.toPageError(it)) }) {
            val list = page(1)
            // pageNum is reset only once page 1 has arrived, so a failed refresh leaves paging
            // where it was.
            pageNum = 1
            remindList.setAll(list)
            if (list.isEmpty()) {
                completeRefresh(false)
                showEmpty()
            } else {
                // Example: 20 items give completeRefresh(true); 13 items give false.
                completeRefresh(list.size >= pageSize)
                completeFetch()
            }
        }
    }

    fun loadNextPage() {
        viewModelScope.safeLaunch(onError = { showLoadMoreError(ErrorConverter.toPageError(it)) }) {
            // Asks for pageNum + 1 and increments only afterwards, so after a failure the next
            // call asks for the same page again.
            val list = page(pageNum + 1)
            pageNum++
            remindList.addAll(list)
            completeLoadMore(list.size >= pageSize)
        }
    }

    /**
     * loadUnread runs only if the server accepted the mark, since a non-success response throws
     * first.
     */
    fun markMessageRead(type: Int, messageId: String) {
        viewModelScope.safeLaunch {
            withContext(Dispatchers.IO) {
                val body = JsonRequestBody.Builder()
                    .put("uid", LoginStorage.getUid())
                    .put("type", type)
                    .put("messageIdList", listOf(messageId))
                    .toRequestBody()
                val response = ApiServiceProvider.getApiService().markMessageRead(body)
                if (!response.success) throw ApiException(response.code, response.msg)
            }
            loadUnread()
        }
    }

    private fun loadUnread() {
        viewModelScope.safeLaunch {
            val counts = withContext(Dispatchers.IO) {
                // This order must match MessageUnReadEntity's constructor: counts[0] arrival, [1]
                // coupon, [2] price drop, [3] order.
                listOf(
                    MessageRemindEntity.TYPE_ARRIVAL, MessageRemindEntity.TYPE_COUPON,
                    MessageRemindEntity.TYPE_DEPRECIATE, MessageRemindEntity.TYPE_ORDER
                ).map { type ->
                    val body = JsonRequestBody.Builder()
                        .put("channel", 1)
                        .put("uid", LoginStorage.getUid())
                        .put("storeIdList", AddressManager.getStoreIds())
                        .put("type", type)
                        .toRequestBody()
                    val response = ApiServiceProvider.getApiService().getTotalUnreadCount(body)
                    // One failing category throws out of the whole map, so no count is updated
                    // rather than some.
                    if (!response.success) throw ApiException(response.code, response.msg)
                    response.data
                }
            }
            unReadData.value = MessageUnReadEntity(counts[0], counts[1], counts[2], counts[3])
        }
    }

    private suspend fun page(pageNum: Int): List<MessageRemindEntity> = withContext(Dispatchers.IO) {
        val params = JsonRequestBody.Builder()
            .put("pageNum", pageNum)
            .put("pageSize", pageSize)
            .beginObject("queryParameter")
            .put("channel", 1)
            .put("storeIdList", AddressManager.getStoreIds())
            .put("uid", LoginStorage.getUid())
            .endObject()
            .toRequestBody()
        val response = ApiServiceProvider.getApiService().getSystemMessageList(params)
        if (!response.success) throw ApiException(response.code, response.msg)
        // An empty pageList gives an empty list, which refresh shows as the empty state.
        response.data.pageList.map { it.toRemindEntity() }
    }
}
