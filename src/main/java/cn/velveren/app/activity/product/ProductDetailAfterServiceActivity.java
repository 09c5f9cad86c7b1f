/*
 * Fetches and shows the return policy for the product passed in as the product_detail_info extra.
 * onCreate sets the layout and, only when that extra is present, calls setReturnPolicy. That
 * method builds a resolver whose query asks ProductService for the policy by product code. Its
 * onLoaded renders the returned HTML in a WebView or reveals an empty-message text. A
 * ContentStateObserver ties the resolver to the WebView and to the loading and error views, and
 * then the query is started.
 */
package cn.velveren.app.activity.product;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.ProductReturnPolicyInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;

/**
 * 服务保证===返回政策
 * 
 */
public class ProductDetailAfterServiceActivity extends BaseActivity {

	private CBContentResolver<ProductReturnPolicyInfo> mResolver;
	private ProductDetailsInfo mProductDetailInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.product_detail_returnpolicy,
				R.string.product_detail_after_service);
		mProductDetailInfo = (ProductDetailsInfo) getIntent().getExtras()
				.getSerializable("product_detail_info");
		// Without product info no query is made, so the screen keeps its layout as inflated.
		if (mProductDetailInfo != null) {
			setReturnPolicy();
		}
	}

	private void setReturnPolicy() {

		mResolver = new CBContentResolver<ProductReturnPolicyInfo>() {

			@Override
			public ProductReturnPolicyInfo query() throws JsonParseException,
					IOException, ServiceException, BizException {
				// 调取退换货政策接口
				ProductService productService = new ProductService();
				ProductReturnPolicyInfo productReturnPolicyInfo = productService
						.getProductReturnPolicy(mProductDetailInfo.getCode());
				return productReturnPolicyInfo;
			}

			@Override
			public void onLoaded(ProductReturnPolicyInfo result) {
				// A null policy shows the empty message instead of loading the WebView.
				if (result != null) {
					String htmlStr = result.getContent();
					WebView helpContentWebView = (WebView) findViewById(R.id.product_detail_return_policy_webview);
					helpContentWebView.getSettings().setJavaScriptEnabled(true);
					helpContentWebView.getSettings()
							.setLoadsImagesAutomatically(true);
					// SINGLE_COLUMN lays the content out to fit the screen width.
					helpContentWebView
							.getSettings()
							.setLayoutAlgorithm(
									WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
					helpContentWebView.loadDataWithBaseURL(null, htmlStr,
							"text/html", "utf-8", null);
				} else {
					showEmptyMsg();
				}
			}
		};

		ContentStateObserver contentStateObserver = new ContentStateObserver();
		contentStateObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.product_detail_return_policy_webview, R.id.loading,
				R.id.error);
		// The observer gets the resolver before the query starts, so it is attached for the whole
		// request.
		contentStateObserver.setResolver(mResolver);
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	private void showEmptyMsg() {
		TextView emptyTextView = (TextView) findViewById(R.id.product_detail_return_policy_empty_textview);
		emptyTextView.setVisibility(View.VISIBLE);
	}
}
