/*
 * Wraps the invoice endpoints for emailing an invoice, applying for one, reading the user's saved
 * invoice title, querying an order's invoice and saving a title. Each method launches through
 * safeLaunch on viewModelScope. It builds a JSON body and calls the API inside
 * withContext(Dispatchers.IO), turns an unsuccessful response into an ApiException, then reports
 * through callbacks. Only sendMail and loadData drive the shared loading, content and error page
 * state. After a successful type-2 application, applyInvoice chains into saveInvoiceHead.
 */
package cn.velveren.app.invoice.viewmodel

import androidx.lifecycle.viewModelScope
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.viewmodel.BaseViewModel
import cn.velveren.app.invoice.model.InvoiceEntity
import cn.velveren.app.invoice.model.InvoiceHead
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showContent
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发票申请以及领取
 */
class InvoiceViewModel : BaseViewModel() {

    /**
     * Shows loading while the mail is sent. On failure the page returns to content before onError
     * runs, so the loader does not stay up.
     */
    fun sendMail(orderNo: String, mailNumber: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        viewModelScope.safeLaunch(
            onError = {
                showContent()
                onError(it)
            }
        ) {
            showLoading()
            withContext(Dispatchers.IO) {
                val requestBody = JsonRequestBody.Builder()
                    .put("orderNo", orderNo)
                    .put("to", mailNumber)
                    .build()
                val response = ApiServiceProvider.apiService.sendInvoiceEmail(
                    requestBody.toRequestBody()
                )
                // Throwing stops execution here. The safeLaunch handler restores the content view
                // and passes the ApiException to onError.
                if (!response.success) {
                    throw ApiException(response.code, response.msg)
                }
            }
            // completeFetch is called before onSuccess, so the caller is notified after the fetch
            // is already marked complete.
            completeFetch()
            onSuccess.invoke()
        }
    }

    fun applyInvoice(
        title: String,
        orderNo: String,
        titleType: Int,
        buyerTaxNo: String,
        onSuccess: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // No loading state is shown here, so the caller owns any progress UI and learns of
        // failures only through onError.
        viewModelScope.safeLaunch(
            onError = {
                onError(it)
            }
        ) {
            withContext(Dispatchers.IO) {
                val requestBuilder = JsonRequestBody.Builder()
                    .put("orderNo", orderNo)
                    .put("titleType", titleType)
                    .put("invoiceType", 5)
                    .put("contentType", 1)
                    .put("channelType", 1)
                    .put("buyerName", title)

                // 个人普票不需要上传税号
                if (titleType == 2) {
                    // For titleType 2 the body gains buyerTaxNo. Any other value, such as 1, sends
                    // only buyerName with no tax number.
                    requestBuilder.put("buyerTaxNo", buyerTaxNo)
                }

                val response = ApiServiceProvider.apiService.applyInvoice(requestBuilder.build().toRequestBody())

                if (!response.success) {
                    throw ApiException(response.code, response.msg)
                }

                // 抬头类型为2 点提交的时候保存抬头
                if (titleType == 2) {
                    // Runs only after the application succeeded. saveInvoiceHead is not a suspend
                    // function and starts its own coroutine with no onSuccess, so onSuccess below
                    // does not wait for the save, and a failed save goes unreported.
                    saveInvoiceHead(
                        title = title,
                        buyerTaxNo = buyerTaxNo
                    )
                }
            }

            onSuccess.invoke()
        }
    }

    fun loadInvoiceHead(onSuccess: (InvoiceHead?) -> Unit, onError: (Throwable) -> Unit) {
        viewModelScope.safeLaunch(onError = {
            onError(it)
        }) {
            // Holds the first saved title or null, because the IO block's last expression becomes
            // this value.
            val result = withContext(Dispatchers.IO) {
                val requestBody = JsonRequestBody.Builder()
                    .put("uid", LoginStorage.getUid())
                    .build()
                val response = ApiServiceProvider.apiService.getUserInvoiceTitle(
                    requestBody.toRequestBody()
                )
                if (!response.success) {
                    throw ApiException(response.code, response.msg)
                }
                val data = response.data
                // A null or empty title list gives null.
                data.userTitles?.firstOrNull()
            }
            // A null result means the user has no saved title rather than a failure, since
            // failures go to onError instead.
            onSuccess.invoke(result)
        }
    }

    /**
     * Failures switch the page to an error state built by ErrorConverter rather than calling back,
     * so the caller only hears about success.
     */
    fun loadData(refresh: Boolean, orderNo: String, onSuccess: (InvoiceEntity) -> Unit) {
        viewModelScope.safeLaunch(
            onError = {
                showErrorState(ErrorConverter.toPageError(it))
            }) {
            showLoading()
            val result = withContext(Dispatchers.IO) {
                val requestBody = JsonRequestBody.Builder()
                    .put("orderNo", orderNo)
                    .build()
                val response = ApiServiceProvider.apiService.queryInvoice(requestBody.toRequestBody())
                if (!response.success) {
                    throw ApiException(response.code, response.msg)
                }
                response.data
            }
            // onSuccess runs before completeFetch is called, the reverse of the order in sendMail.
            onSuccess.invoke(result)
            completeFetch()
        }
    }

    /**
     * 保存抬头
     */
    fun saveInvoiceHead(
        titleType: Int = 2,
        title: String,
        buyerTaxNo: String,
        onSuccess: (() -> Unit)? = null
    ) {
        // 不保存普票抬头
        if (titleType == 1) {
            // Returning here skips the network call but still calls onSuccess, so callers continue
            // the same way for type 1.
            onSuccess?.invoke()
            return
        }
        // onError also calls onSuccess, so callers cannot tell a failed save from a successful
        // one.
        viewModelScope.safeLaunch(
            onError = {
                onSuccess?.invoke()
            }
        ) {
            withContext(Dispatchers.IO) {
                val requestBody =
                    JsonRequestBody.Builder()
                        .put("uid", LoginStorage.getUid())
                        .put("buyerTaxNo", buyerTaxNo)
                        .put("taxNo", 1)
                        .put("title", title)
                        .build()
                val response = ApiServiceProvider.apiService.saveUserInvoiceTitle(requestBody.toRequestBody())
                if (!response.success) {
                    throw ApiException(response.code, response.msg)
                }
                // The returned data is discarded, and only the success check matters.
                response.data
            }
            onSuccess?.invoke()
        }
    }
}
