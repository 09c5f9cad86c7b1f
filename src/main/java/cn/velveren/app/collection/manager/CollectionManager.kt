/*
 * Sends add and remove requests for a signed-in user's favourite items and reports the outcome
 * through a PageCallbacks object that the caller receives before anything is emitted. Each public
 * call reads LoginStorage.uid2 and emits an auth error at once when it is empty. Otherwise it
 * launches a main-thread coroutine that runs the network call on the IO dispatcher. Once that call
 * returns, registered CollectionListener objects are notified on the main thread under a shared
 * lock. When a lifecycle owner is given, an observer cancels the coroutine when the owner is
 * destroyed.
 */
package cn.velveren.app.collection.manager

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorHandler
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.ErrorListenerAdapter
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.utils.binding.ErrorConverter
import cn.velveren.app.utils.binding.PageCallbacks
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CollectionManager {
    /**
     * Held by both dispatch methods for the whole iteration over listeners.
     */
    private val lock = Any()
    private val listeners: MutableList<CollectionListener> = mutableListOf()

    /**
     * Notified after each add or delete request returns normally, whatever the response's success
     * flag or code says.
     */
    interface CollectionListener {
        fun onDeleted(spuIds: List<Long>)
        fun onAdded(spuId: Long)
    }

    /**
     * Removes every id in spuId with one request, emitting either the response data or one error
     * on the returned holder.
     */
    fun delete(
        owner: LifecycleOwner?,
        spuId: LongArray,
        callback: (PageCallbacks<Any>) -> Unit
    ) {
        val uid = LoginStorage.uid2

        val pageLiveData = PageCallbacks<Any>()
        // The holder reaches the caller before any early return, so the caller can subscribe
        // first; with an empty uid only ErrorAuth is emitted.
        callback(pageLiveData)
        if (TextUtils.isEmpty(uid)) {
            pageLiveData.emitError(PageState.ErrorAuth())
            return
        }
        // 如果不需要刷新UI,页面可以为null.
        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            return;
        }
        // This handler catches anything that escapes the inner try, such as an exception thrown by
        // SafeApiCallBlock itself, and turns it into a page error.
        val job = GlobalScope.launch(Dispatchers.Main
                + CoroutineExceptionHandler { _, throwable ->
            pageLiveData.emitError(ErrorConverter.toPageError(throwable))
        }) {
            // Routes errors reported by SafeApiCallBlock into the same holder through emitError.
            val errorListener: ErrorListener = ErrorListenerAdapter(ErrorHandler().apply {
                setHandler {
                    pageLiveData.emitError(it)
                    true
                }
            })
            var result: DataResponse<Any>? = null
            try {
                val response: DataResponse<Any> = withContext(Dispatchers.IO) {
                    deleteRemote(uid, *spuId)
                }
                // Either check is enough: a response with success false but code "0" still counts
                // as success and emits its data.
                if (response.success || response.code == "0") {
                    result = response
                } else {
                    throw ApiException(response.code, response.msg)
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(throwable, errorListener)
                }
            }
            // result stays null on the error path, so a single call emits success or error, not
            // both.
            result?.let { pageLiveData.emitSuccess(it.data) }
        }
        // 页面销毁时取消任务.
        owner?.lifecycle?.addObserver(object : CollectionEventObserver() {
            override fun onEvent(observer: LifecycleEventObserver, source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    job.cancel()
                    owner?.lifecycle?.removeObserver(observer)
                }
            }
        })
    }

    private abstract class CollectionEventObserver : LifecycleEventObserver {
        /**
         * Hands this observer to onEvent so the subclass can pass it to removeObserver.
         */
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            onEvent(this, source, event)
        }

        abstract fun onEvent(observer: LifecycleEventObserver, source: LifecycleOwner, event: Lifecycle.Event)
    }

    /**
     * Works like delete for a single id, calling addRemote instead of deleteRemote.
     */
    fun add(
        owner: LifecycleOwner?,
        spuId: Long, callback: (PageCallbacks<Any>) -> Unit
    ) {
        val uid = LoginStorage.uid2
        val pageLiveData = PageCallbacks<Any>()
        callback(pageLiveData)
        if (TextUtils.isEmpty(uid)) {
            pageLiveData.emitError(PageState.ErrorAuth())
            return
        }
        // 如果不需要刷新UI,页面可以为null.
        if (owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED) {
            return;
        }
        val job = GlobalScope.launch(Dispatchers.Main
                + CoroutineExceptionHandler { _, throwable ->
            pageLiveData.emitError(ErrorConverter.toPageError(throwable))
        }) {
            val errorListener: ErrorListener = ErrorListenerAdapter(ErrorHandler().apply {
                setHandler {
                    pageLiveData.emitError(it)
                    true
                }
            })
            var result: DataResponse<Any>? = null
            try {
                val response: DataResponse<Any> = withContext(Dispatchers.IO) {
                    addRemote(uid, spuId)
                }
                if (response.success || response.code == "0") {
                    result = response
                } else {
                    throw ApiException(response.code, response.msg)
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    SafeApiCallBlock(throwable, errorListener)
                }
            }
            result?.let { pageLiveData.emitSuccess(it.data) }
        }
        // 页面销毁时取消任务.
        owner?.lifecycle?.addObserver(object : CollectionEventObserver() {
            override fun onEvent(observer: LifecycleEventObserver, source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    job.cancel()
                    owner?.lifecycle?.removeObserver(observer)
                }
            }
        })
    }

    /**
     * The LongArray from delete is spread into this vararg and sent as spuIdList; a null uid is
     * sent as an empty string. Listeners are notified as soon as removeFavorite returns, before
     * delete checks the response.
     */
    private suspend fun deleteRemote(uid: String?, vararg spuIdList: Long): DataResponse<Any> {
        return ApiServiceProvider.apiService
            .removeFavorite(JsonRequestBody.Builder()
                .put("uid", uid ?: "")
                .put("spuIdList", spuIdList)
                .toRequestBody())
            .also { dispatchDelEvent(spuIdList.toList()) }
    }

    /**
     * Same request shape as deleteRemote for one spuId; dispatchAddEvent runs once addFavorite
     * returns, before add checks the response.
     */
    private suspend fun addRemote(uid: String?, spuId: Long): DataResponse<Any> {
        return ApiServiceProvider.apiService.addFavorite(
            (JsonRequestBody.Builder()
                .put("uid", uid ?: "")
                .put("spuId", spuId)
                .toRequestBody())).also { dispatchAddEvent(spuId) }

    }

    /**
     * Switches to the main thread so listeners always run there; an exception thrown by a listener
     * is only logged and never reaches delete's error handling.
     */
    private suspend fun dispatchDelEvent(spuIds: List<Long>) {
        try {
            withContext(Dispatchers.Main) {
                synchronized(lock) {
                    listeners.forEach {
                        it.onDeleted(spuIds)
                    }
                }
            }
        } catch (throwable: Throwable) {
            Log.e("tryCatch", throwable.toString())
        }
    }

    /**
     * Same pattern as dispatchDelEvent, passing the single added id to onAdded.
     */
    private suspend fun dispatchAddEvent(spuId: Long) {
        try {
            withContext(Dispatchers.Main) {
                synchronized(lock) {
                    listeners.forEach {
                        it.onAdded(spuId)
                    }
                }
            }
        } catch (throwable: Throwable) {
            Log.e("tryCatch", throwable.toString())
        }
    }
}
