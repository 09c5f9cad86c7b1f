/*
 * Runs the online payment step for an order. The order fields arrive as URL parameters of the
 * launching intent, are copied into a MyyhdOnLinePayInputVo, and are sent through
 * ApiUtil.getPayUrlByOrderCode. The reply reaches handleMessage, which takes one of two routes. If
 * a payment URL came back, it is loaded into a WebView that already holds login cookies and
 * exposes this activity to scripts as "android". If there is no URL and the gateway is alipay, the
 * Alipay SDK PayTask runs on a worker thread and posts its result back to the same handler.
 * Finish-page URLs, calls to toandroid, SDK result codes, Back or home presses and activity
 * results all end in gotoPaySucceedActivity or gotoPayFailedActivity, and each of those opens its
 * result screen once and finishes.
 */
package com.mivilor.main.sam.pay.bank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.actionbarsherlock.view.MenuItem;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.pay.PayCheckoutMemberShipFinishActivity;
import com.mivilor.main.sam.pay.R;
import com.mivilor.main.sam.pay.api.ApiUtil;
import com.mivilor.main.sam.pay.api.PayTracker;
import com.mivilor.main.sam.pay.vo.MyMobileOrderVo;
import com.mivilor.main.sam.pay.vo.MyyhdOnLinePayInputVo;
import com.mivilor.main.sam.pay.vo.MyyhdServiceResult;
import com.mivilor.main.sam.pay.vo.PayResult;
import com.mivilor.main.sam.pay.vo.SamMyOnlinePaymentUrlOutputVo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * handler, getUrlParam, getUrlIntent, register, showProgress, cancelProgress and mTitleName are
 * not declared here and come from MainActivity. handleMessage tells resource-id message codes
 * apart from the plain ALIPAY_SDK_PAY_FLAG code.
 */
public class WapOnlinePayActivity extends MainActivity {

    public static final int REQUEST_CODE_WAPONLINE_PAY = 200;
    private ProgressBar webViewProgress;
    private WebView wappageWebView;
    /**
     * Payment page URL from the pay-URL reply. handlerMyyhdPayUrlVo sets it before calling
     * initLayout, so loadWapUrl can read it.
     */
    private String WAPURL;
    /**
     * Becomes true once a returned URL has been loaded. This stops the order-detail reply in
     * handleMessage from calling initLayout a second time.
     */
    private boolean isUrlLoaded = false;
    /**
     * URL parameters of the launching intent, read in handleIntent. gotoPaySucceedActivity adds
     * keys to this same map and passes all of it on.
     */
    private HashMap<String, String> paramsMap;
    private String token;
    private MyyhdOnLinePayInputVo mInputVo;
    /**
     * Reason text taken from a failure finish URL in onPageStarted, already URL-decoded. It stays
     * null when decoding fails.
     */
    private String errorMsg;
    /**
     * Order detail from the order_getorderdetailbyorderidex reply. toandroid("2") reads its id and
     * code to open the order detail screen.
     */
    private MyMobileOrderVo orderV2;
    /**
     * Both flags come from intent parameters. They choose the result screen and the extra
     * parameters it receives.
     */
    private boolean isMembershipOrder = false;
    private boolean isCheckOut = false;
    /**
     * Gateway code from the pay-URL reply. A value of "chinapay", in any letter case, makes
     * loadWapUrl build its own URL from chinaPayUrl instead of using WAPURL.
     */
    private String gatewayCodeGet;
    //银联支付地址
    private static final String chinaPayUrl = "http://my.store.example/sam/payment/getPayUrlAndGoPay.do";
    private CookieManager cookieManager;
    private int cookiesCount = -1;
    /**
     * Each guard lets its result screen start at most once. onResume clears both, so a later
     * outcome can start a screen again after the user comes back.
     */
    private boolean hasGoToSucceed = false;
    private boolean hasGoToFailed = false;

    /**
     * URL_HOST is the cookie domain for initCookie, and COOKIE_DOMAIN is the one for
     * initCookiesForWebView.
     */
    private static final String URL_HOST = "http://.mall.example";
    private static final String COOKIE_DOMAIN = "http://.store.example";

    /**
     * Message code the Alipay worker thread posts its raw result string under. handleMessage
     * checks it after the resource-id codes.
     */
    private static final int ALIPAY_SDK_PAY_FLAG = 1;
    /**
     * Set from the SDK result code in handleMessage: both true on "9000", and both false on a
     * failure code.
     */
    private boolean isPaySucc;
    private boolean isFullPayment;
    private IWXAPI mWXApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cookies are written before any page can load. handleIntent must run before the gateway
        // check, because mInputVo stays null until handleIntent creates it.
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.pay_waponlinepay);
        setActionBar();

        register("com.mivilor.main.event.EVENT_LOGIN");
        initViews();
        initCookiesForWebView();

        mWXApi = WXAPIFactory.createWXAPI(this, "");
        mWXApi.registerApp("");
        handleIntent();
        // If the gateway is wechat and the WeChat app is not installed, no pay URL is requested.
        // Confirm opens a download page in the in-app web screen, and Cancel leaves as a failed
        // payment.
        if ("wechat".equals(mInputVo.getGatewayCode()) && !mWXApi.isWXAppInstalled()) {
            DialogUtil.showDialog(this, "提示", "您尚未安装微信，是否现在下载安装？", "确定",
                    "取消",
                    new DialogUtil.PositiveButtonClickListener() {
                        @Override
                        public void setPositiveButton(DialogInterface dialog, int which) {
                            HashMap<String, String> paraMap = new HashMap<String, String>();
                            paraMap.put("url", "http://weixin.qq.com");
                            paraMap.put("title", "下载微信");
                            Intent intent = getUrlIntent("sam://web", "yhd://waponlinepay", paraMap);
                            startActivity(intent);
                        }
                    }, new DialogUtil.NegativeButtonClickListener() {
                        @Override
                        public void setNegativeButton(DialogInterface dialog, int which) {
                            gotoPayFailedActivity();
                        }
                    });
            return;
        } else {
            showProgress();
            // The reply comes back to handleMessage under the code R.id.pay_getPayUrlByOrderCode.
            // The progress shown here is hidden later by onPageFinished, or by
            // handlerMyyhdPayUrlVo when the reply holds no VO.
            ApiUtil.getPayUrlByOrderCode(handler, R.id.pay_getPayUrlByOrderCode, mInputVo);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears both guards each time the screen becomes visible again, for example after
        // returning from the WeChat download page.
        hasGoToSucceed = false;
        hasGoToFailed = false;
    }

    @Override
    public void onEvent(final String event, final Bundle bundle) {
        super.onEvent(event, bundle);
        if (event.equals("com.mivilor.main.event.EVENT_LOGIN")) {
            // Reads the current login token again whenever the login event registered in onCreate
            // arrives.
            this.token = UserInfo.getToken();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void handleIntent() {
        // A key is copied only when its value is non-empty. Numeric keys go through Long.parseLong
        // or Integer.parseInt, which throw NumberFormatException on non-numeric text such as
        // "12a".
        paramsMap = getUrlParam();
        mInputVo = new MyyhdOnLinePayInputVo();
        if (!TextUtils.isEmpty(paramsMap.get("orderCode"))) {
            // The same order code is used as both the order code and the trade number.
            mInputVo.setOrderCode(paramsMap.get("orderCode"));
            mInputVo.setTradeNo(paramsMap.get("orderCode"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("orderId"))) {
            mInputVo.setOrderId(Long.parseLong(paramsMap.get("orderId")));
        }
        if (!TextUtils.isEmpty(paramsMap.get("orderType"))) {
            mInputVo.setOrderType(Integer.parseInt(paramsMap.get("orderType")));
        }

        // The appId is first built from merchantId and then replaced by an explicit appId if one
        // is given. For example, merchantId=5 alone gives "SAM_5", while merchantId=5 with appId=X
        // gives "X".
        if (!TextUtils.isEmpty(paramsMap.get("merchantId"))) {
            mInputVo.setAppId("SAM_" + paramsMap.get("merchantId"));
        }

        if (!TextUtils.isEmpty(paramsMap.get("appId"))) {
            mInputVo.setAppId(paramsMap.get("appId"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("busiType"))) {
            mInputVo.setBusiType(Integer.parseInt(paramsMap.get("busiType")));
        }

        if (!TextUtils.isEmpty(paramsMap.get("gatewayCode"))) {
            mInputVo.setGatewayCode(paramsMap.get("gatewayCode"));
        }

        if (!TextUtils.isEmpty(paramsMap.get("gatewayId"))) {
            mInputVo.setGatewayId(Integer.parseInt(paramsMap.get("gatewayId")));
        }

        if (!TextUtils.isEmpty(paramsMap.get("amount"))) {
            mInputVo.setAmount(paramsMap.get("amount"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("deliveryFee"))) {
            mInputVo.setDeliveryFee(paramsMap.get("deliveryFee"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("travelBaggageTax"))) {
            mInputVo.setTravelBaggageTax(paramsMap.get("travelBaggageTax"));
        }
        if (!TextUtils.isEmpty(paramsMap.get("isMembershipOrder"))) {
            // Boolean.parseBoolean is true only for "true" in any letter case. Any other non-empty
            // text, such as "1", gives false.
            this.isMembershipOrder = Boolean.parseBoolean(paramsMap.get("isMembershipOrder"));
        }

        if (!TextUtils.isEmpty(paramsMap.get("isCheckOut"))) {
            this.isCheckOut = Boolean.parseBoolean(paramsMap.get("isCheckOut"));
        }
    }

    /**
     * 为 URL_HOST 域写入登录相关 cookie
     */
    private void initCookie() {
        // Writes the same login cookies as initCookiesForWebView, but for URL_HOST, and without
        // the city, address, guid or tracking cookies.
        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();//通过单例获得cookie管理
        cookieManager.setAcceptCookie(true);
        String domain = URL_HOST;

        try {
            // The client info is URL-encoded before it goes into the cookie value. On an encoding
            // exception only the stack trace is printed, and the remaining cookies are still
            // written.
            cookieManager.setCookie(domain, String.format("clientinfo=%s;", URLEncoder.encode(AppContext.getClientInfo().toString(), "utf8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String usertoken = UserInfo.getToken();
        String platform = AppContext.getClientInfo().getClientSystem();
        String provinceid = String.valueOf(Settings.getProvinceId());
        String sessionid = Settings.getSessionValue();
        String frameworkver = "v1.0";
        // If the intent has no "from" parameter, concatenation turns the null into the literal
        // cookie "from=null". The same holds for a null token or session value.
        String from = getUrlParam().get("from");
        cookieManager.setCookie(domain, "usertoken=" + usertoken);
        cookieManager.setCookie(domain, "ut=" + usertoken);
        cookieManager.setCookie(domain, "platform=" + platform);
        cookieManager.setCookie(domain, "provinceid=" + provinceid);
        cookieManager.setCookie(domain, "provinceId=" + provinceid);
        cookieManager.setCookie(domain, "sessionid=" + sessionid);
        cookieManager.setCookie(domain, "frameworkver=" + frameworkver);
        cookieManager.setCookie(domain, "from=" + from);

        Lg.d("write cookie", platform, provinceid, frameworkver, from);
        // Pushes the cookies written above to persistent storage, so the WebView sends them with
        // later requests.
        CookieSyncManager.getInstance().sync();
    }

    private void initCookiesForWebView() {
        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();//通过单例获得cookie管理
        cookieManager.setAcceptCookie(true);
        String domain = COOKIE_DOMAIN;

        try {
            // clientinfo is URL-encoded so that separators in the client info text cannot break
            // the cookie value. A failure is only logged.
            cookieManager.setCookie(domain, String.format("clientinfo=%s;", URLEncoder.encode(AppContext.getClientInfo().toString(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String usertoken = UserInfo.getToken();
        String platform = AppContext.getClientInfo().getClientSystem();
        String provinceid = String.valueOf(Settings.getProvinceId());
        String cityid = String.valueOf(Settings.getCityId());
        String sessionid = Settings.getSessionValue();
        String frameworkver = "v1.0";
        String from = getUrlParam().get("from");
        String guid = AppContext.getClientInfo().getDeviceCode();
        Settings.getSessionValue();
        long currentTimeMillis = System.currentTimeMillis();
        long savedTime = Settings.getH5SavedTime();
        // Tracking cookies are copied only if the stored H5 time is less than 24 × 60 × 60 × 1000
        // = 86,400,000 ms old. A value saved 23 hours ago is copied, one saved 25 hours ago is
        // skipped, and an empty value is never written.
        if (currentTimeMillis - savedTime < 24 * 60 * 60 * 1000) {
            String b_tu = Settings.getH5OpenTrackeru();
            Settings.getH5OpenKeyword();

            String websiteid = Settings.getH5OpenWebsiteid();

            String uid = Settings.getH5OpenUid();
            if (!TextUtils.isEmpty(b_tu))
                cookieManager.setCookie(domain, "tracker_u=" + b_tu);
            if (!TextUtils.isEmpty(websiteid))
                cookieManager.setCookie(domain, "website_id=" + websiteid);
            if (!TextUtils.isEmpty(uid))
                cookieManager.setCookie(domain, "uid=" + uid);
        }
        cookieManager.setCookie(domain, "usertoken=" + usertoken);
        cookieManager.setCookie(domain, "ut=" + usertoken);
        cookieManager.setCookie(domain, "platform=" + platform);
        cookieManager.setCookie(domain, "provinceid=" + provinceid);
        cookieManager.setCookie(domain, "cityid=" + cityid);
        // The address id is built as province_city_0. For example, province 2 and city 3 give
        // "2_3_0", and it is written under both spellings of the key.
        cookieManager.setCookie(domain, "addressid=" + provinceid + "_" + cityid + "_" + 0);
        cookieManager.setCookie(domain, "addressId=" + provinceid + "_" + cityid + "_" + 0);
        cookieManager.setCookie(domain, "provinceId=" + provinceid);
        cookieManager.setCookie(domain, "sessionid=" + sessionid);
        cookieManager.setCookie(domain, "guid=" + guid);
        cookieManager.setCookie(domain, "frameworkver=" + frameworkver);
        cookieManager.setCookie(domain, "from=" + from);

        Lg.d("write cookie", platform, provinceid, frameworkver, from);
        CookieSyncManager.getInstance().sync();
    }

    private void initWebViewSettings() {
        // JavaScript and DOM storage are turned on because the payment pages run scripts and call
        // the "android" bridge.
        WebSettings webSettings = wappageWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // "/samandroid" is appended to the platform's default user agent, so servers see it on
        // every request from this WebView.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "/" + "samandroid");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(this.getCacheDir().getPath());

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API level 21, so older devices keep their platform
        // default here.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    private void initLayout() {
        // Sets the title and then loads the page. It is called from handlerMyyhdPayUrlVo, and from
        // the order-detail reply while no URL has been loaded yet.
        mTitleName.setText(R.string.order_paymethod_online_title);
        loadWapUrl();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    private void loadWapUrl() {
        // The bridge and both clients are installed before loadUrl, so the first page can already
        // call toandroid and is already seen by onPageStarted.
        showProgress();
        initWebViewSettings();

        wappageWebView.requestFocus();
        // Exposes the public @JavascriptInterface methods of this activity to page scripts as
        // window.android. Of these, only toandroid is declared in this class.
        wappageWebView.addJavascriptInterface(this, "android");
        wappageWebView.setWebChromeClient(new MyWebChromeClient());
        wappageWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                cancelProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Lg.d("支付回调url=========>>>>>" + url);
                // Runs at the start of every navigation. Only the payment-finish URL is acted on,
                // and its paymentStatus text is checked in this order: 3 means failure, 2 means
                // success, and 1 only closes the screen.
                if (url.contains("my.store.example/sam/payment/paymentFinish.do")) {

                    if (url.contains("paymentStatus=3")) {
                        // The reason is the text between "errorMsg=" and the next "&", then
                        // URL-decoded. For example, "paymentStatus=3&errorMsg=a%20b&k=v" gives
                        // "a%20b", which decodes to "a b".
                        int errorIndex = url.indexOf("errorMsg=");
                        if (errorIndex > -1) {
                            errorMsg = url.substring(errorIndex + "errorMsg=".length());
                            if (errorMsg.contains("&")) {
                                int andIndex = errorMsg.indexOf("&");
                                if (andIndex > -1)
                                    errorMsg = errorMsg.substring(0, andIndex);
                            }
                            try {
                                errorMsg = URLDecoder.decode(errorMsg, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                errorMsg = null;
                            }
                            Lg.d("errorMsg", errorMsg);
                        }
                        // The failure is tracked before the result screen starts.
                        // gotoPayFailedActivity finishes the activity itself, and its guard keeps
                        // a second call from starting another screen.
                        PayTracker.trackGeneralpaymentFailed();
                        gotoPayFailedActivity();
                        finish();
                    } else if (url.contains("paymentStatus=2")) {
                        gotoPaySucceedActivity();
                        PayTracker.trackPaySuccess();
                        finish();
                    } else if (url.contains("paymentStatus=1")) {
                        finish();
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL loads in this same WebView and true is returned. Links and redirects
                // stay in the app, and each step passes through onPageStarted, where the finish
                // URL is detected.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        Lg.d("WAPURL", WAPURL);
        // For chinapay the URL is chinaPayUrl + "?orderCode=" + the "orderId" entry of payUrlInfo
        // + "&gatewayCode=chinapay". For example, an orderId of 123 gives
        // "?orderCode=123&gatewayCode=chinapay".
        if (gatewayCodeGet != null && gatewayCodeGet.equalsIgnoreCase("chinapay")) {
            StringBuilder cbUrl = new StringBuilder(chinaPayUrl).append("?orderCode=").append(payUrlInfo.get("orderId")).append("&gatewayCode=chinapay");
            wappageWebView.loadUrl(cbUrl.toString());
        } else {
            wappageWebView.loadUrl(WAPURL.toString());
        }
    }

    @JavascriptInterface
    public void toandroid(String date) {
        if ("1".equals(date)) {
            gotoPaySucceedActivity();
        } else if ("2".equals(date)) {
            if (orderV2 != null) {
                HashMap<String, String> para = new HashMap<String, String>();
                para.put("orderId", String.valueOf(orderV2.getOrderId()));
                para.put("orderCode", String.valueOf(orderV2.getOrderCode()));
                Intent intent = getUrlIntent("sam://orderDetail", "sam://waponlinepay", para);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else if ("0".equals(date)) {
            UiUtil.showToast("支付失败");
            finish();
        }
    }

    private void gotoPaySucceedActivity() {
        // Membership orders go to their own finish screen. Other orders go to the pay-completed
        // route with every original intent parameter, plus needPay, paySucceed and the order code.
        if (!hasGoToSucceed) {
            if (isMembershipOrder) {
                Intent intent = new Intent(this, PayCheckoutMemberShipFinishActivity.class);
                startActivity(intent);
            } else {
                paramsMap.put("needPay", "true");
                paramsMap.put("orderCode", mInputVo.getOrderCode());
                paramsMap.put("paySucceed", "true");
                final Intent intent = getUrlIntent("sam://paycompleted", "sam://waponlinepay", paramsMap);
                startActivity(intent);
            }
            finish();
            // finish() only marks the activity for closing and does not return, so the guard is
            // still set after the screen has started.
            hasGoToSucceed = true;
        }
    }


    private void gotoPayFailedActivity() {
        if (!hasGoToFailed) {
            // Unlike the success path, this sends a new map rather than the intent parameters. It
            // includes the whole input VO as gson JSON under onlinePayInputVo.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderCode", mInputVo.getOrderCode());
            params.put("needPay", "true");
            params.put("paySucceed", "false");
            params.put("onlinePayInputVo", DataHelper.gson.toJson(mInputVo));
            if (isMembershipOrder) {
                // isCheckOut is passed on only for membership orders. Other orders never receive
                // it, even when their intent set it.
                if (isCheckOut) {
                    params.put("isCheckOut", "true");
                }
                params.put("isMembershipOrder", "true");
            }
            final Intent intent = getUrlIntent("sam://paycompleted", "sam://waponlinepay", params);
            startActivity(intent);

            finish();
            hasGoToFailed = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as a failed payment. The key still goes to super, and the hasGoToFailed
            // guard keeps a second failure screen from starting.
            gotoPayFailedActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            gotoPayFailedActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Handles the order-detail reply. The page is loaded from here only if the order carries a
        // gateway id and no URL has been loaded yet.
        if (msg.what == R.id.order_getorderdetailbyorderidex) {
            ResultVO<MyyhdServiceResult<MyMobileOrderVo>> rvo = (ResultVO<MyyhdServiceResult<MyMobileOrderVo>>) msg.obj;
            if (rvo != null)
                orderV2 = rvo.getData().getResult();
            cancelProgress();
            // 判断返回支付地址信息
            if (orderV2 != null && orderV2.getGatewayId() != null && isUrlLoaded != true) {
                initLayout();
            }
        } else if (msg.what == R.id.pay_getPayUrlByOrderCode) {
            // A null reply object is ignored. A reply without data shows the server's message, or
            // a generic network message when that is empty, and then closes the screen.
            if (msg.obj != null) {
                ResultVO<MyyhdServiceResult<SamMyOnlinePaymentUrlOutputVo>> result = (ResultVO<MyyhdServiceResult<SamMyOnlinePaymentUrlOutputVo>>) msg.obj;
                if (result.isOKHasData()) {
                    handlerMyyhdPayUrlVo(result.getData().getResult());
                } else if (!TextUtils.isEmpty(result.getRtn_msg())) {
                    UiUtil.showToast(result.getRtn_msg());
                    finish();
                } else {
                    UiUtil.showToast("网络异常，请稍后重试~");
                    finish();
                }

            }
        } else if (msg.what == ALIPAY_SDK_PAY_FLAG) {
            // PayResult splits the raw SDK string into a status and a result. "9000" goes to
            // success, "8000" only shows a toast and stays on this screen, and every other code
            // counts as failure.
            PayResult payResult = new PayResult((String) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000")) {
                isPaySucc = true;
                isFullPayment = true;
                UiUtil.showToast("支付成功");
                gotoPaySucceedActivity();
            } else {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    UiUtil.showToast("支付结果确认中");
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    UiUtil.showToast("支付失败");
                    isPaySucc = false;
                    isFullPayment = false;
                    // 带有 mobileProdInfo 时仍跳转到成功页
                    String mobileProdInfo = paramsMap.get("mobileProdInfo");
                    // A non-empty mobileProdInfo intent parameter turns a failed SDK result into
                    // the success route. If it is missing or empty, the result goes to the failure
                    // route.
                    if (mobileProdInfo != null && !"".equals(mobileProdInfo)) {
                        gotoPaySucceedActivity();
                    } else {
                        gotoPayFailedActivity();
                    }
                }
            }
        }
        // Called for every message, so MainActivity still sees the codes handled above.
        super.handleMessage(msg);
    }

    @Override
    public void initViews() {
        webViewProgress = (ProgressBar) findViewById(R.id.webviewprogressbar);
        wappageWebView = (WebView) findViewById(R.id.wappageWebView);
    }

    /**
     * Map form of the reply's pay info. Only the chinapay branch of loadWapUrl reads it, through
     * its "orderId" entry.
     */
    private Map<String, String> payUrlInfo;

    @SuppressWarnings("unchecked")
    private void handlerMyyhdPayUrlVo(SamMyOnlinePaymentUrlOutputVo myyhdPayUrlVo) {

        // A non-empty URL leads to the WebView route. An empty URL with the alipay gateway leads
        // to the SDK route. An empty URL with any other gateway does nothing further. A null VO
        // only hides the progress.
        if (myyhdPayUrlVo != null) {
            if (!TextUtils.isEmpty(myyhdPayUrlVo.getUrl())) {
                WAPURL = myyhdPayUrlVo.getUrl();
                payUrlInfo = (Map<String, String>) myyhdPayUrlVo.getPayUrlInfo();
                gatewayCodeGet = myyhdPayUrlVo.getGatewayCode();
                initLayout();
                // Set after initLayout has started the load, which stops the order-detail reply
                // from loading the page again.
                isUrlLoaded = true;
            } else {
                // A final local is needed because the anonymous thread reads it. For the SDK route
                // it holds the order string and is cast to String, and it hides the payUrlInfo
                // field inside this branch.
                final Object payUrlInfo = myyhdPayUrlVo.getPayUrlInfo();
                String gatewayCode = myyhdPayUrlVo.getGatewayCode();
                if ("alipay".equals(gatewayCode)) {
                    Thread payThread = new Thread() {
                        @Override
                        public void run() {
                            // PayTask.pay blocks until the payment UI returns, so it runs on its
                            // own thread. Its result reaches the main thread only through handler
                            // as an ALIPAY_SDK_PAY_FLAG message.
                            PayTask alipay = new PayTask(WapOnlinePayActivity.this);
                            String result = alipay.pay((String) payUrlInfo, true);
                            Message msg = new Message();
                            msg.what = ALIPAY_SDK_PAY_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };
                    payThread.start();
                }
            }
        } else {
            cancelProgress();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 8376 is handled. RESULT_OK goes to the success route, and any other
        // result code, including a cancel, goes to the failure route.
        switch (requestCode) {
            // 支付页面返回结果
            case 8376:
                if (resultCode == RESULT_OK) {
                    UiUtil.showToast("支付成功");
                    gotoPaySucceedActivity();
                } else {
                    UiUtil.showToast("支付失败");
                    gotoPayFailedActivity();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows page alert, confirm and prompt calls as native AlertDialogs, and drives the thin
     * progress bar above the WebView.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog cannot be cancelled and its key listener consumes every key, including
            // Back. Only the button closes it. Returning true tells the WebView the alert has been
            // handled here.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();// 确定按钮未绑定事件，这里直接confirm
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The page's confirm() waits until the JsResult is resolved. Confirm resolves it with
            // confirm(), while Cancel and the cancel listener resolve it with cancel(). The key
            // listener consumes Back and every other key.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });

            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v("onJsConfirm", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });

            AlertDialog dialog = b.create();
            dialog.show();
            return true;// 因为上面直接进行了处理所以return值为true
        }

        /**
         * 此方法中message参数传过来的是提示框要显示的内容 defaultValue参数传过来的是提示框中输入框的默认内容
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            // The input box starts with defaultValue. Confirm returns the edited text to the
            // page's prompt(), and Cancel returns a cancel. Keys are consumed, as in the confirm
            // dialog.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setTitle("提示").setMessage(message);
            final EditText et = new EditText(view.getContext());
            et.setSingleLine();
            et.setText(defaultValue);
            b.setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm(et.getText().toString());
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            AlertDialog dialog = b.create();
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 更新进度条
            webViewProgress.setProgress(newProgress);
            // The bar shows its current value below 100 and is hidden at 100. A new load that
            // reports less than 100 shows it again.
            if (newProgress != 100) {
                webViewProgress.setVisibility(View.VISIBLE);
            } else {
                // 加载完毕，隐藏进度条
                webViewProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

    }
}
