package cn.velveren.app.config

import cn.velveren.app.network.ServerEnv

/**
 * The app's registration with outside services: its WeChat app (login, pay, mini program), its
 * push account. The push and mini-program keys are empty here: those services are stand-ins.
 */
object AppConfig {
    private const val WECHAT_APP_ID = "wx0000000000000000"

    val appId: String
        @JvmName("appIdValue") get() = WECHAT_APP_ID

    fun appId(): String = WECHAT_APP_ID

    fun getAppId(): String = WECHAT_APP_ID

    val wechatAppId: String
        @JvmName("wechatAppIdValue") get() = WECHAT_APP_ID

    fun getWechatAppId(): String = WECHAT_APP_ID

    fun getWxAppId(): String = WECHAT_APP_ID

    fun getMiniProgramId(): String = ""

    fun getAccessId(): Long = 0L

    fun getAccessKey(): String = ""

    fun getPushAccessId(): Long = 0L

    fun getPushAccessKey(): String = ""

    fun getMiPushAppId(): String = ""

    fun getMiPushAppKey(): String = ""

    fun isHippyEnabled(): Boolean = false

    val isProduction: Boolean
        get() = ServerEnv.isProduction
}
