/*
 * Loads the user's price-change or stock-change goods subscriptions for the stores in
 * AddressManager, turns each record into a MessageRemindEntity for the observable list, and
 * deletes subscriptions by id. The private page method does the fetch and mapping on the IO
 * dispatcher and hands results back through callbacks. loadPage wraps it with the loading, empty,
 * content and error page states. deleteMessage sends the ids in one comma-joined request.
 */
package cn.velveren.app.message.goods

import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.message.model.MessageRemindEntity
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.completeRefresh
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showEmpty
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.view.adapter.ObservableArrayList
import com.tencent.srmsdk.ext.priceFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageGoodsViewModel : BaseViewModel() {

    private val pageSize = 10
    /**
     * Replaced wholesale by setAll on each successful load, so pages are never appended here.
     */
    val messages = ObservableArrayList<MessageRemindEntity>()

    private fun page(
        msgType: Int,
        onSuccess: ((List<MessageRemindEntity>) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // Both API calls run inside withContext(Dispatchers.IO), while onSuccess runs after it
        // returns, back in viewModelScope's context.
        viewModelScope.safeLaunch(onError = { onError?.invoke(it) }) {
            val remindList = withContext(Dispatchers.IO) {
                // comma-separated store ids
                val builder = StringBuilder()
                val storeIds = AddressManager.storeIds
                for ((index, value) in storeIds.withIndex()) {
                    builder.append(value)
                    // A comma goes only between items, so store ids [3, 7] give "3,7" and an empty
                    // set gives an empty string.
                    if (index < storeIds.size - 1) builder.append(",")
                }
                // Any msgType other than the stock type is requested as a price change.
                val type = if (msgType == MessageRemindEntity.TYPE_STOCK_CHANGED) "STOCK_CHANGED" else "PRICE_CHANGED"
                val result = ApiServiceProvider.apiService.listSubscriptionsByStoreAndType(type, builder.toString())
                if (!result.success) {
                    // An unsuccessful result is thrown here, so onSuccess is never reached for it.
                    throw ApiException(result.code, result.msg)
                }
                result.data.map {
                    val id = it.id
                    // Any type string other than "STOCK_CHANGED" maps to the price type.
                    val msgType = if (it.type == "STOCK_CHANGED") MessageRemindEntity.TYPE_STOCK_CHANGED else MessageRemindEntity.TYPE_PRICE_CHANGED
                    val title = it.extra["title"] as? String ?: ""
                    val image = it.extra["image"] as? String ?: ""
                    // A null expected price is formatted as 0, while price below stays the raw
                    // extra string, defaulting to "0".
                    val extraPrice = (it.exceptedPrice ?: 0L).priceFormat()
                    val price = it.extra["price"] as? String ?: "0"
                    // The item is disabled unless isPutOnSale is present and is the Boolean true;
                    // a missing or non-Boolean value disables it.
                    val disabled = !(it.extra["isPutOnSale"] as? Boolean ?: false)
                    val beltImage = it.extra["beltImage"] as? String ?: ""
                    val goodSkuId = it.spuId
                    val storeId = it.storeId
                    // A missing store id becomes "-1".
                    val storeIdStr = if (storeId == null) "-1" else storeId.toString()
                    return@map MessageRemindEntity(
                        id.toString(),
                        msgType,
                        title,
                        "",
                        price,
                        image,
                        goodSkuId = goodSkuId.toString(),
                        disabled = disabled,
                        status = it.status,
                        extraPrice = extraPrice,
                        storeId = storeIdStr,
                        beltImage = beltImage
                    )
                }
            }
            onSuccess?.invoke(remindList)
        }
    }

    fun loadPage(msgType: Int, isRefresh: Boolean, onSuccess: ((List<MessageRemindEntity>) -> Unit)?) {
        showLoading(isRefresh)
        page(msgType, { items ->
            completeRefresh(false)
            if (items.isEmpty()) {
                showEmpty()
            } else {
                completeFetch()
            }
            // Runs even for an empty result, so earlier items are cleared.
            messages.setAll(items)
            onSuccess?.invoke(items)
        }, { error ->
            showErrorState(ErrorConverter.toPageError(error))
        })
    }

    fun deleteMessage(ids: List<String>, onSuccess: (() -> Unit)?) {
        // On failure the page returns to its content state.
        viewModelScope.safeLaunch(onError = {
            showContent()
        }) {
            showLoading()
            withContext(Dispatchers.IO) {
                val builder = StringBuilder()
                // Ids are comma-joined the same way as store ids, so ["a", "b"] gives "a,b".
                for ((index, value) in ids.withIndex()) {
                    builder.append(value)
                    if (index < ids.size - 1) builder.append(",")
                }
                val result = ApiServiceProvider.apiService.deleteGoodsSubscription(
                    builder.toString()
                )
                if (!result.success) {
                    throw ApiException(result.code, result.msg)
                }
            }
            // The messages list is left unchanged here, so callers must reload or remove the
            // deleted items themselves.
            completeFetch()
            onSuccess?.invoke()
        }
    }
}
