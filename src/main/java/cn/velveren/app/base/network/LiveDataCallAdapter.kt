/*
 * Adapts a Retrofit Call into a LiveData that starts the request when it is first observed and
 * emits one ApiResponse, built from either the response or the failure.
 */
package cn.velveren.app.base.network

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * 将Call转换为LiveData的适配器
 */
class LiveDataCallAdapter<R : BaseResponse>(
    private val responseType: Type
) :
    CallAdapter<R, LiveData<ApiResponse<R>>> {

    override fun responseType() = responseType

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return CallLiveData(call)
    }

    /**
     * LiveData实现Call响应回调，并使用LiveData进行数据源分发
     */
    class CallLiveData<R : BaseResponse>(private val call: Call<R>) : LiveData<ApiResponse<R>>() {
        /**
         * 一个LiveData实例，仅允许发起一次请求。
         */
        private val started = AtomicBoolean(false)

        /**
         * This runs each time the observer count goes from zero to one. The flag limits enqueue to
         * the first time, because a Call can be executed only once, and later observers receive
         * the stored value from LiveData.
         */
        override fun onActive() {
            super.onActive()
            if (started.compareAndSet(false, true)) {
                call.enqueue(object : Callback<R> {
                    override fun onFailure(call: Call<R>, t: Throwable) {
                        // Setting value relies on Retrofit delivering callbacks on the main
                        // thread, as it does by default on Android.
                        value = ApiResponse.create(t)
                    }

                    override fun onResponse(call: Call<R>, response: Response<R>) {
                        value = ApiResponse.create(response)
                    }
                })
            }
        }
    }
}
