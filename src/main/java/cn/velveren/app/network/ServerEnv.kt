package cn.velveren.app.network

/**
 * The server environment the app talks to. Environments 1 and 2 are the test and preview
 * servers, [ENV_PRODUCTION] the shop's own; the address comes from the setting `shop.baseUrl`.
 */
object ServerEnv {
    const val ENV_PRODUCTION = 3

    val instance: ServerEnv
        get() = this

    val AppConfig: ServerEnv
        get() = this

    val envType: Int
        @JvmName("envType") get() = ENV_PRODUCTION

    fun getEnvType(): Int = envType

    val isProduction: Boolean
        @JvmName("isProductionEnv") get() = envType == ENV_PRODUCTION

    fun isProduction(): Boolean = isProduction

    /** The base URL of the shop's server, from the setting `shop.baseUrl`, ending in "/". */
    val baseUrl: String
        get() {
            val url = checkNotNull(System.getProperty("shop.baseUrl")) { "The setting shop.baseUrl is not set" }
            return if (url.endsWith("/")) url else "$url/"
        }
}
