/*
 * Helpers for WeChat Pay and WeChat login. It builds the OAuth2 token and user-info request URLs
 * from the fixed APP_ID and APP_KEY. It reports failures to a caller's Handler as messages whose
 * what field is a resource id. It shows a prompt when WeChat is not installed.
 */
package com.mivilor.main.sam.pay.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.sam.pay.R;

/**
 * 微信支付，授权登录帮助类
 */
public class WeiXinHelper {
    /**
     * Request code meant to tag the pay activity's result, so onActivityResult can tell it apart
     * from other results.
     */
    public static final int WXPAY_REQUEST_CODE = 8376;
    public static final int COMMAND_PAY_BY_WX = 5;
    public static final String APP_ID = "";

    public final static String APP_KEY = "";

    /**
     * Builds the authorization-code exchange URL. APP_ID and APP_KEY are inserted as appid and
     * secret, and the code is appended as given, without URL encoding.
     */
    private static String createAuthUrl(String code) {
        return "https://api.weixin.qq.com/sns/oauth2/access_token?"
                + "appid=" + APP_ID
                + "&secret=" + APP_KEY
                + "&code=" + code
                + "&grant_type=authorization_code";
    }

    /**
     * Builds the user-info URL from the token and openid returned by the token exchange.
     */
    private static String createInfoUrl(String access_token, String openid) {
        return "https://api.weixin.qq.com/sns/userinfo?"
                + "access_token=" + access_token
                + "&openid=" + openid;
    }

    /**
     * obtainMessage ties the message to this handler. The handler tells the failures apart by
     * msg.what, which is weixin_oauth_failed here and weixin_get_userinfo_failed in the next
     * method.
     */
    private static void returnErrorCode(Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = R.id.weixin_oauth_failed;
        handler.sendMessage(msg);
    }

    private static void returnErrorCodeForUserInfo(Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = R.id.weixin_get_userinfo_failed;
        handler.sendMessage(msg);
    }

    /**
     * Shows a confirm/cancel dialog asking whether to install WeChat. The cancel button passes a
     * null listener.
     */
    public static void showInstallDialog(Activity activity){
        DialogUtil.showDialog(activity,"提示","您尚未安装微信，是否现在下载安装？", "确定", "取消", new DialogUtil.PositiveButtonClickListener() {
            @Override
            public void setPositiveButton(DialogInterface dialog, int which) {

            }
        }, null);

    }
}
