/*
 * Base ViewModel exposing page-state and state-code LiveData, plus a requestData helper that
 * launches work in viewModelScope. That helper wraps the caller's callbacks with loading,
 * completion and error handling. An optional action set through setOnCleared runs when the
 * ViewModel is cleared.
 */
package cn.velveren.app.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.binding.safeLaunch
import cn.velveren.app.utils.binding.showErrorState
import cn.velveren.app.utils.binding.showLoading
import cn.velveren.app.utils.binding.toPageError

import com.tencent.srmsdk.logutil.LogUtil

open class BaseViewModel : ViewModel() {
    val pageState = MutableLiveData<PageState>()
    val stateCode = MutableLiveData<Int>()
    private var onClearedAction : (() -> Unit)? = null

    fun setOnCleared(action: (() -> Unit)?) {
        // Only one action is kept; a later call replaces the earlier one, and null removes it.
        onClearedAction = action
    }

    fun <T> requestData(
        onSuccess: (data: T) -> Unit = {},
        onError: (error: Throwable) -> Unit = {},
        block: suspend () -> T
    ) {
        safeLaunch(
            viewModelScope,
            onSuccess = {
                completeFetch()
                onSuccess(it)
            },
            onError = {
                LogUtil.d(it.message ?: "", it)
                showErrorState(it.toPageError())
                onError(it)
            },
            onAwait = {
                showLoading()
                block()
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the framework cleanup in super.
        onClearedAction?.invoke()
    }

}
