/*
 * Shows a paged list of news items on the contract-merchant screen for a logged-in customer, and
 * opens ContractMerchantDetailAcitvity for a tapped row. A CBCollectionResolver fetches pages from
 * ProductService using mCurrentPageNumber, advances the counter after a non-empty page, and posts
 * each result to mHandler. The handler switches between the list and the empty layout.
 * MyNewsListAdapter starts the first query, and a scroll listener built from the same adapter and
 * resolver asks for further pages. setPageLoadData adds fixed page-tracking values plus the
 * customer's name and member type.
 */
package cn.velveren.app.activity.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.product.NewsItemInfo;
import cn.velveren.app.entity.product.NewsListInfo;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.google.android.imageloader.ImageLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ContractMerchantActivity extends BaseActivity {
	/**
	 * One resolver instance is shared by the initial query and the scroll listener, so both read
	 * and advance the same page counter.
	 */
	private CBCollectionResolver<NewsItemInfo> mResolver;
	/** 合约商户列表的适配器 **/
	private MyNewsListAdapter mAdapter;
	/** 当前加载的页数，供分页使用 **/
	private int mCurrentPageNumber = 1;
	/** 每页所显示数据的行数 **/
	private static final int PAGE_SIZE = 10;
	private static final int MSG_NEWSLIST_GET = 1;
	/**
	 * Bundle key under which a tapped row's sys number goes to the detail screen.
	 */
	public static final String NEWS_DETAIL_SYSNO = "NEWS_DETAIL_SYSNO";
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login the screen closes at once and no layout, handler or query is set up.
		if (!checkLogin(this, ContractMerchantActivity.class)) {
			finish();
		} else {
			putContentView(R.layout.myaccount_contract_merchant_layout,
					getResources().getString(
							R.string.myaccount_contract_merchant));
			// The handler must exist before getData because the resolver's query posts to it.
			setHandler();
			getData();
		}
	}

	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		super.setPageLoadData(cdata);
		// With no current customer both values stay empty strings rather than null.
		CustomerInfo customerInfo = CustomerAccountManager.getInstance()
				.getCustomer();
		String userName = "";
		String userType = "";
		if (customerInfo != null) {
			userName = customerInfo.getName();
			userType = customerInfo.getSamsMemberTypeStr();
		}

		cdata.put("pagename", "我的山姆:合约商户");
		cdata.put("channel", "我的山姆");
		cdata.put("prop4", "我的山姆");
		cdata.put("prop7", "我的山姆");
		cdata.put("prop8", "我的山姆");
		cdata.put("prop9", "我的山姆");
		cdata.put("prop25", userName);
		cdata.put("evar6", userType);
	}

	private void setHandler() {
		// Created in onCreate without an explicit Looper, so the callback runs on the main thread
		// even when query posts from elsewhere.
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_NEWSLIST_GET:
					NewsListInfo info = (NewsListInfo) msg.obj;
					// A null or empty first page swaps the list for the empty layout.
					if (info == null || info.getList() == null
							|| info.getList().size() == 0) {
						// Only an empty first page shows the empty layout; an empty later page
						// leaves the rows already loaded visible.
						if (mCurrentPageNumber == 1) {
							setEmpty();
						}
					} else {
						setNotEmpty();
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	private void setNotEmpty() {
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.contract_merchant__empty_layout);
		ListView listView = (ListView) findViewById(R.id.contract_merchant__info_listview);
		listView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}

	private void setEmpty() {
		LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.contract_merchant__empty_layout);
		ListView listView = (ListView) findViewById(R.id.contract_merchant__info_listview);
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	private void getData() {
		mResolver = new CBCollectionResolver<NewsItemInfo>() {
			@Override
			public HasCollection<NewsItemInfo> query() throws IOException,
					ServiceException, BizException {
				ProductService service = new ProductService();
				NewsListInfo info = service.getNewsInfoList(1, PAGE_SIZE,
						mCurrentPageNumber);
				// The counter advances only after a non-empty page: if the service reports page 1,
				// the next query asks for page 2, and an empty page leaves the counter unchanged.
				if (info != null && info.getList() != null
						&& info.getUINewsInfoList().size() > 0) {
					mCurrentPageNumber = info.getPageInfo().getPageNumber() + 1;
				}
				Message msg = new Message();
				msg.what = MSG_NEWSLIST_GET;
				msg.obj = info;
				// Posted before returning, so the empty-or-list switch happens whatever the
				// adapter does with the returned info.
				mHandler.sendMessage(msg);
				return info;
			}
		};
		ListView mMyNewsListListView = (ListView) findViewById(R.id.contract_merchant__info_listview);
		mAdapter = new MyNewsListAdapter(ContractMerchantActivity.this);
		mMyNewsListListView.setAdapter(mAdapter);
		CollectionStateObserver observer = new CollectionStateObserver();
		mAdapter.setVisible(true);
		observer.setActivity(this);
		observer.setAdapters(mAdapter);

		// The first page is requested here; the scroll listener set next drives later pages
		// through the same resolver.
		mAdapter.startQuery(mResolver);
		// 加入分页
		mMyNewsListListView.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(mAdapter,
				mResolver));
	}

	/**
	 * Decorated adapter that supplies separate error, loading and normal row views; the error
	 * row's retry button calls the inherited retry.
	 */
	private class MyNewsListAdapter extends
			MyDecoratedAdapter<NewsItemInfo> {
		private final LayoutInflater inflater;
		private final Context currentContext;
		private ImageLoader mImageLoader;

		public MyNewsListAdapter(Context context) {
			super(context);
			currentContext = context;
			inflater = (LayoutInflater) currentContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// setImageView binds images through this loader.
			mImageLoader = ImageLoader.get(currentContext);
		}

		public MyNewsListAdapter(Context context, List<NewsItemInfo> list) {
			super(context, list);
			currentContext = context;
			inflater = (LayoutInflater) currentContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View v = inflater.inflate(R.layout.list_item_error, parent, false);

			v.findViewById(R.id.retry).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View view) {
							retry();
						}
					});
			return v;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			ViewHolderNewsListInfoCell holder = null;
			// A recycled row is reused only if it carries a holder tag; otherwise a new row is
			// inflated and tagged.
			if (convertView != null) {
				Object tmpObj = convertView.getTag();
				if (tmpObj != null) {
					holder = (ViewHolderNewsListInfoCell) tmpObj;
				}
			}
			if (holder == null) {
				convertView = inflater.inflate(R.layout.home_wechat_info_item,
						null);
				holder = new ViewHolderNewsListInfoCell();
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.home_info_item_title_textview);
				holder.timeTextView = (TextView) convertView
						.findViewById(R.id.home_info_item_time_textview);
				holder.contentImageView = (ImageView) convertView
						.findViewById(R.id.news_detail_imgview);
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.home_info_item_content_textview);
				convertView.setTag(holder);
			}
			fillControllerData(convertView, holder, position);
			return convertView;
		}

		private void fillControllerData(View itemView,
				ViewHolderNewsListInfoCell holder, int position) {
			final NewsItemInfo data = getItem(position);
			holder.titleTextView.setText(data.getmTitleDB());
			holder.timeTextView.setText(data.getmCreateDate());
			// Non-empty content is rendered as HTML; empty content sets "" so a recycled row does
			// not keep an earlier item's text.
			if (!StringUtil.isEmpty(data.getmContent())) {
				holder.contentTextView.setText(Html.fromHtml(data.getmContent()));
			} else {
				holder.contentTextView.setText("");
			}
			// The item's link URL is used as the image source.
			setImageView(holder.contentImageView, data.getmLinkUrl());
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putInt(NEWS_DETAIL_SYSNO, data.getmSysNo());
					IntentUtil.redirectToNextActivity(
							ContractMerchantActivity.this,
							ContractMerchantDetailAcitvity.class, bundle);
				}
			});
		}

		private void setImageView(ImageView imageView, String imageURL) {
			if (imageView != null) {
				// An empty URL hides the image view, so a recycled row does not show an earlier
				// item's picture.
				if (StringUtil.isEmpty(imageURL)) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.VISIBLE);
					ImageLoader.BindResult result = mImageLoader.bind(imageView, imageURL,
							null);
					// Any bind result other than OK shows the placeholder drawable.
					if (!result.equals(ImageLoader.BindResult.OK)) {
						imageView.setImageResource(R.drawable.loadingimg_h);
					}
				}
			}
		}

		/**
		 * Caches the row's three text views and image view so rebinding skips findViewById.
		 */
		private final class ViewHolderNewsListInfoCell {
			TextView titleTextView;
			TextView timeTextView;
			TextView contentTextView;
			ImageView contentImageView;
		}
	}
}
