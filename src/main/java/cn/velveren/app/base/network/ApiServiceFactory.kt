/*
 * Builds an OkHttpClient and a Retrofit instance from a RetrofitConfig and returns a service of
 * the config's request interface type. Each create call builds both anew and stores them in the
 * object's fields, so the getters return the latest ones, or null before the first call. Requests
 * pass through the application interceptors in the order added: headers, connectivity check,
 * config interceptors, debug extras, then logging. The debug network interceptor runs after all of
 * them, next to the wire.
 */
package cn.velveren.app.base.network

import android.app.Application
import cn.velveren.app.base.device.StartupFlags
import cn.velveren.app.base.json.GsonHolder
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServiceFactory {
    private var httpClient: OkHttpClient? = null

    private var retrofit: Retrofit? = null

    private var debugInterceptor: Interceptor? = null

    private var debugInterceptors = mutableListOf<Interceptor>()

    fun getDebugInterceptor() = debugInterceptor

    fun getRetrofit() = retrofit

    fun okHttpClient() = httpClient

    fun <I> create(
        application: Application,
        config: RetrofitConfig
    ): I {

        // Order matters here: the connectivity check comes second, so an offline request throws
        // before any config interceptor or the logger sees it.
        val builder = OkHttpClient.Builder().apply {
            if (StartupFlags.isDebug) {
                getDebugInterceptor()?.also { addNetworkInterceptor(it) }
            }
            addInterceptor(HeaderInterceptor(config))
            addInterceptor(NetworkCheckInterceptor(application))
            config.getInterceptors().forEach { addInterceptor(it) }
            if (StartupFlags.isDebug) {
                debugInterceptors.forEach { addInterceptor(it) }
            }

            addInterceptor(LoggingInterceptor())

            connectTimeout(15L, TimeUnit.SECONDS)
            readTimeout(15L, TimeUnit.SECONDS)
            writeTimeout(15L, TimeUnit.SECONDS)

            cookieJar(CookieJarImpl())

            // The same trust manager backs the SSL context and is handed to OkHttp, which needs
            // the manager that matches the socket factory.
            val trustManager = CompositeTrustManager()
            val sslContext = trustManager.createSslContext()
            sslSocketFactory(sslContext.socketFactory, trustManager)
        }

        httpClient = builder.build()

        retrofit = Retrofit.Builder()
            .baseUrl(config.getBaseUrl())
            .client(httpClient!!)
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(GsonHolder.gson))
            .build()

        @Suppress("UNCHECKED_CAST")
        return retrofit!!.create(config.getRequestInterfaces()) as I
    }

    /**
     * Each header value from config is URL-encoded as UTF-8 and set with header(), which replaces
     * any existing header of that name. For example, a value of "a b" is sent as "a+b". The map is
     * read again on every request.
     */
    class HeaderInterceptor(private val config: RetrofitConfig) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            val builder = chain.request().newBuilder()
            config.getHeaderMap().forEach { (k, v) ->
                builder.header(k, URLEncoder.encode(v, Charsets.UTF_8.name()))
            }
            val request = builder.build()
            return chain.proceed(request)
        }
    }

    class NetworkCheckInterceptor(private val application: Application) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            if (NetworkUtils.isNetworkConnected(application)) {
                return chain.proceed(chain.request())
            } else {
                throw NoNetworkException()
            }
        }
    }
}
