/*
 * Holds one handler per payment channel and routes a PayInfo to the matching handler after setting
 * channel-specific state on it. The companion holds a single shared PayManager built by init,
 * along with the weakly held caller context, the user id and the WeChat app id. init must run
 * before getInstance is called, and reset clears all of this so the next init builds new handlers.
 */
package cn.velveren.app.manager.pay

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import cn.velveren.app.manager.pay.ali.AliPayHandler
import cn.velveren.app.manager.pay.base.PayHandler
import cn.velveren.app.manager.pay.midas.MidasPayChannel
import cn.velveren.app.manager.pay.model.PayInfo
import cn.velveren.app.manager.pay.trans.TransPayChannel
import cn.velveren.app.manager.pay.union.UnionPayChannel
import cn.velveren.app.manager.pay.walmart.WalmartPayChannel
import cn.velveren.app.manager.pay.wechat.WechatPayChannel
import java.lang.ref.WeakReference

class PayManager(context: Context) {

    var testMode = false

    private val aliChannel = AliPayHandler().apply { initialize() }
    /**
     * Each handler is paired with its channel key so that the map below can be looked up by
     * PayChannel.
     */
    private val aliEntry = Pair(aliChannel.channel, aliChannel)

    val wechatChannel = WechatPayChannel(context).apply { initialize() }
    private val wechatEntry = Pair(wechatChannel.getPayType(), wechatChannel)

    private val walmartChannel = WalmartPayChannel().apply { initialize() }
    private val walmartEntry = Pair(walmartChannel.getPayType(), walmartChannel)

    private val transferChannel = TransPayChannel().apply { initialize() }
    private val transferEntry = Pair(transferChannel.getPayType(), transferChannel)

    private val unionChannel = UnionPayChannel().apply { initialize() }
    private val unionEntry = Pair(unionChannel.getPayType(), unionChannel)

    private val midasChannel = MidasPayChannel().apply { initialize() }
    private val midasEntry = Pair(PayChannel.MIDAS, midasChannel)

    val handlers: Map<PayChannel, PayHandler> = mapOf(
        aliEntry,
        wechatEntry,
        walmartEntry,
        transferEntry,
        unionEntry,
        midasEntry
    )

    /**
     * A null info returns the membership-card handler untouched. Otherwise the Midas handler gets
     * the caller activity and the WeChat handler gets the test-mode flag, and then the handler
     * receives the info.
     */
    fun dispatch(info: PayInfo?, activity: Activity?): PayHandler {
        if (info == null) return walmartChannel
        // Throws if no handler is mapped to info.channel.
        val handler = handlers[info.channel]!!
        if (handler is MidasPayChannel) {
            handler.activity = activity
        }
        if (handler is WechatPayChannel) {
            handler.registered = testMode
        }
        handler.setPayInfo(info)
        return handler
    }

    companion object {
        private var instance: PayManager? = null

        /**
         * Throws a NullPointerException until init has run, and again after reset.
         */
        fun getInstance(): PayManager {
            return instance!!
        }

        fun reset() {
            instance = null
            appContext = null
            userId = ""
            weChatAppId = ""
        }

        val isReady: Boolean
            get() {
                // True only when the init context is an Activity that is not destroyed, the
                // instance exists and the user id is non-empty.
                val activity = appContext?.get() as? Activity
                return (activity != null) && !activity.isDestroyed && (instance != null) && !TextUtils.isEmpty(
                    userId
                )
            }

        private var appContext: WeakReference<Context>? = null
        private var userId: String? = null
        private var weChatAppId: String = ""

        /**
         * Only the first call creates the instance, using the application context; later calls
         * re-initialize the same handlers with the new settings. The context must be an Activity
         * because of the cast made for the Midas SDK.
         */
        fun init(context: Context, weChatAppId: String, userId: String, testMode: Boolean) {
            appContext = WeakReference(context)
            if (instance == null) {
                instance = PayManager(context.applicationContext)
            }
            this.weChatAppId = weChatAppId
            getInstance().testMode = testMode
            this.userId = userId
            getInstance().handlers.forEach {
                val handler = it.value
                handler.initialize()
                if (handler is MidasPayChannel) {
                    handler.initSdk(context as Activity, testMode, userId)
                } else if (handler is WechatPayChannel) {
                    handler.registered = testMode
                }
            }
        }

        fun getWeChatAppId(): String {
            return weChatAppId
        }
    }
}
