/*
 * Hosts a third-party ("union") sign-in page in a WebView and turns its redirect back into a
 * signed-in customer. The WebView client checks each navigation. When a URL on the same host as
 * the starting "url" extra carries token, customerid and customername parameters, cookies are
 * wiped, loading stops and the query string is parsed. The token and name are stored, then an
 * async call fetches the customer's details. These are saved before control goes either to a
 * listener passed in the intent or to the screen recorded before login.
 */
package cn.velveren.app.activity.myaccount;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.LoginStackUtil;
import cn.velveren.app.util.MyAsyncTask;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LoginUnionWebViewActivity extends BaseActivity {
    WebView mWebView;
    /**
     * Both the callback and its parameter bundle come from the launching intent; if the listener
     * is null, loginForward redirects through BaseApp instead.
     */
    CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;
    Bundle mOnCheckLoginParamsBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化视图
        putContentView(R.layout.myaccount_login_union_web_view,
                R.string.myaccount_login_union_web_view_title);
        mWebView = (WebView) findViewById(R.id.webView1);
        configWebView();

        mOnCheckLoginListener = (CustomerAccountManager.OnCheckLoginListener) getIntent().getParcelableExtra(
                "INTENT_ONLOGIN_SUCCESSFULLY_CALLBACK");
        mOnCheckLoginParamsBundle = (Bundle) getIntent().getParcelableExtra(
                "INTENT_ONLOGIN_CALLBACK_PARAMS");
        // 设置页面标题
        setPageTitle("正在加载...");

        // 获取联盟登录页地址
        String url = getIntent().getStringExtra("url");
        
        // The same "url" extra is read again by isUnionCallback to get the allowed host, so it
        // must remain in the intent.
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only when there is none does it pop the login
        // stack and close the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            LoginStackUtil.removeTop();
            super.onBackPressed();
        }
    }

    /** 配置 webView */
    @SuppressLint("SetJavaScriptEnabled")
    private void configWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setSupportZoom(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so a page with an SSL error is never
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The callback is checked here and in onPageStarted, because WebView does not call
                // shouldOverrideUrlLoading for loads started by loadUrl itself.
                if (isUnionCallback(url)) {
                    // 清除 web view session
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    // Wiping every cookie drops the web session, so the next union login starts
                    // without the previous one.
                    cookieManager.removeAllCookie();
                    view.stopLoading();

                    processLoginCallback(url);
                } else {
                    showProgressDialog();
                    view.loadUrl(url);
                }
                // Returning true stops WebView from loading the URL itself: ordinary URLs were
                // loaded explicitly above, and callback URLs are not loaded at all.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.i("union_login", url);
                // 拦截联盟登录后的 web site 回调 url
                if (isUnionCallback(url)) {
                    // 清除 web view session
                    CookieSyncManager.createInstance(getApplicationContext());
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    view.stopLoading();

                    processLoginCallback(url);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // The dialog opened in shouldOverrideUrlLoading is closed only when progress
                // reaches 100.
                if (progress == 100) {
                    closeProgressDialog();
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A null or empty title keeps the current one, such as the loading placeholder.
                if (title != null && title.length() > 0) {
                    setPageTitle(title);
                }
            }
        });
    }

    private void processLoginCallback(String url) {
        int questionMarkIndex = url.indexOf("?");
        String params = url.substring(questionMarkIndex + 1);

        String[] arr = params.split("&");

        // A missing key leaves its empty string, which is still saved. For a repeated key the last
        // one wins, and only customername is URL-decoded.
        String token = "";
        String customerID = "";
        String customerName = "";

        for (String item : arr) {
            if (item.startsWith("token=")) {
                token = item.substring("token=".length());
            } else if (item.startsWith("customerid=")) {
                customerID = item.substring("customerid=".length());
            } else if (item.startsWith("customername=")) {
                String s = item.substring("customername=".length());
                try {
                    customerName = URLDecoder.decode(s, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    customerName = "";
                }
            }
        }

        // Name and token are stored before the customer fetch starts, even if that fetch later
        // returns nothing.
        BaseApp.instance().saveUnionCustomerName(customerName);
        CustomerAccountManager.getInstance().setAuthenticationKey(token);

        // 从服务端加载用户详细信息，并使用联盟登录传回的昵称
        getCustomerInfoFromService(customerID, customerName);
    }
    
    private Boolean isUnionCallback(String url) {
        // Only the login host this screen loaded may hand back the signed-in customer.
        String loginHost = Uri.parse(getIntent().getStringExtra("url")).getHost();
        // The three names may match anywhere in the URL, including the path, and the host must
        // equal the starting URL's host ignoring case. A null starting host always gives false.
        return (url.contains("token=") && url.contains("customerid=") && url.contains("customername=")
                && loginHost != null && loginHost.equalsIgnoreCase(Uri.parse(url).getHost()));
    }

    private void getCustomerInfoFromService(final String customerID, final String thirdName) {
        new MyAsyncTask<CustomerInfo>(this) {
            @Override
            public CustomerInfo callService() throws IOException, JsonParseException, BizException,
                    ServiceException {
                // callService does the network work; its result is passed to onLoaded.
                return new MyAccountService().getCustomerInfo(customerID);
            }

            @Override
            public void onLoaded(CustomerInfo result) throws Exception {
                // On a null result the token and name stay saved, no customer is stored and the
                // screen stays open.
                if (result != null) {
                    // The service's name is replaced by the nickname from the callback URL.
                    result.setName(thirdName);
                    saveLoginResultInfoToLocalStore(result);
                    loginForward(result);
                }
            }
        }.execute();
    }

    private void saveLoginResultInfoToLocalStore(CustomerInfo customerInfo) {
        CustomerAccountManager.getInstance().setCustomer(customerInfo);
    }

    private void loginForward(CustomerInfo customerInfo) {
        // The login activity stack is cleared before either path continues.
        LoginStackUtil.finishAll();

        if (mOnCheckLoginListener != null) {
            // The listener receives the fetched customer and the bundle from the intent, then this
            // screen closes.
            if (customerInfo != null)
                mOnCheckLoginListener.OnLogined(customerInfo, mOnCheckLoginParamsBundle);

            this.finish();
        } else { // 直接从启动页进入登录页的情况
            // 根据登录之前想要访问的模块重定向
            Class<?> loginBeforeCls = BaseApp.instance().getLoginBeforeCls();
            Bundle loginBundle = BaseApp.instance().getLoginBundle();

            // With no recorded destination, the user goes to MyAccountActivity.
            if (loginBeforeCls == null) {
                loginBeforeCls = MyAccountActivity.class;
            }

            // The recorded class is reset so a later login does not reuse it; the bundle is
            // cleared only when present.
            BaseApp.instance().setLoginBeforeCls(null);

            if (loginBundle != null) {
                BaseApp.instance().setLoginBundle(null);
                IntentUtil.redirectToNextActivity(this, loginBeforeCls, loginBundle);
            } else {
                IntentUtil.redirectToNextActivity(this, loginBeforeCls);
            }

            this.finish();
        }
    }
    
    private ProgressDialog mProgressDialog;
    
    private void showProgressDialog() {
        try {
            // The dialog is created once and reused, and any exception from creating or showing it
            // is ignored.
            if (mProgressDialog == null) {
                mProgressDialog = DialogUtil.getProgressDialog(this, "数据载入中，请稍候！");
            }
            mProgressDialog.show();
        } catch (Exception ex) {
        }
    }

    private void closeProgressDialog() {
        try {
            // Dismissing only a showing dialog makes repeated progress-100 calls harmless.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }
}
