/*
 * Shows one contract-merchant entry. onCreate reads a system number from the launching intent, and
 * getData builds a resolver that fetches the item from ProductService and passes any non-null
 * result to setPageContent. A ContentStateObserver is given the content, loading and error view
 * ids for that query. setPageContent fills in the title, date, HTML body and an optional image.
 * setPageLoadData adds fixed page tags and the current customer's name and member type to the
 * tracking map.
 */
package cn.velveren.app.activity.myaccount;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.product.NewsItemInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;

/**
 * 合约商户详情 Activity
 * 
 */
public class ContractMerchantDetailAcitvity extends BaseActivity {

	private ImageLoader mImageLoader;
	/** Activity 的内容提供器 **/
	private CBContentResolver<NewsItemInfo> mResolver;
	/** 数据实体系统号 **/
	private int mSysno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.myaccount_contract_merchant_detail_layout,
				getResources().getString(R.string.myaccount_contract_merchant));
		// This must run before getData, because bindImageView uses mImageLoader once results
		// arrive.
		mImageLoader = ImageLoader.get(this);
		// If the extra is missing, the value is 0, and 0 is still sent to the query.
		this.mSysno = getIntent().getIntExtra("NEWS_DETAIL_SYSNO", 0);
		getData(mSysno);
	}

	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		// The empty defaults keep both tracking values non-null when getCustomer returns null.
		String name = "";
		String typeName = "";
		CustomerInfo customerInfo = CustomerAccountManager.getInstance()
				.getCustomer();
		if (customerInfo != null) {
			name = customerInfo.getName();
			typeName = customerInfo.getSamsMemberTypeStr();
		}
		cdata.put("pagename", "我的山姆:合约商户详情");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("prop25", name);
		cdata.put("evar6", typeName);
	}

	private void getData(final int sysNo) {
		mResolver = new CBContentResolver<NewsItemInfo>() {
			@Override
			public NewsItemInfo query() throws JsonParseException, IOException,
					ServiceException {
				return new ProductService().getNewsInfoDetail(sysNo);
			}

			@Override
			public void onLoaded(NewsItemInfo result) {
				if (result != null) {
					setPageContent(result);
				}
			}
		};

		ContentStateObserver observer = new ContentStateObserver();
		// The view ids are looked up under the activity's content root, so putContentView in
		// onCreate must have run first.
		observer.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.merchant_detail_content_layout,
				R.id.loading, R.id.error);
		observer.setResolver(mResolver);
		mResolver.setVisible(true);
		// The resolver is attached to the observer and marked visible before the query starts.
		mResolver.startQuery();
	}

	/**
	 * 设置页面内容
	 * 
	 */
	private void setPageContent(final NewsItemInfo result) {
		if (null != result) {
			TextView newsDetailTitle = (TextView) findViewById(R.id.news_detail_title_textview);
			TextView newsDetailDate = (TextView) findViewById(R.id.news_detail_time_textview);
			WebView contentWebView = (WebView) findViewById(R.id.news_detail_content_webview);
			ImageView contentImageView = (ImageView) findViewById(R.id.news_detail_content_imageview);
			// An empty link URL hides the image view instead of leaving a blank slot.
			bindImageView(contentImageView, result.getmLinkUrl());
			newsDetailTitle.setText(result.getmTitleDB());
			newsDetailDate.setText(result.getmCreateDate());
			// The body is rendered as UTF-8 HTML, with an empty base URL and an empty history URL.
			contentWebView.loadDataWithBaseURL("", result.getmContent(),
					"text/html", "UTF-8", "");
			contentWebView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
	}

	private void bindImageView(ImageView imageView, String imageURL) {
		if (imageView != null) {
			if (StringUtil.isEmpty(imageURL)) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.BindResult bindResult = mImageLoader.bind(imageView, imageURL,
						null);
				// For any bind result other than OK, the view shows the placeholder drawable
				// instead.
				if (!bindResult.equals(ImageLoader.BindResult.OK)) {
					imageView.setImageResource(R.drawable.loadingimg_h);
				}
			}
		}
	}

}
