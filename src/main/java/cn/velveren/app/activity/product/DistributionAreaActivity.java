/*
 * Shows a fixed help-center web page in a titled screen. onCreate sets the layout and title, then
 * setWebView sets up the WebView for scripts, images, a wide viewport fitted to the screen and
 * pinch zoom, and loads the page URL.
 */
package cn.velveren.app.activity.product;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;

public class DistributionAreaActivity extends BaseActivity {

	private static final String DISTRIBUTION_AREA_URL = "http://www.store.example/Service/HelpCenter.aspx?sysno=6";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.distribution_area_layout, "了解配送区域");
		setWebView();
	}

	private void setWebView() {
		WebView webview = (WebView) findViewById(R.id.distribution_area_webview);
		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		int sdkVersion = Build.VERSION.SDK_INT;
		settings.setBuiltInZoomControls(true); // 显示放大缩小 controler
		// The zoom-button switch exists only from API 11, so older devices skip this call and keep
		// the on-screen buttons.
		if (sdkVersion > 10) {
			settings.setDisplayZoomControls(false);// 隐藏缩放按钮
		}
		webview.loadUrl(DISTRIBUTION_AREA_URL);
	}

}
