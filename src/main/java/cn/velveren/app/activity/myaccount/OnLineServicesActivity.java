/*
 * Shows an online customer-service chat page in a WebView, with a progress dialog while each page
 * loads. setPageLoadData adds page-tracking fields, including the current customer's name and
 * member type. The WebViewClient subclass opens and closes the dialog from page load callbacks.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;

import java.util.HashMap;

public class OnLineServicesActivity extends BaseActivity {
    public final static String FORGET_PSW_URL = "FORGET_PSW_URL";
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.myaccount_online_customer_service, "在线客服");
        loadUrl();
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        CustomerInfo customerInfo = CustomerAccountManager.getInstance().getCustomer();
        String customerName = "";
        String samsMemeberTypeStr = "";
        if (customerInfo != null) {
            customerName = customerInfo.getName();
            samsMemeberTypeStr = customerInfo.getSamsMemberTypeStr();
        }
        cdata.put("pagename", "我的山姆:在线客服");
        cdata.put("channel", "我的山姆");
        cdata.put("prop4", "我的山姆");
        cdata.put("prop7", "我的山姆");
        cdata.put("prop8", "我的山姆");
        cdata.put("prop9", "我的山姆");
        cdata.put("prop25", customerName);
        cdata.put("evar6", samsMemeberTypeStr);
    }

    private void loadUrl() {
        WebView onLineServices = (WebView) findViewById(R.id.online_service_webview);
        String url = "http://chat32.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&prechatinfoexist=1&subject=%E6%89%8B%E6%9C%BAAPP%E5%92%A8%E8%AF%A2";
        // JavaScript is enabled so the chat page's scripts can run.
        onLineServices.getSettings().setJavaScriptEnabled(true);
        onLineServices.setWebViewClient(new webViewC());
        onLineServices.loadUrl(url);
    }

    private class webViewC extends WebViewClient {

        // 网页开始加载
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start creates a new dialog, so any dialog still showing is closed first;
            // otherwise it would stay on screen once mProgressDialog points to the new one.
            closeProgressDialog();
            showProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            closeProgressDialog();
        }
    }

    private void showProgressDialog() {
        // Any exception from creating or showing the dialog is ignored, so a dialog failure never
        // stops the page loading.
        try {
            mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.loading_message_tip));
            mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    private void closeProgressDialog() {
        // Dismisses only a dialog that exists and is showing; exceptions are ignored as well.
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
