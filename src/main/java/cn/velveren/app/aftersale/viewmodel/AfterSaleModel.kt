/*
 * Runs two after-sale network requests on the view model's coroutine scope: fetching comment
 * labels and posting a satisfaction rating. Each method creates a CallbackHolder and hands it to
 * the caller's optional block. It then performs the API call on the IO dispatcher and reports the
 * result or any thrown error through that holder.
 */
package cn.velveren.app.aftersale.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.velveren.app.aftersale.model.AfterSaelLogisticsData
import cn.velveren.app.aftersale.model.AfterSaleCmtLabel
import cn.velveren.app.aftersale.repository.AfterSaleRepository
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.binding.CallbackHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AfterSaleModel(private val repository: AfterSaleRepository) : ViewModel() {
    private val commitResult = MutableLiveData<List<Any>>()

    /**
     * 获取售后评价标签
     */
    fun afterSalLabels(block: ((CallbackHolder<List<AfterSaleCmtLabel>>) -> Unit)?) {
        val callbackHolder = CallbackHolder<List<AfterSaleCmtLabel>>()
        // Runs before launch, so the caller's callbacks are attached before any emit can happen.
        block?.invoke(callbackHolder)
        // Exceptions from the request, including ones rethrown from the IO block, reach this
        // handler and go to emitError.
        val e = CoroutineExceptionHandler { _, throwable -> callbackHolder.emitError(throwable) }
        viewModelScope.launch(e) {
            val data = withContext(Dispatchers.IO) {
                // Only the response's data field is emitted; the wrapper is dropped.
                ApiServiceProvider.apiService.getAfterSaleCmtLabels().data
            }
            callbackHolder.emitSuccess(data)
        }
    }

    private val logisticsData = MutableLiveData<List<AfterSaelLogisticsData>>()

    /**
     * 售后满意度评价
     */
    fun commitAfterSalCmt(
        returnExplain: String,
        starNum: Int,
        commentArray: List<Long>,
        block: ((CallbackHolder<DataResponse<Any>>) -> Unit)?
    ) {
        val callbackHolder = CallbackHolder<DataResponse<Any>>()
        block?.invoke(callbackHolder)
        val e = CoroutineExceptionHandler { _, throwable -> callbackHolder.emitError(throwable) }
        viewModelScope.launch(e) {
            val data = withContext(Dispatchers.IO) {
                ApiServiceProvider.apiService.postAftersaleComment(
                    returnExplain, starNum, commentArray
                )
            }
            // Unlike the label request, the whole response wrapper is passed on.
            callbackHolder.emitSuccess(data)
        }
    }
}
