/*
 * Shows one news item in detail. onCreate reads the title and sysNo extras from the launching
 * intent and sets up the layout, then getData builds a resolver whose query fetches the item by
 * sysNo through ProductService. A ContentStateObserver bound to the content, loading and error
 * views follows that resolver. onLoaded passes any non-null result to setPageContent, which fills
 * the title, the time, an HTML WebView and an optional image. setPageLoadData adds page-name and
 * channel entries, built partly from the title read in onCreate, before handing the map to the
 * base class.
 */
package cn.velveren.app.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.product.NewsItemInfo;
import cn.velveren.app.framework.content.CBContentResolver;
import cn.velveren.app.framework.content.ContentStateObserver;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Description:微信直通车详情页
 */

public class WeChatInfoDetailAcitvity extends BaseActivity {

	private String TAG = getClass().getName();

	private int mSysno;

	private String mTitle;

	private ImageLoader mImageLoader;

	private CBContentResolver<NewsItemInfo> mResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so mTitle is already set if setPageLoadData, which uses it,
		// runs during base-class setup.
		mTitle = getIntent().getStringExtra("NEWS_DETAIL_TITLE");
		super.onCreate(savedInstanceState);
		putContentView(R.layout.home_wechat_info_detail,
				getResources().getString(R.string.home_wechat_info));
		mImageLoader = ImageLoader.get(this);
		// A missing extra gives 0, and that value is still queried.
		mSysno = getIntent().getIntExtra("NEWS_DETAIL_SYSNO", 0);
		getData(mSysno);
	}

	private void getData(final int sysNo) {

		// query declares JSON, IO and service exceptions and leaves their handling to the
		// resolver. onLoaded receives whatever query produced.
		mResolver = new CBContentResolver<NewsItemInfo>() {
			@Override
			public NewsItemInfo query() throws JsonParseException,
					IOException, ServiceException {
				return new ProductService().getNewsInfoDetail(sysNo);
			}

			@Override
			public void onLoaded(NewsItemInfo data) {
				showOutputDataString(TAG, data);
				if (data != null) {
					setPageContent(data);
				}
			}
		};
		ContentStateObserver csObserver = new ContentStateObserver();
		// The three ids are looked up under the activity's content root: the content layout, the
		// loading view and the error view that the observer switches between.
		csObserver.setView(getWindow().getDecorView().findViewById(
				android.R.id.content), R.id.news_detail_content_layout,
				R.id.loading, R.id.error);
		csObserver.setResolver(mResolver);
		// The observer is attached and the resolver made visible before startQuery, so the
		// observer is already listening when the query begins.
		mResolver.setVisible(true);
		mResolver.startQuery();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setPageContent(NewsItemInfo data) {
		if (data != null) {
			TextView titleTextView = (TextView) findViewById(R.id.news_detail_title_textview);
			TextView timeTextView = (TextView) findViewById(R.id.news_detail_time_textview);
			WebView contentTextView = (WebView) findViewById(R.id.news_detail_content_webview);
			ImageView contentImageView = (ImageView) findViewById(R.id.news_detail_content_imageview);
			// An empty link URL hides the image view instead of leaving a blank slot.
			bindImageView(contentImageView, data.getmLinkUrl());
			titleTextView.setText(data.getmTitleDB());
			timeTextView.setText(data.getmCreateDate());
			contentTextView.getSettings().setJavaScriptEnabled(true);
			// The item's HTML string is loaded directly as UTF-8 text/html, with empty base and
			// history URLs.
			contentTextView.loadDataWithBaseURL("", data.getmContent(),
					"text/html", "UTF-8", "");
			contentTextView
					.getSettings()
					.setLayoutAlgorithm(
							WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			contentTextView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		}

	}

	private void bindImageView(ImageView imageView, String url) {
		if (imageView != null) {
			if (StringUtil.isEmpty(url)) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.BindResult result = mImageLoader.bind(imageView, url, null);
				// Any bind result other than OK shows the loadingimg_h placeholder in place of the
				// image.
				if (!result.equals(ImageLoader.BindResult.OK)) {
					imageView.setImageResource(R.drawable.loadingimg_h);
				}
			}

		}
	}

	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		// If the title extra was absent, mTitle is null and string concatenation writes the text
		// "null" after the prefix.
		cdata.put("pagename", "微信直通车:" + mTitle);
		cdata.put("channel", "微信直通车");
		cdata.put("prop4", "微信直通车");
		cdata.put("prop7", "微信直通车");
		cdata.put("prop8", "微信直通车");
		cdata.put("prop9", "微信直通车");
		super.setPageLoadData(cdata);
	}
}
