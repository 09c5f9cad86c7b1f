/*
 * Receives WeChat payment results. onCreate fixes the orientation, creates the SDK API with the
 * pay app id and hands the intent to it; onNewIntent does the same for intents delivered to an
 * existing instance. onResp maps a pay response's error code to the success, cancel or error
 * callback of PayManager's wechatChannel and then closes the activity.
 */
package com.tencent.velveren.dev.wxapi

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.velveren.app.manager.pay.PayManager

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.srmsdk.logutil.LogUtil

import java.lang.reflect.Method

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    /**
     * Asks the platform, through reflection on internal attribute and method names, whether this
     * activity's theme is translucent or floating; any reflection failure is logged and yields
     * false.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // The field is static, so get takes null as its receiver.
            val styleableRes: IntArray = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val ta: TypedArray = this.obtainStyledAttributes(styleableRes)
            try {
                // The method is not part of the public API, so it is looked up by name and invoked
                // statically with the theme's attributes.
                val m: Method = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                m.isAccessible = true
                isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                m.isAccessible = false
            } finally {
                ta.recycle()
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return isTranslucentOrFloating
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Orientation is left unspecified only on API 26 with a translucent or floating theme,
        // since that release rejects a fixed orientation for such activities; everywhere else the
        // screen is locked to portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        api = WXAPIFactory.createWXAPI(this, PayManager.getWeChatAppId())
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current; api is already set here because onCreate runs before
        // onNewIntent.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp) {
        //请求的类型baseResp.getType()：ConstantsAPI.COMMAND_PAY_BY_WX
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 根据baseResp.errCode返回结果做出相应的处理
            val errCode: Int = baseResp.errCode
            val payManager = PayManager.getInstance()
            // 0 maps to success, -2 to cancel, and every other code to error.
            when (errCode) {
                0 -> payManager.wechatChannel.onSuccess()
                -2 -> payManager.wechatChannel.onCancel()
                else -> payManager.wechatChannel.onError()
            }
            // Only pay responses finish the activity; other response types leave it open.
            finish()
        }
    }

    /**
     * Requests from WeChat are ignored.
     */
    override fun onReq(baseReq: BaseReq) {}

}
