/*
 * Hosts one web page in a WebView inside a fragment, using a title, URL, HTTP method and payload
 * read from the fragment's URL parameters. onCreate parses those parameters, onCreateView builds
 * the views, configures the WebView and writes session and tracking cookies, and onActivityCreated
 * loads the page, so cookies exist before the first request. A custom chrome client drives the
 * progress bar and the host title and handles page file uploads. It starts a chooser and keeps the
 * page's callback in a field until onActivityResult delivers the chosen or captured image.
 */
package com.mivilor.main.sam.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.sam.web.javascript.AppNativeApi;
import com.mivilor.main.sam.web.javascript.WebViewDownloadListener;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * The WebView is public so other code holding the fragment can reach the page directly.
 */
public class WebContainerFragment extends AbstractFragment{

	public WebView mWebView;

	private ProgressBar mProgressBar;
	private EditText mDebugInput;
	/**
	 * The process-wide cookie store, shared with every WebView in the app.
	 */
	private CookieManager cookieManager = CookieManager.getInstance();

	private ViewGroup mWebContainter;

	/**
	 * Filled once by handleIntent; the method and payload decide between a GET and a POST in
	 * loadUrl.
	 */
	private String mTitle;
	private String mUrl;
	private String mMethod;
	private String mPayload;


	/**
	 * Every cookie below is written against this single URL.
	 */
	private static final String COOKIE_DOMAIN = "http://.shop.example";
	/**
	 * Request codes that let onActivityResult tell the older single-Uri upload path from the
	 * Android 5.0+ Uri-array path.
	 */
	private final static int FILECHOOSER_RESULTCODE = 100;
	private final static int FILECHOOSER_RESULTCODE_FOR_5 = 105;
	/**
	 * Pending page callbacks, held from the chooser launch until the result arrives, then cleared
	 * so each is answered once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadMessageFor5;
	/**
	 * Set as a side effect of building the camera intent and read back when the camera returns no
	 * data Uri.
	 */
	private String mCameraFilePath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parameters are read here, before onCreateView, so mUrl and the others are ready when the
		// page loads.
		handleIntent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mWebContainter = (ViewGroup) inflater.inflate(R.layout.module_web_container_fragment, container, false);
		initViews();
		setDeubgView();
		initWebViewSettings();
		// setDeubgView must run before initWebViewSettings, because the WebViewClient writes every
		// navigated URL into mDebugInput.
		initCookie();

		return mWebContainter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until this point so the settings and cookies from onCreateView are already
		// applied.
		loadUrl();
	}

	@Override
	public void initViews() {

		mProgressBar = (ProgressBar) mWebContainter.findViewById(R.id.webview_progressbar);
		mWebView = (WebView) mWebContainter.findViewById(R.id.webView); 

	}

	@Override
	public void handleIntent() {
		// Keys missing from the map leave the matching field null; a null method later falls
		// through to a plain GET.
		HashMap<String, String> param = getUrlParam();
		mTitle = param.get("title");
		mUrl = param.get("url");
		mMethod = param.get("method");
		mPayload = param.get("payload");

	}

	private void loadUrl(){
		// Only a method equal to post, in any letter case, sends a POST with the payload as UTF-8
		// bytes; anything else, including null, loads mUrl with GET.
		if(null != mMethod && mMethod.equalsIgnoreCase("post")){
			mWebView.postUrl(mUrl,org.apache.http.util.EncodingUtils.getBytes(mPayload, "UTF-8"));
		}else {
			mWebView.loadUrl(mUrl);
		}
	}

	private void initWebViewSettings(){

		WebSettings webSettings = mWebView.getSettings();

		// Configure the web view's settings
		webSettings.setCacheMode(-1);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// The suffix is appended to the stock user agent so pages can tell they run inside this
		// app.
		webSettings.setUserAgentString(webSettings.getUserAgentString()+"/samandroid");

		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(getActivity().getCacheDir().getPath());

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 5.0以上允许http与https混合内容
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Set the web view client and setup the progress bar
		setWebViewCient();
		// Replaces any chrome client with one that also handles file uploads and console logging.
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setDownloadListener(new WebViewDownloadListener());
		// Removes the platform's built-in bridge object before the app's own bridge is added.
		mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
		// Pages can call the methods of AppNativeApi through a JavaScript global named sam.
		mWebView.addJavascriptInterface(new AppNativeApi(this), "sam");
	}

	/**
	 * Set the web chrome client and setup the progress bar
	 */
	private void setWebChromeClient() {
		// Setup the progress bar
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);

				// Progress runs from 0 to 100; the bar hides only at exactly 100 and reappears for
				// any lower value.
				if (newProgress != 100) {
					mProgressBar.setVisibility(View.VISIBLE);
				} else {
					mProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				Activity hostActivity = getActivity();
				// The title reaches the host only when it is a WebActivity; any other host ignores
				// it.
				if (hostActivity instanceof WebActivity) {
					((WebActivity) hostActivity).setH5Title(title);
				}
				super.onReceivedTitle(view, title);
			}
		});
	}

	private Intent createDefaultOpenableIntent() {
		// Create and return a chooser with the default OPENABLE
		// image action and the camera.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		// The gallery picker goes in as the main intent and the camera as an extra initial option,
		// so the user gets both in one chooser.
		Intent chooser = createChooserIntent(createCameraIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, i);
		return chooser;
	}

	private Intent createChooserIntent(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		// Intents passed here show as extra entries beside the chooser's main EXTRA_INTENT.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "上传方式选择");
		return chooser;
	}

	private Intent createCameraIntent() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photos");
		cameraDataDir.mkdirs();
		// The file name is the current time in milliseconds, e.g. browser-photos/1700000000000.jpg
		// under DCIM, so each capture gets a new file.
		mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		return cameraIntent;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Lg.d("回到web", requestCode, resultCode);

		// Requests 100 and 105 both return here; any other request code is ignored.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			Uri result = null;
			if (resultCode == Activity.RESULT_OK) {
				// retrieve from the private variable if the intent is null
				if (data != null) {
					// 如果是从手机选取的，则直接把路径回传回去就行
					result = data.getData();
				}
				
				// A camera capture that wrote to EXTRA_OUTPUT often returns no data Uri, so the
				// file at mCameraFilePath is checked instead, compressed, and handed to the media
				// scanner.
				if (result == null) {
					try {
						File cameraFile = new File(mCameraFilePath);
						if( cameraFile.exists()){
							String path = FileUtil.getPath(getActivity(), Uri.fromFile(cameraFile));
							result = BitmapResize.compressImage(path);
							getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			Lg.d("图片上传uri result====================>>>>", result, mUploadMessage);
			// The Uri is converted with getFileUriOnly before delivery; a cancelled or failed pick
			// delivers null, which tells the page nothing was chosen.
			if (null != mUploadMessage) {
				result = getFileUriOnly(result);
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_5) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// parseResult turns the result code and intent into the Uri array the page
				// expects, or null when the user cancelled.
				Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
				Lg.d("图片上传uri result====================>>>>", results, mUploadMessageFor5);
				if (null != mUploadMessageFor5) {
					mUploadMessageFor5.onReceiveValue(results);
					mUploadMessageFor5 = null;
				}
			}
		}

	}

	/**
	 * 将content 转为 database路径，如果可以的话
	 * @param uriSchemaContent content://
	 * @return database uri path
	 */
	public Uri getFileUriOnly(Uri uriSchemaContent) {
		// Delegates to ImageChooserUtils with the host activity as context.
		return ImageChooserUtils.getFileUriOnly(getActivity(), uriSchemaContent);
	}

	/**
	 * Set the web view client
	 */
	private void setWebViewCient() {

		// Set the web view client and override the should overriding url
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Mirrors every navigated URL into the debug field; returning false lets the
				// WebView load the URL itself.
				mDebugInput.setText(url);
				return false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling aborts any load whose certificate fails, and the error is only
				// logged.
				handler.cancel();
				Lg.e("onReceivedSslError" ,error.toString());
			}
		});
	}

	private void setDeubgView() {
		mDebugInput = (EditText) mWebContainter.findViewById(R.id.debug_input_edittext);
		// Hidden by default and shown only in debug builds, where typing a URL and pressing Done
		// or Go loads it.
		mDebugInput.setVisibility(View.GONE);
		if (AppContext.isDebug()) {
			mDebugInput.setVisibility(View.VISIBLE);
			mDebugInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_DONE ||
						actionId == EditorInfo.IME_ACTION_GO) {
						mWebView.loadUrl(mDebugInput.getText().toString());
						InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (mInputMethodManager.isActive()) {
							mInputMethodManager.hideSoftInputFromWindow(mDebugInput.getWindowToken(), 0);
						}
						// Returning true consumes the Done or Go action; other actions stay with
						// the default handling.
						handled = true;
					}
					return handled;
				}
			});
		}
	}

	/**
	 * Combines the progress and title handling with file uploads for both the old openFileChooser
	 * hooks and onShowFileChooser.
	 */
	private class MyWebChromeClient extends WebChromeClient implements Serializable {

		private static final long serialVersionUID = -1082577090988066131L;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressBar.setProgress(newProgress);

			if (newProgress != 100) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			Activity hostActivity = getActivity();
			if (hostActivity instanceof WebActivity) {
				((WebActivity) hostActivity).setH5Title(title);
			}
			super.onReceivedTitle(view, title);
		}

		// The undocumented magic method override
		// Eclipse will swear at you if you try to put @Override here
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// Every overload funnels into the three-argument form with empty accept type and
			// capture, so the same image-or-camera chooser always opens.
			openFileChooser(uploadMsg, "", "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, "", "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			// Stored before launching so onActivityResult can answer the page; if no activity can
			// handle the chooser, the page gets null at once.
			mUploadMessage = uploadMsg;
			try {
				startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULTCODE);
			} catch (ActivityNotFoundException ex) {
				mUploadMessage.onReceiveValue(null);
			}
		}

		// For Android >= 5.0
		@SuppressLint("NewApi")
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			// file upload callback (Android 5.0 (API level 21))
			mUploadMessageFor5 = filePathCallback;
			// The callback is kept before launching, and a missing chooser activity answers it
			// with null.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					startActivityForResult(fileChooserParams.createIntent(), FILECHOOSER_RESULTCODE_FOR_5);
				}

			} catch (ActivityNotFoundException e) {
				mUploadMessageFor5.onReceiveValue(null);
			}
			// Returning true tells the WebView the callback will be answered later through
			// onActivityResult.
			return true;
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			String msg = consoleMessage.message();
			Lg.e("consoleMessage",msg );
			// Page console messages go to the error log; returning false keeps the WebView's
			// default console handling.
			return false;
		}
	}

	private void initCookie() {
		cookieManager.setAcceptCookie(true);
		try {
			// The client info is URL-encoded so separators in its text cannot break the cookie
			// value.
			cookieManager.setCookie(COOKIE_DOMAIN, String.format("clientinfo=%s;", URLEncoder.encode(AppContext.getClientInfo().toString(), "UTF-8")));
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
		String tracker_msessionid = Settings.getSessionValue();

		//#tracker_u写cookie
		long currentTime = System.currentTimeMillis();
		long h5SavedTime = Settings.getH5SavedTime();
		long BetweenTime = 24 * 60 * 60 * 1000;
		// Tracking cookies are written only within 24 hours of the saved time: saved at T and
		// opened at T plus 23 hours qualifies, at T plus 25 hours it does not.
		if (currentTime - h5SavedTime < BetweenTime) {
			String b_tu =  Settings.getH5OpenTrackeru();
			String keyWordValue = Settings.getH5OpenKeyword();
			String websiteValue = Settings.getH5OpenWebsiteid();
			String uidValue = Settings.getH5OpenUid();

			// Empty or null stored values are skipped rather than written as empty cookies.
			if (!TextUtils.isEmpty(b_tu)) {
				cookieManager.setCookie(COOKIE_DOMAIN, "tracker_u=" + b_tu);
			}

			if (!TextUtils.isEmpty(websiteValue)) {
				cookieManager.setCookie(COOKIE_DOMAIN, "website_id=" + websiteValue);
			}

			if (!TextUtils.isEmpty(uidValue)) {
				cookieManager.setCookie(COOKIE_DOMAIN, "uid=" + uidValue);
			}
		}

		cookieManager.setCookie(COOKIE_DOMAIN, "usertoken=" + usertoken);
		cookieManager.setCookie(COOKIE_DOMAIN, "ut=" + usertoken);
		cookieManager.setCookie(COOKIE_DOMAIN, "platform=" + platform);
		cookieManager.setCookie(COOKIE_DOMAIN, "provinceid=" + provinceid);
		cookieManager.setCookie(COOKIE_DOMAIN, "cityid=" + cityid);
		// The address cookie joins province, city and a fixed 0, e.g. province 1 and city 2 give
		// 1_2_0; both spellings of the name are written.
		cookieManager.setCookie(COOKIE_DOMAIN, "addressid=" + provinceid + "_" + cityid + "_" + 0);
		cookieManager.setCookie(COOKIE_DOMAIN, "addressId=" + provinceid + "_" + cityid + "_" + 0);
		cookieManager.setCookie(COOKIE_DOMAIN, "provinceId=" + provinceid);
		cookieManager.setCookie(COOKIE_DOMAIN, "sessionid=" + sessionid);
		cookieManager.setCookie(COOKIE_DOMAIN, "guid=" + guid);
		cookieManager.setCookie(COOKIE_DOMAIN, "tracker_msessionid=" + tracker_msessionid);
		cookieManager.setCookie(COOKIE_DOMAIN, "frameworkver=" + frameworkver);
		cookieManager.setCookie(COOKIE_DOMAIN, "from=" + from);

		Lg.d("write cookie", platform, provinceid, frameworkver, from);

		// Flushes the cookies from memory to persistent storage.
		CookieSyncManager.getInstance().sync();
	}
}
