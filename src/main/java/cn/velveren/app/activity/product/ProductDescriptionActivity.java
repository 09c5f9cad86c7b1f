/*
 * Renders an HTML product description passed in the intent under PRODUCT_DESCRIPTION_KEY.
 * setContentView reads the text and swaps in a fallback message when it is missing or blank.
 * setWebView then sets up a zoomable wide-viewport WebView and loads the string as HTML.
 */
package cn.velveren.app.activity.product;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;

public class ProductDescriptionActivity extends BaseActivity {

	// 商品说明
	public static final String PRODUCT_DESCRIPTION_KEY = "PRODUCT_DESCRIPTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_description_layout,
				R.string.product_description_title);
		setContentView();
	}

	/**
	 * 设置webview的内容
	 */
	private void setContentView() {
		// 获取商品说明的html文本
		String productDesc = getIntent().getStringExtra(
				PRODUCT_DESCRIPTION_KEY);
		// trim makes whitespace-only text count as empty, so it also gets the fallback resource
		// text.
		if (productDesc == null || "".equals(productDesc.trim())) {
			productDesc = getResources().getString(
					R.string.product_detail_after_service_empty);
		} else {
			// Every Σ character is stripped from real content before display.
			productDesc = productDesc.replace("Σ", "");
		}
		setWebView(productDesc);
	}

	private void setWebView(String productDesc) {
		final WebView webView = (WebView) findViewById(R.id.product_description_webview);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);// 设置出现缩放工具
		int sdkVersion = Build.VERSION.SDK_INT;
		settings.setBuiltInZoomControls(true); // 显示放大缩小 controler
		if (sdkVersion > 10) {
			settings.setDisplayZoomControls(false);// 隐藏缩放按钮
		}
		// Loaded as inline data rather than from a URL, and declared UTF-8 so the Chinese text
		// decodes correctly.
		webView.loadDataWithBaseURL("", productDesc, "text/html", "UTF-8", "");
	}

}
