/*
 * Exposes two help-center requests to the UI as LiveData built with the liveData coroutine
 * builder, so each repository call runs on Dispatchers.IO once the result is observed. A response
 * counts as successful when its success flag is set or its code is "0"; otherwise it becomes an
 * ApiException. Any throwable goes to SafeApiCallBlock on the main thread with an ErrorListener,
 * and nothing is emitted. The phone request also resets the shared loading flag.
 */
package cn.velveren.app.help.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.help.model.HelpCenterData
import cn.velveren.app.help.model.HelpCenterPhone
import cn.velveren.app.help.repository.HelpCenterRepository
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HelpViewModel(val repository: HelpCenterRepository) : ViewModel() {

    /**
     * Starts as false so observers get a defined value before any request.
     */
    val loading = MutableLiveData<Boolean>().apply { value = false }

    /**
     * 获取帮助中心数据
     */
    fun getHelpCenterData(): LiveData<HelpCenterData> = liveData {
        val callback = object : ErrorListener {
            override fun onError(code: String, msg: String) {
                TipsToast.showTips(msg)
            }

            fun onComplete() {}
        }

        val response = try {
            val result = withContext(Dispatchers.IO) {
                repository.getHelpCenterData()
            }

            // A response with success false but code "0" still counts as a success.
            if (result.success || result.code == "0") {
                result
            } else {
                throw ApiException(result.code, result.msg)
            }

        } catch (ex: Throwable) {
            // The listener shows a toast, and in the phone request it also sets LiveData, so this
            // runs on the main thread.
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(ex, callback)
            }
            null
        }
        response?.let {
            val data = it.data.helpCenterData
            // If the help-center list is null or empty, nothing is emitted and observers receive
            // no value.
            if (!data.isNullOrEmpty()) {
                emit(it.data)
            }
        }
    }

    fun getCustomerServiceTelePhone(): LiveData<HelpCenterPhone> = liveData {

        val callback = object : ErrorListener {

            override fun onError(code: String, msg: String) {
                // Clears the loading flag on failure too, so it does not stay stuck after an
                // error.
                loading.value = false
                TipsToast.showTips(msg)
            }

            fun onComplete() {}
        }

        var response: DataResponse<HelpCenterPhone>? = null

        response = try {
            val result = withContext(Dispatchers.IO) {
                repository.getHelpCenterPhone()
            }

            if (result.success || result.code == "0") {
                result
            } else {
                throw ApiException(result.code, result.msg)
            }

        } catch (ex: Throwable) {
            withContext(Dispatchers.Main) {
                SafeApiCallBlock(ex, callback)
            }
            null
        }

        response?.let {
            // loading is set back to false when a response arrives.
            loading.value = false
            emit(it.data)
        }
    }
}
