/*
 * Shows one help article in a WebView, chosen by two intent extras: a page title and an article
 * number. Without a number, the title alone picks one of three fixed web pages to load. With a
 * number, a content resolver fetches the article from the account service and loads its HTML into
 * the WebView. Page start and finish callbacks show and dismiss a single progress dialog, and a
 * ContentStateObserver switches between the content, loading and error views during the fetch. The
 * intent must be read before putContentView, because the title goes into the header, and findView
 * must run before either load path.
 */
package cn.velveren.app.activity.more;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.myaccount.UIHelpCenterInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;

/**
 * 帮助中心 新手指南   帮助详情页
 * @ClassName: MoreHelpDetailActivity
 *
 */
public class MoreHelpDetailActivity extends BaseActivity {

    
    /**
     * Extra key for the header title, filled by MoreHelpSubCategoryActivity when a row is tapped.
     */
    public static final String MORE_HELP_DETAIL_PAGE_TITLE = "MORE_HELP_DETAIL_PAGE_TITLE";
    
    /**
     * Extra key for the article number. Its presence decides whether the article is fetched or a
     * fixed page is loaded.
     */
    public static final String  MORE_HELP_DETAIL_SYSNO = "MORE_HELP_DETAIL_SYSNO";
    
    private WebView webView;
    
    private LinearLayout mErrorView ;
    
    private LinearLayout mLoadingView ;
    
    private ProgressDialog mProgressDialog;
    
    private CBContentResolver<UIHelpCenterInfo> mResolver ;
    
    private String title;
    
    private String sysNo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.getIntentData() ;
        putContentView(R.layout.more_help_detail, this.title);
        
        this.findView() ;
        
        // With no article number, no resolver runs, so the loading and error views are hidden by
        // hand. A title that matches none of the three strings leaves the WebView blank.
        if (this.sysNo == null) {
            
            this.mLoadingView.setVisibility(View.GONE) ;
            this.mErrorView.setVisibility(View.GONE) ;
            if ("增值服务".equals(title)) {
                
                webView.loadUrl("http://www.store.example/RssNews/10.htm") ;
            }
            else if ("订阅促销信息".equals(title)) {
                
                webView.loadUrl("http://www.store.example/Customer/MySubscription.aspx") ;
            }
            else if ("忘记密码".equals(title)) {
                
                webView.loadUrl("https://www.store.example/Customer/GetPassword.aspx") ;
            }
            
        }
        
        else {
            
            this.getData() ;
        }
        
        
    }

    private void getIntentData() {
        
        this.title = this.getIntent().getStringExtra(MORE_HELP_DETAIL_PAGE_TITLE) ;
        this.sysNo = this.getIntent().getStringExtra(MORE_HELP_DETAIL_SYSNO) ;
    }
    
    
    private void findView() {
        
        this.webView = (WebView) this.findViewById(R.id.help_detail_webview) ;
        this.mLoadingView = (LinearLayout) this.findViewById(R.id.loading) ;
        this.mErrorView = (LinearLayout) this.findViewById(R.id.error) ;
     // 证书错误：取消请求
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any page that reports a certificate error is cancelled and never shown.
                handler.cancel();
            }
            
            

            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                
                // Every page start, redirects included, calls this. showProgressDialog reuses one
                // dialog instance, so repeated calls do not stack dialogs.
                showProgressDialog() ;
                
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                
                closeProgressDialog() ;
            }
            
            
        });
        

        // JavaScript is on for the loaded pages. Wide viewport together with overview mode fits
        // the page width to the screen.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true) ;
        
        settings.setLoadsImagesAutomatically(true) ;
        
        
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true) ; 
        // 设置WebView支持缩放
        settings.setSupportZoom(true) ;

        // 隐藏原生的缩放控件
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            
            
            // Above API 10, the built-in pinch zoom stays on and setDisplayZoomControls(false),
            // which exists only from API 11, hides the on-screen buttons. Older devices get zoom
            // with the buttons visible.
            settings.setBuiltInZoomControls(true) ;
            settings.setDisplayZoomControls(false) ;
            
        }
        else {
            
            settings.setBuiltInZoomControls(true) ;
        }
    }
    
    private void getData() {
        
        mResolver = new CBContentResolver<UIHelpCenterInfo>() {
            
            @Override
            public UIHelpCenterInfo query() throws IOException,
                    ServiceException, BizException {
                MyAccountService service = new MyAccountService() ;
                // Fetches the article for the sysNo read from the intent.
                return service.getHelpCenterHelpSubCategory(sysNo) ;
            }
            
            @Override
            public void onLoaded(UIHelpCenterInfo result) {
                
                super.onLoaded(result) ;
                // A null result leaves the WebView empty. The article HTML is loaded with an empty
                // base URL, so relative links inside it have no base to resolve against.
                if (result != null) {
                    
                    webView.loadDataWithBaseURL("", result.getContent(), "text/html", "UTF-8", "") ;
                }
            }
        };

        ContentStateObserver observer = new ContentStateObserver() ;
        // The observer watches the activity's content root and toggles help_detail_layout, loading
        // and error by resolver state. The resolver is attached and made visible before the query
        // starts.
        observer.setView(getWindow().getDecorView().findViewById(android.R.id.content),R.id.help_detail_layout, R.id.loading, R.id.error) ;
        observer.setResolver(mResolver) ;
        mResolver.setVisible(true) ;
        mResolver.startQuery() ;
    }

    
    /**
     * 生成获取数据的ProgressDialog
     */
    private void showProgressDialog() {

        try {
            // The dialog is created on first use and reused after that. Any exception while
            // showing it is swallowed, so page loading carries on.
            if (null == mProgressDialog) {
                mProgressDialog = DialogUtil
                        .getProgressDialog(this, getResources().getString(
                                R.string.loading_message_tip));
            }
            mProgressDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * 关闭ProgressDialog
     */
    private void closeProgressDialog() {

        try {
            // Dismisses only while the dialog is showing, and swallows exceptions the same way.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();

            }
        } catch (Exception e) {
        }
    }
    
}
