/*
 * Receives callbacks from the WeChat Open SDK: onCreate hands the launching intent to the SDK,
 * which calls back onReq or onResp. A request carrying app extend info is forwarded as a URL to
 * UrlSchemeDispatchManager. A successful auth response passes its code to one of two login
 * screens, chosen by the response state. A failed response closes the activity. Each forwarding
 * path finishes the activity after starting its target.
 */
package com.tencent.velveren.dev.wxapi

import android.content.Intent
import android.os.Bundle

import cn.velveren.app.base.BaseActivity
import cn.velveren.app.config.AppConfig
import cn.velveren.app.login.LoginActivity
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.utils.binding.AppExitUtils

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.srmsdk.logutil.LogUtil

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The third argument turns on the SDK's signature check.
        val api = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(), true)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        // The type check lets the cast below succeed; a mediaObject of another type becomes null
        // through as?.
        if (req?.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            val wxMsg = req as ShowMessageFromWX.Req
            val wxAppExtendObject = wxMsg.message?.mediaObject as? WXAppExtendObject
            // Blank or missing extInfo does nothing; the activity is finished only inside this
            // branch.
            if (!wxAppExtendObject?.extInfo.isNullOrBlank()) {
                AppExitUtils.record(this, "")
                UrlSchemeDispatchManager.dispatchUrlWithCallback(this, wxAppExtendObject?.extInfo)
                finish()
            }
        }
    }

    override fun onResp(resp: BaseResp?) {
        resp ?: return
        LogUtil.i("onResp: 错误码" + resp.errCode + "错误信息" + resp.errStr)
        // Any code other than ERR_OK, such as a user cancel, only closes the activity.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> wxSuccessful(resp)
            else -> finish()
        }
    }

    private fun wxSuccessful(baseResp: BaseResp?) {
        baseResp ?: return
        when (baseResp) {
            is SendAuth.Resp -> {
                // The state is compared with this string literal: a match opens
                // LoginSelectorActivity, and anything else, null included, opens LoginActivity.
                if ("selector_wx_login_state" == baseResp.state) {
                    //是选择登录返回的
                    wxLoginSelector(baseResp.code)
                } else {
                    wxLogin(baseResp.code)
                }
            }
            is SendMessageToWX.Resp -> {
                // A share result needs nothing beyond success; other successful response types
                // take no action.
                finish()

            }

        }
    }

    /**
     * Both login helpers pass the code under the "wx_code" extra and then finish, so this activity
     * is not left in the back stack.
     */
    private fun wxLoginSelector(wxCode: String) {
        LogUtil.i("wxCode--->$wxCode")
        val intent = Intent(this, LoginSelectorActivity::class.java)
        intent.putExtra("wx_code", wxCode)
        startActivity(intent)
        finish()
    }

    private fun wxLogin(wxCode: String) {
        LogUtil.i("wxCode--->$wxCode")
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("wx_code", wxCode)
        startActivity(intent)
        finish()
    }
}
