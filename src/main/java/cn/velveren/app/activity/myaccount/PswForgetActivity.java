/*
 * Shows a password recovery web page inside a WebView, with a progress dialog while a page loads.
 * loadUrl sets up the client and settings and then loads one fixed address. The client's
 * page-started and page-finished callbacks open and close the dialog through the shared
 * mProgressDialog field.
 */
package cn.velveren.app.activity.myaccount;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.util.DialogUtil;

import java.util.HashMap;

/**
 * 登录界面-忘记密码
 * 
 */
public class PswForgetActivity extends BaseActivity {

    /**
     * 找回密码url
     */
    public static final String FORGET_PSW_URL = "FORGET_PSW_URL";
    /**
     * There is one dialog at a time. showProgressDialog closes any open one before it creates the
     * next.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.myaccount_psw_forget, "找回密码");
        loadUrl();
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        cdata.put("pagename", "我的山姆:忘记密码");
        cdata.put("channel", "我的山姆");
        cdata.put("prop4", "我的山姆");
        cdata.put("prop7", "我的山姆");
        cdata.put("prop8", "我的山姆");
        cdata.put("prop9", "我的山姆");
    }

    private void loadUrl() {
        WebView mWebView = (WebView) findViewById(R.id.psw_forget_webview);
        String url = "https://www.retailer.example/Customer/GetPassword.aspx";
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                    SslError error) {
                // On any SSL error the load is cancelled instead of continued.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgressDialog();
            }
        });

        final WebSettings ws = mWebView.getSettings();
        // JavaScript is enabled for the loaded page.
        ws.setJavaScriptEnabled(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        // 缩放
        if (Build.VERSION.SDK_INT > 10) {
            ws.setBuiltInZoomControls(true);
            ws.setDisplayZoomControls(false); // 隐藏手机自带的放大缩小按钮
        } else {
            ws.setBuiltInZoomControls(true);
        }

        mWebView.loadUrl(url);

    }

    /**
     * Show Progress dialog.
     */
    private void showProgressDialog() {
        // Any exception while closing or showing the dialog is caught and ignored, so page loading
        // goes on without it.
        try {
            closeProgressDialog();
            mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(
                    R.string.loading_message_tip));
            mProgressDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * 关闭progress dialog
     */
    private void closeProgressDialog() {
        try {
            // The dialog is dismissed only if it exists and is showing. This lets the method be
            // called both on page finish and before each new dialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

}
