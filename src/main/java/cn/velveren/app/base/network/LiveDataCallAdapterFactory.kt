/*
 * Gives Retrofit a LiveDataCallAdapter only for service methods declared as
 * LiveData<ApiResponse<T>>, and passes T on as the body type. For example,
 * LiveData<ApiResponse<UserResp>> yields UserResp, which the Gson converter then parses.
 */
package cn.velveren.app.base.network

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * 创建LiveData适配器的工厂类
 *
 * HTTP Service已经改为LiveData
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {

        // 因为是集成Retrofit的CallAdapter工厂，所以我们编写的类型必须进行转换
        // 如果类型不进行转化过，返回null就行啦，让默认的CallAdapter工厂进行处理
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }

        // 获取LiveData的泛型参数类型
        val observableType: Type = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType: Class<*>? = getRawType(observableType)
        if (rawObservableType != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be a resource")
        }
        // Rejects a raw ApiResponse with no type argument, since there is no body type to read
        // from it.
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }

        // 获取数据类型
        val bodyType: Type = getParameterUpperBound(0, observableType)

        // 派发当前的自定义适配器
        return LiveDataCallAdapter<BaseResponse>(bodyType)
    }
}
