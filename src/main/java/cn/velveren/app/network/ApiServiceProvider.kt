package cn.velveren.app.network

import cn.velveren.app.base.network.ApiServiceFactory
import cn.velveren.app.base.network.RetrofitConfig
import cn.velveren.app.login.session.LoginStorage
import com.tencent.srmsdk.utils.Utils

/**
 * The one [ApiService] of the app, made on first use against [ServerEnv.baseUrl]; each request
 * carries the session's current headers.
 */
object ApiServiceProvider {

    val apiService: ApiService by lazy {
        val headers = object : AbstractMap<String, String>() {
            override val entries: Set<Map.Entry<String, String>>
                get() = LoginStorage.headers.entries
        }
        ApiServiceFactory.create(Utils.application, RetrofitConfig(ServerEnv.baseUrl, ApiService::class.java, headers))
    }

    val api: ApiService
        get() = apiService

    @JvmName("apiServiceOf")
    fun getApiService(): ApiService = apiService

    fun apiService(): ApiService = apiService

    fun getInstance(): ApiService = apiService
}
