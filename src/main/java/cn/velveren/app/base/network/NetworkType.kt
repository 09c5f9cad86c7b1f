package cn.velveren.app.base.network

/**
 * 网络连接类型
 */
enum class NetworkType {
    /**
     * 未知网络
     */
    NETWORK_UNKNOWN,

    /**
     * Wi-Fi
     */
    NETWORK_WIFI,

    /**
     * 2G
     */
    NETWORK_2G,

    /**
     * 3G
     */
    NETWORK_3G,

    /**
     * 4G
     */
    NETWORK_4G,

    /**
     * 5G
     */
    NETWORK_5G
}
