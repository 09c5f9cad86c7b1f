package cn.velveren.app.network

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.base.network.DataResponse
import java.io.IOException
import javax.security.auth.login.LoginException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

const val AUTH_FAIL = "AUTH_FAIL"

/**
 * Reports a failed request's throwable to an [ErrorListener] once, when it is made: a lost login
 * to onAuthFail, a server's refusal to onError with its code, no connection to onNetworkError.
 * Call it on the main thread, as the listeners change views.
 */
class SafeApiCallBlock(private val errorListener: ErrorListener?) {

    constructor(e: Throwable, errorListener: ErrorListener? = null) : this(errorListener) {
        dispatch(e)
    }

    /** The throwable was reported when this block was made; kept for the callers' form. */
    fun invokeOn(scope: CoroutineScope? = null) = Unit

    fun runSafeApiCall() = Unit

    inner class ApiErrorDispatcher(e: Throwable) {
        init {
            dispatch(e)
        }
    }

    private fun dispatch(e: Throwable) {
        val listener = errorListener ?: return
        when {
            e is LoginException || (e is ApiException && e.getCode() == AUTH_FAIL) -> listener.onAuthFail()
            e is ApiException -> listener.onError(e.getCode(), e.message ?: "")
            e is HttpException && e.code() == 401 -> listener.onAuthFail()
            e is IOException || e is HttpException -> listener.onNetworkError()
            else -> listener.onError("", e.message ?: e.toString())
        }
    }
}

/**
 * Runs [call] and gives its response, or null when it failed; a response that is not a success
 * (and whose code is not "0") counts as failed. Failures reach [errorListener] on the main thread.
 */
suspend fun <T> safeApiCall(errorListener: ErrorListener? = null, call: suspend () -> DataResponse<T>): DataResponse<T>? =
    try {
        val response = call()
        if (!response.success && response.code != "0") {
            throw if (response.code == AUTH_FAIL) LoginException() else ApiException(response.code, response.msg)
        }
        response
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) { SafeApiCallBlock(e, errorListener) }
        null
    }

suspend fun <T> safeApiCall(call: suspend () -> DataResponse<T>, errorListener: ErrorListener?): DataResponse<T>? =
    safeApiCall(errorListener, call)

/** [safeApiCall] whose failures go, as page errors, to the handler that [errorHandler] sets (`onError { ... }`). */
suspend fun <T> safeApiCallSimple(errorHandler: ErrorHandler.() -> Unit, call: suspend () -> DataResponse<T>): DataResponse<T>? =
    safeApiCall(ErrorListenerAdapter(ErrorHandler().apply(errorHandler)), call)
