/*
 * Runs the OAuth authorization-code flow inside a WebView. onCreate loads the authorization URL
 * from OAuth.getInstance. WebViewC keeps navigation inside the view, and when a page whose URL
 * starts with the configured callback URL begins loading, it takes the code parameter and starts
 * AsyncGetToken. That task posts the code, together with client id, secret, grant type and
 * redirect URI, to the token URL and hands the response body to OAuth. For the sina channel,
 * AsyncGetSinaUserName then fetches the user's name before saving, while other channels are saved
 * at once. Both paths store the account via AccountManager.Add, return it in the result intent and
 * finish.
 */
package cn.velveren.app.activity.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.product.SNSAccountInfo;
import cn.velveren.app.framework.http.MySSLClient;
import cn.velveren.app.util.OAuthConfigUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：第三方平台授权Activity
 */
public class AuthorizationActivity extends BaseActivity {
	/**
	 * Set in onPageStarted just before AsyncGetToken starts, and read in that task's
	 * onPostExecute.
	 */
	OAuth oAuth;
	/**
	 * Set when the token response is processed. AsyncGetSinaUserName later fills in its user name
	 * and stores it.
	 */
	SNSAccountInfo accountInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This placeholder title is replaced once the page reports its own title.
		putContentView(R.layout.more_authorization_ui, "正在加载...");

		OAuth oauth = OAuth.getInstance();
		String authorizationUrl = oauth.getAuthorizUrl();

		initWebView(authorizationUrl);
	}

	// 初始化WebView
	private void initWebView(String authorizationUrl) {
		WebView mWebView = (WebView) findViewById(R.id.authorizationView);

		// Clears cached pages and files so the authorization page is fetched fresh.
		mWebView.clearCache(true);

		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示滚动条
		mWebView.setVerticalScrollBarEnabled(false);// 垂直不显示滚动条

		mWebView.getSettings().setJavaScriptEnabled(true);// 可用JS
		mWebView.setWebViewClient(new WebViewC());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Null or empty titles are ignored, leaving the current title in place.
				if (title != null && title.length() > 0)
					AuthorizationActivity.this.setPageTitle(title);
			}
		});
		mWebView.loadUrl(authorizationUrl);

	}

	// 监听webview返回地址。
	class WebViewC extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading in the same view and returning true keeps every redirect, including the
			// callback, inside this WebView, where onPageStarted can see it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Pages with certificate errors are not loaded.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Caught as soon as navigation starts, by prefix, so any query string after the
			// callback URL still matches.
			if (url.startsWith(OAuthConfigUtil.getInstance().getCallBackUrl())) {
				// 获取accesstoken
				oAuth = OAuth.getInstance();
				Uri uri = Uri.parse(url);
				// getQueryParameter returns null when the URL has no code parameter.
				String code = uri.getQueryParameter("code");

				// 异步请求获得token
				new AsyncGetToken().execute(code);

				view.loadUrl("");
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	class AsyncGetToken extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... authorizationCode) {
			// Stays empty unless the server answers 200. Any exception is logged and also leaves
			// it empty.
			String result = "";
			OAuthConfigUtil config = OAuthConfigUtil.getInstance();

			String path = config.getAccess_token_url();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("client_id", config.getAppKey()));
			params.add(new BasicNameValuePair("client_secret", config
					.getAppSecret()));
			params.add(new BasicNameValuePair("grant_type", "authorization_code"));
			params.add(new BasicNameValuePair("redirect_uri", config
					.getCallBackUrl()));
			params.add(new BasicNameValuePair("code", authorizationCode[0]));

			HttpPost httpRequest = new HttpPost(path);

			try {
				// 发出HTTP request
				httpRequest.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
				// Parameters are sent form-encoded in UTF-8, matching the header set just above.
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpClient client = MySSLClient.getNewHttpClient();
				HttpResponse httpResponse = client.execute(httpRequest);
				if (httpResponse != null
						&& httpResponse.getStatusLine() != null) {
					// 请求成功
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						result = EntityUtils.toString(
								httpResponse.getEntity(), "utf-8");
					}
				}
			} catch (Exception e) {
				// String.valueOf turns a null message into text, which Log requires.
				Log.d("OAuth", String.valueOf(e.getMessage()), e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String json) {
			// The raw body goes to OAuth, which may be empty, and accountInfo is read back from it
			// afterwards.
			oAuth.setAccountInfo(json);
			accountInfo = oAuth.getAccountInfo();

			if (accountInfo.getChannel().equals("sina")) {
				new AsyncGetSinaUserName().execute(
						accountInfo.getAccessToken(), accountInfo.getUserId());
			} else {
				// 将信息存入accounts
				AccountManager am = new AccountManager(AuthorizationActivity.this);
				am.Add(accountInfo);
				// 退出此界面
				Intent intent = new Intent();
				intent.putExtra("account", accountInfo);
				// -1 equals RESULT_OK, the code AccountBindingActivity checks before refreshing.
				setResult(-1, intent);
				finish();
			}
		}

	}

	class AsyncGetSinaUserName extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPostExecute(String result) {
			// The name is empty when the lookup failed, and the account is stored anyway.
			accountInfo.setUserName(result);
			// 将信息存入accounts
			AccountManager am = new AccountManager(AuthorizationActivity.this);
			am.Add(accountInfo);

			// 退出此界面
			Intent intent = new Intent();
			intent.putExtra("account", accountInfo);
			setResult(-1, intent);
			finish();
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the access token and params[1] the user id, in the order AsyncGetToken
			// passes them.
			String url = "https://api.weibo.com/2/users/show.json?access_token="
					+ params[0] + "&uid=" + params[1];
			JSONObject json = null;
			try {
				HttpClient client = MySSLClient.getNewHttpClient();
				HttpGet hGet = new HttpGet(url);
				HttpResponse httpResponse = client.execute(hGet);
				json = new JSONObject(EntityUtils.toString(httpResponse
						.getEntity()));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (JSONException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}

			if (json != null) {
				// optString yields an empty string when the response has no name field.
				return json.optString("name");
			}

			return "";
		}

	}

}
