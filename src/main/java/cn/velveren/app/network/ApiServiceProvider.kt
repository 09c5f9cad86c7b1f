package cn.velveren.app.network

import cn.velveren.app.base.network.ApiServiceFactory
import cn.velveren.app.base.network.RetrofitConfig
import cn.velveren.app.login.session.LoginStorage
import com.tencent.srmsdk.utils.Utils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor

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
        ApiServiceFactory.create(Utils.application, RetrofitConfig(ServerEnv.baseUrl, ApiService::class.java, headers, listOf(mockServer)))
    }

    /** ApiService's few requests to the developers' mock server (`http://mock.example:38080/...`) go to the server
     *  that the setting `shop.mockUrl` names, where it is given. */
    private val mockServer = Interceptor { chain ->
        val request = chain.request()
        val mock = System.getProperty("shop.mockUrl")?.toHttpUrlOrNull()
        chain.proceed(if (mock == null || request.url.host != "mock.example") request
            else request.newBuilder().url(request.url.newBuilder().scheme(mock.scheme).host(mock.host).port(mock.port).build()).build())
    }

    val api: ApiService
        get() = apiService

    @JvmName("apiServiceOf")
    fun getApiService(): ApiService = apiService

    fun apiService(): ApiService = apiService

    fun getInstance(): ApiService = apiService
}
