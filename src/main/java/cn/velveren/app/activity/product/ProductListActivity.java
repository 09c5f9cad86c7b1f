/*
 * Shows a paged list of products for a search keyword, a scanned barcode or a category, all passed
 * in through the launching intent. onCreate reads the intent, builds the layout and the right-hand
 * menu, then getData creates a resolver whose query picks the matching ProductService call and
 * posts each result to mHandler. The handler updates the title, empty view, tabs and menu, and
 * advances mPageNum for the next page. Sort tabs and the filter screen's result change the shared
 * criteria fields (mSortCriteria, mFilter, mEP, mPageNum) and call refresh, which swaps in a new
 * adapter and queries again.
 */
package cn.velveren.app.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.category.CategoryActivity;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.entity.common.SamsStoreInfo;
import cn.velveren.app.entity.product.BrowseResultInfo;
import cn.velveren.app.entity.product.CategoryLevelInfo;
import cn.velveren.app.entity.product.ProductBrowseCriteria;
import cn.velveren.app.entity.product.ProductDetailsInfo;
import cn.velveren.app.entity.product.ProductFilter;
import cn.velveren.app.framework.adapter.MyDecoratedAdapter;
import cn.velveren.app.framework.content.CBCollectionResolver;
import cn.velveren.app.framework.content.CollectionStateObserver;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.BaseService;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;

import com.adobe.mobile.Analytics;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Product List Activity
 */
public class ProductListActivity extends BaseActivity {

	private static final int MSG_GET_DATA = 0;
	private Handler mHandler;
	/**
	 * Overwritten in getIntentData from "category_list_tag" with default 0, so this initial 1
	 * never reaches setPageLoadData or the subcategory bundle.
	 */
	private int mCategoryLevel = 1;
	private String mCategoryName;
	private String mCategory2Name;
	private String mCategory3Name;
	private String mSearchKeyWord; // if enter from search page
	private CategoryLevelInfo mLevelInfo; // if enter from category page
	/**
	 * Page requested by the next query; handleMessage sets it to the returned page number plus
	 * one, and every sort or filter change resets it to 1.
	 */
	private int mPageNum = 1;
	/**
	 * Sent as the sort value of each query; onCreate starts it at 10, and the tab handlers replace
	 * it with 30/40, 60, 130 or 50.
	 */
	private int mSortCriteria; // the last selected sort criteria
	private static final int TAB_PRICE = 0;
	private static final int TAB_SALES = 1;
	private static final int TAB_RATE = 2;
	private static final int TAB_NEW = 3;
	public static final String PRODUCT_CATEGORY_LEVEL_INFO_KEY = "PRODUCT_CATEGORY_LEVEL_INFO_KEY";
	public static final String PRODUCT_KEYWORD_FROM_SEARCH_KEY = "PRODUCT_KEYWORD_FROM_SEARCH_KEY";
	public static final String PRODUCT_BARCODE_FROM_SEARCH_KEY = "PRODUCT_BARCODE_FROM_SEARCH_KEY";
	private CBCollectionResolver<ProductDetailsInfo> mResolver;
	private MyProductListAdapter mAdapter;
	private ListView mProductListView;
	private LinearLayout mProductListContainerLayout;
	private LinearLayout mProductListEmptyView;
	private TextView mProductListEmptyTitleTextView;
	private CollectionStateObserver mObserver;
	/**
	 * Filters offered by the filter screen; taken from the first successful response only, then
	 * replaced by the selection the filter screen returns.
	 */
	private List<ProductFilter> mInitFilterList;
	/**
	 * Space-separated selected EN ids built in onActivityResult, sent as the criteria filter.
	 */
	private String mFilter = "";
	/**
	 * Guards the one-time capture of mInitFilterList so later pages don't overwrite it.
	 */
	private boolean isFirstCreate = true;
	/**
	 * Cleared after the first filter result so the search-empty message is no longer chosen.
	 */
	private boolean mFirstSearchEnter = true;
	public static final int PRODUCT_LIST_TO_FILTER_KEY = 1;
	private boolean mIsStartPromote = false;

	private ImageView mPriceTabImageView;
	private ImageView mSalesTabImageView;
	private ImageView mRateTabImageView;
	private ImageView mNewTabImageView;
	private ImageView mPriceTabIndicator;
	private ImageView mSalesTabIndicator;
	private ImageView mRateTabIndicator;
	private ImageView mNewTabIndicator;
	private TextView mPriceTabTextView;
	private TextView mSalesTabTextView;
	private TextView mRateTabTextView;
	private TextView mNewTabTextView;
	private LinearLayout mPriceTagLayout;
	private LinearLayout mSalesTagLayout;
	private LinearLayout mRateTagLayout;
	private LinearLayout mNewTagLayout;

	/**
	 * Holds the literal "isFromFilter" once a filter result arrives; the empty-result branch tests
	 * for it.
	 */
	private String mIsFromFilter;
	/**
	 * Untruncated title source: keyword, barcode, category name, or the selected "类别" filter name.
	 */
	private String mPageTitile;
	private LinearLayout mRightButtonLinearLayout;
	/**
	 * Sent as the criteria EP; set in onActivityResult when a selected EN id equals one of
	 * mFilterArray's values, else 0.
	 */
	private int mEP = 0;
	/**
	 * Values an EN id is matched against in onActivityResult to choose mEP.
	 */
	private int[] mFilterArray = new int[] { 1, 8, 16, 4, 2 };
	private String mBarcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent extras are read before super.onCreate so every field later steps and overridden
		// hooks read is already set.
		getIntentData();
		super.onCreate(savedInstanceState);
		
		// Category browsing (no keyword and no barcode) passes 12 to putContentView; keyword or
		// barcode entry passes 11.
		if(StringUtil.isEmpty(mSearchKeyWord) && StringUtil.isEmpty(mBarcode)) {
			putContentView(R.layout.product_list, "加载中...", 12);
		}
		else {
			putContentView(R.layout.product_list, "加载中...", 11);
		}
		

		mSortCriteria = 10;
		// The order matters: findView must run before anything touches views, setFilterMenu must
		// set mRightButtonLinearLayout before getData's refresh hides it, and setClick comes after
		// getData so tab clicks find mResolver and mObserver ready.
		setHandler();
		findView();
		setFilterMenu();
		getData();
		setClick();

	}

	/*
	 * get passed values from the intent.
	 */
	private void getIntentData() {
		// Category names feed setPageLoadData; the level decides how many of them are joined
		// there.
		mCategoryName = getIntent().getStringExtra("CATEGORY_LIST_NAME");
		mCategory2Name = getIntent().getStringExtra("CATEGORY_LIST_NAME1");
		mCategory3Name = getIntent().getStringExtra("CATEGORY_LIST_NAME2");
		mCategoryLevel = getIntent().getIntExtra("category_list_tag", 0);
		mSearchKeyWord = getIntent().getStringExtra(
				PRODUCT_KEYWORD_FROM_SEARCH_KEY);
		mBarcode = getIntent().getStringExtra(
				PRODUCT_BARCODE_FROM_SEARCH_KEY);
		mLevelInfo = (CategoryLevelInfo) getIntent().getSerializableExtra(
				PRODUCT_CATEGORY_LEVEL_INFO_KEY);
		mIsStartPromote=getIntent().getBooleanExtra("START_IS_REDIRECT", false);
		// Titles are set in order keyword, barcode, category, so if several extras are present the
		// category name wins; only the keyword title goes through the four-character truncation.
		if (mSearchKeyWord != null) {
			mPageTitile = mSearchKeyWord;
			// 超过4个字截断加...
			setPageTitle(getPageTitle());
		}
		if(mBarcode != null) {
			mPageTitile = mBarcode;
			setPageTitle(mBarcode);
		}
		if (mLevelInfo != null) {
			mPageTitile = mLevelInfo.getCatName();
			setPageTitle(mLevelInfo.getCatName());
		}
	}

	private void setActionMenuVisible() {
		mRightButtonLinearLayout.setVisibility(View.VISIBLE);
	}
	
	private void setActionMenuGone() {
		mRightButtonLinearLayout.setVisibility(View.GONE);
	}
	/*
	 * filter menu with final variable to tell if the end level
	 */
	private void setFilterMenu() {
		// Computed once and captured by the listener, so the menu's label and action stay fixed
		// for the life of the activity.
		final Boolean hasSubCategories = mLevelInfo != null
				&& mLevelInfo.getSubCategories() != null
				&& mLevelInfo.getSubCategories().size() > 0;
		String menuName = "筛选";
		// A category with children gets "下级分类" and opens the next category level; otherwise the
		// button reads "筛选" and opens the filter screen.
		if (hasSubCategories)
			menuName = "下级分类";
		mRightButtonLinearLayout = showRightNormalButton(menuName,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (hasSubCategories) {
							Bundle bundle = new Bundle();
							// 跳转级别+1
							bundle.putInt("category_list_tag",
									mCategoryLevel + 1);
							bundle.putSerializable("category_data", mLevelInfo);
							bundle.putString("cat1Name", mCategoryName);
							IntentUtil.redirectToNextActivity(
									ProductListActivity.this,
									CategoryActivity.class, bundle);
						} else {
							Intent intent = new Intent(ProductListActivity.this,
									ProductFilterActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"FILTERS_DEFAULT_LIST_FILTER",
									(Serializable) mInitFilterList);
							intent.putExtras(bundle);
							// The reply comes back through onActivityResult.
							startActivityForResult(intent,
									PRODUCT_LIST_TO_FILTER_KEY);
						}
					}
				});
	}

	private void setHandler() {
		// Handler(Callback) binds to the looper of the thread running onCreate, the main thread,
		// so the view changes below happen there whichever thread calls query.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == MSG_GET_DATA) {
					BrowseResultInfo info = (BrowseResultInfo) msg.obj;
					// Tabs and menu were disabled by refresh; any reply, even an empty one, makes
					// them usable again.
					setTabsEnable();
					setActionMenuVisible();
					dealRequestData(info);
					// A missing page info counts as an empty search for analytics;
					// trackSearchEmpty itself returns when neither keyword nor barcode is set.
					if (info == null || info.getPageInfo() == null) {
						trackSearchEmpty(mSearchKeyWord);
					}
					if (info == null || info.getProductListItems() == null
							|| info.getPageInfo() == null) {
						mProductListContainerLayout.setVisibility(View.GONE);
						mProductListEmptyView.setVisibility(View.VISIBLE);
						setActionMenuGone();
						// The empty messages are checked in sequence and each later match
						// overwrites the text, so the category message beats the filter message,
						// which beats barcode and search.
						if (mSearchKeyWord != null && mFirstSearchEnter) {

							mProductListEmptyTitleTextView
									.setText(getResources()
											.getString(
													R.string.product_list_search_empty_result));
						}
						if(mBarcode != null) {
							mProductListEmptyTitleTextView
							.setText(getString(R.string.product_list_search_barcode_empty_result));
						}
						// After a filter the menu is shown again so the user can change the filter
						// from the empty page.
						if ("isFromFilter".equals(mIsFromFilter)) {
							setActionMenuVisible();
							mProductListEmptyTitleTextView
									.setText(getString(R.string.product_list_filter_empty_result));
						}
						if (mLevelInfo != null) {
							mProductListEmptyTitleTextView
									.setText(getString(R.string.product_list_category_empty_result));
						}

						// recommend list view
						View recommendListView = findViewById(R.id.product_list_recommend);

						// When the server supplies fallback items, the recommendation list
						// replaces the empty title; otherwise the title is shown and the list
						// hidden.
						if (info != null && info.getNoResultItems() != null
								&& info.getNoResultItems().size() > 0) {

							recommendListView.setVisibility(View.VISIBLE);
							mProductListEmptyTitleTextView
									.setVisibility(View.GONE);
							setRecommendListView(info.getNoResultItems());
						} else {
							recommendListView.setVisibility(View.GONE);
							mProductListEmptyTitleTextView
									.setVisibility(View.VISIBLE);
						}

						

						return false;
					}
					if (info != null && info.getProductListItems() != null
							&& info.getPageInfo() != null) {
						// Search result tracking fires only for the first page of each query
						// sequence, since later pages arrive with mPageNum above 1.
						if (mPageNum == 1)
							trackSearchResult(mSearchKeyWord,
									info.getPageInfo().getTotalCount());
						// The next query asks for the page after the one just returned, e.g. page
						// 2 returned means page 3 next.
						mPageNum = info.getPageInfo().getPageNumber() + 1;

						if (isFirstCreate) {
							mInitFilterList = info.getFilters();
							isFirstCreate = false;
						}

						// A single hit skips the list: the menu is hidden, the product page opens
						// and this activity finishes.
						if (info.getProductListItems().size() == 1)
							setActionMenuGone();
						if (info.getProductListItems().size() == 1) {
							redirectToProduct(ProductListActivity.this, info
									.getProductListItems().get(0).getCode());
							finish();
						}

					}
				}
				return false;
			}
		});
	}

	@Override
	protected void setPageLoadData(HashMap<String, Object> cdata) {
		if(StringUtil.isEmpty(mSearchKeyWord)){
			if (mCategoryLevel == 0) {
				cdata.put("pagename", "商品列表:" + mCategoryName);
				cdata.put("channel", mCategoryName);
				cdata.put("prop4", "商品列表页");
				cdata.put("prop7", mCategoryName);
				cdata.put("prop8", mCategoryName);
				cdata.put("prop9", mCategoryName);
				cdata.put("evar9", mCategoryName);
				cdata.put("evar10", mCategoryName);
				cdata.put("evar32", "browse");
			} else if (mCategoryLevel == 1) {
				cdata.put("pagename", "商品列表:" + mCategoryName + ":" + mCategory2Name);
				cdata.put("channel", mCategoryName);
				cdata.put("prop4", "商品列表页");
				cdata.put("prop7", mCategoryName + ":" + mCategory2Name);
				cdata.put("prop8", mCategoryName + ":" + mCategory2Name);
				cdata.put("prop9", mCategoryName);
				cdata.put("evar9", mCategoryName);
				cdata.put("evar10", mCategoryName + ":" + mCategory2Name);
				cdata.put("evar32", "browse");
			} else if (mCategoryLevel == 2) {
				cdata.put("pagename", "商品列表:" + mCategoryName + ":" + mCategory2Name+ ":" + mCategory3Name);
				cdata.put("channel", mCategoryName);
				cdata.put("prop4", "商品列表页");
				cdata.put("prop7", mCategoryName + ":" + mCategory2Name);
				cdata.put("prop8", mCategoryName + ":" + mCategory2Name+ ":" + mCategory3Name);
				cdata.put("prop9", mCategoryName);
				cdata.put("evar9", mCategoryName);
				cdata.put("evar10", mCategoryName + ":" + mCategory2Name);
				cdata.put("evar51", mCategoryName + ":" + mCategory2Name+ ":" + mCategory3Name);
				cdata.put("evar32", "browse");
			}
		}
		
		super.setPageLoadData(cdata);
	}

	/**
	 * Sends the search-results state to Adobe Analytics, using the barcode when the keyword is
	 * empty and sending nothing if both are empty; the total count is sent as prop13.
	 */
	private void trackSearchResult(String keyword, long resultCount) {
		if (StringUtil.isEmpty(keyword)) {
			keyword = mBarcode;
		}
		if (StringUtil.isEmpty(keyword)) {
			return;
		}
		SamsStoreInfo samsStoreInfo =  BaseService.getSwitchedStore();
		String storeName = samsStoreInfo.getShortName();
		HashMap<String, Object> cdata = new HashMap<String, Object>();
		cdata.put("pagename", "站内搜索:" + keyword);
		cdata.put("channel", "站内搜索");
		cdata.put("prop1", storeName);
		cdata.put("evar2", storeName);
		cdata.put("prop3", keyword);
		cdata.put("prop4", "站内搜索");
		cdata.put("evar5", keyword);
		cdata.put("prop7", "站内搜索");
		cdata.put("prop8", "站内搜索");
		cdata.put("prop9", "站内搜索");
		cdata.put("prop13", String.valueOf(resultCount));
		cdata.put("evar32", "internal keyword search");
		cdata.put("product", "event6");
		cdata.put("evar43", getEvar43());
		cdata.put("evar54", StringUtil.getFormatDate());

		Analytics.trackState(cdata.get("pagename").toString(), cdata);
	}

	/**
	 * Same fields as trackSearchResult, but prop13 is "zero" and product lists both events.
	 */
	private void trackSearchEmpty(String keyword) {
		if (StringUtil.isEmpty(keyword)) {
			keyword = mBarcode;
		}
		if (StringUtil.isEmpty(keyword)) {
			return;
		}
		SamsStoreInfo samsStoreInfo =  BaseService.getSwitchedStore();
		String storeName = samsStoreInfo.getShortName();
		HashMap<String, Object> cdata = new HashMap<String, Object>();
		cdata.put("pagename", "站内搜索:" + keyword);
		cdata.put("channel", "站内搜索");
		cdata.put("prop1", storeName);
		cdata.put("evar2", storeName);
		cdata.put("prop3", keyword);
		cdata.put("prop4", "站内搜索");
		cdata.put("evar5", keyword);
		cdata.put("prop7", "站内搜索");
		cdata.put("prop8", "站内搜索");
		cdata.put("prop9", "站内搜索");
		cdata.put("prop13", "zero");
		cdata.put("evar32", "internal keyword search");
		cdata.put("product", "event6,event7");
		cdata.put("evar43", getEvar43());
		cdata.put("evar54", StringUtil.getFormatDate());

		Analytics.trackState(cdata.get("pagename").toString(), cdata);
	}

	private static void redirectToProduct(Context context, String productCode) {
		Bundle bundle = new Bundle();
		bundle.putString("product_code", productCode);
		IntentUtil.redirectToNextActivity(context, ProductActivity.class,
				bundle);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies the filter screen's selection: rebuilds mFilter from scratch, restarts at page
		// 1, then refreshes with the empty-result texts switched to filter mode.
		if (resultCode == PRODUCT_LIST_TO_FILTER_KEY) {
			if (data != null) {
				mPageNum = 1;
				mInitFilterList = (List<ProductFilter>) data
						.getSerializableExtra("FILTERS_SELECTED_LIST_FILTER");
				mFilter = "";
				// For each selected filter, a "类别" entry renames the page; a numeric EN id equal
				// to a mFilterArray value sets mEP and stops the whole scan via loop1, so that id
				// and any later filters stay out of mFilter. Non-matching ids are appended with a
				// leading space, and a filter without an id resets mEP to 0.
				loop1: for (int i = 0; i < mInitFilterList.size(); i++) {
					if ("类别".equals(mInitFilterList.get(i).getName())) {
						setPageTitle(mInitFilterList.get(i).getSelectedName());
						mPageTitile = mInitFilterList.get(i).getSelectedName();
					}
					if (mInitFilterList.get(i).getSelectedEnID() != null) {
						for (int j = 0; j < mFilterArray.length; j++) {
							if (isNumeric(mInitFilterList.get(i)
									.getSelectedEnID())
									&& mFilterArray[j] == Integer
											.parseInt(mInitFilterList.get(i)
													.getSelectedEnID())) {
								mEP = Integer.parseInt(mInitFilterList.get(i)
										.getSelectedEnID());
								break loop1;
							} else {
								mEP = 0;
							}
						}
						mFilter = mFilter + " "
								+ mInitFilterList.get(i).getSelectedEnID();
					} else {
						mEP = 0;
					}

				}

			}

			// These run even when data is null, so the refresh then reuses the previous filters
			// with page 1 unchanged.
			mIsFromFilter = "isFromFilter";
			mFirstSearchEnter = false;
			refresh();
		}
	}

	/**
	 * Walks from the last character back; returns true once every character is a digit, e.g. "16"
	 * gives true, while "1a" or "-1" give false.
	 */
	public static boolean isNumeric(String str) {
		int i = str.length();
		do {
			if (--i < 0) {
				return true;
			}
		} while (Character.isDigit(str.charAt(i)));
		return false;
	}

	private void findView() {
		mProductListContainerLayout = (LinearLayout) findViewById(R.id.product_list_list_layout);

		// empty layout
		mProductListEmptyView = (LinearLayout) findViewById(R.id.product_list_empty_view);
		mProductListEmptyTitleTextView = (TextView) findViewById(R.id.product_list_empty_view_title);

		// tabs
		mPriceTabImageView = (ImageView) findViewById(R.id.product_list_tab_price_pressed_imageview);
		mSalesTabImageView = (ImageView) findViewById(R.id.product_list_tab_sales_pressed_imageview);
		mRateTabImageView = (ImageView) findViewById(R.id.product_list_tab_rate_pressed_imageview);
		mNewTabImageView = (ImageView) findViewById(R.id.product_list_tab_new_pressed_imageview);
		mPriceTabIndicator = (ImageView) findViewById(R.id.product_list_tab_price_indicator);
		mSalesTabIndicator = (ImageView) findViewById(R.id.product_list_tab_sales_indicator);
		mRateTabIndicator = (ImageView) findViewById(R.id.product_list_tab_rate_indicator);
		mNewTabIndicator = (ImageView) findViewById(R.id.product_list_tab_new_indicator);
		mPriceTabTextView = (TextView) findViewById(R.id.product_list_tab_price_textview);
		mSalesTabTextView = (TextView) findViewById(R.id.product_list_tab_sales_textview);
		mRateTabTextView = (TextView) findViewById(R.id.product_list_tab_rate_textview);
		mNewTabTextView = (TextView) findViewById(R.id.product_list_tab_new_textview);
		mPriceTagLayout = (LinearLayout) findViewById(R.id.product_list_tab_price_layout);
		mSalesTagLayout = (LinearLayout) findViewById(R.id.product_list_tab_sales_layout);
		mRateTagLayout = (LinearLayout) findViewById(R.id.product_list_tab_rate_layout);
		mNewTagLayout = (LinearLayout) findViewById(R.id.product_list_tab_new_layout);
		mProductListView = (ListView) findViewById(R.id.product_list_listview);
	}

	private void setClick() {
		// Price toggles: from 30 it becomes 40 with a down arrow, from 40 back to 30 with an up
		// arrow, and from any other value it starts at 30 with an up arrow.
		mPriceTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setTabPressed resets all tabs and sets the price arrow up, so the down arrow
				// below must be set after it.
				setTabPressed(TAB_PRICE);
				if (mSortCriteria == 30) {
					mPriceTabIndicator
							.setImageResource(R.drawable.tab_arrow_down_green);
					mSortCriteria = 40;
				} else if (mSortCriteria == 40) {
					mPriceTabIndicator
							.setImageResource(R.drawable.tab_arrow_up_green);
					mSortCriteria = 30;
				} else {
					mPriceTabIndicator
							.setImageResource(R.drawable.tab_arrow_up_green);
					mSortCriteria = 30;
				}
				mPageNum = 1;
				refresh();
			}
		});
		mSalesTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabPressed(TAB_SALES);
				mSortCriteria = 60;
				mPageNum = 1;
				refresh();
			}
		});
		mRateTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabPressed(TAB_RATE);
				mSortCriteria = 130;
				mPageNum = 1;
				refresh();
			}
		});
		mNewTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabPressed(TAB_NEW);
				mSortCriteria = 50;
				mPageNum = 1;
				refresh();
			}
		});
	}

	private String getPageTitle() {
		// Keeps titles to four characters plus "...", e.g. "chocolate" becomes "choc...".
		return mPageTitile.length() > 4 ? (mPageTitile.substring(0, 4) + "...")
				: mPageTitile;
	}

	private void dealRequestData(BrowseResultInfo info) {

		// Appends the total count to the title, e.g. "choc...(25)"; barcode titles use the
		// untruncated mPageTitile, and a missing page info shows "(0)".
		if(mBarcode == null) {
			if (info != null && info.getPageInfo() != null) {
				String totalCountName;
				totalCountName = "(" + info.getPageInfo().getTotalCount() + ")";
				
				String mCartFullName = getPageTitle() + totalCountName;
				setPageTitle(mCartFullName);
			} else {
				setPageTitle(getPageTitle() + "(0)");
			}
		}
		else {
			if (info != null && info.getPageInfo() != null) {
				String totalCountName;
				totalCountName = "(" + info.getPageInfo().getTotalCount() + ")";
				
				String mCartFullName = mPageTitile + totalCountName;
				setPageTitle(mCartFullName);
			} else {
				setPageTitle(mPageTitile + "(0)");
			}
		}

	}

	private void getData() {
		// Each query builds fresh criteria from the current fields, so it sees whatever page,
		// sort, filter and EP were set before the call; keyword wins over barcode, and only when
		// both are null is mLevelInfo used.
		mResolver = new CBCollectionResolver<ProductDetailsInfo>() {
			@Override
			public HasCollection<ProductDetailsInfo> query()
					throws IOException, ServiceException, BizException {
				ProductBrowseCriteria mProductBrowseCriteria = new ProductBrowseCriteria();
				BrowseResultInfo info = null;
				if (mSearchKeyWord != null) {
					mProductBrowseCriteria.keyword = mSearchKeyWord;
					mProductBrowseCriteria.pageNumber = mPageNum;
					mProductBrowseCriteria.sort = mSortCriteria;
					mProductBrowseCriteria.filter = mFilter;
					mProductBrowseCriteria.EP = mEP;
					info = new ProductService().search(mProductBrowseCriteria);
				}
				else if(mBarcode != null) {
					mProductBrowseCriteria.barcode = mBarcode;
					mProductBrowseCriteria.pageNumber = mPageNum;
					mProductBrowseCriteria.sort = mSortCriteria;
					mProductBrowseCriteria.filter = mFilter;
					mProductBrowseCriteria.EP = mEP;
					info = new ProductService().search(mProductBrowseCriteria);
				}
				 else {
					mProductBrowseCriteria.categoryID = mLevelInfo.getCatID();
					mProductBrowseCriteria.pageNumber = mPageNum;
					mProductBrowseCriteria.sort = mSortCriteria;
					mProductBrowseCriteria.filter = mFilter;
					mProductBrowseCriteria.EP = mEP;
					info = new ProductService()
							.getProductList(mProductBrowseCriteria);
				}

				// The result goes both to the handler for screen updates and back to the caller as
				// the collection.
				Message msg = new Message();
				msg.what = MSG_GET_DATA;
				msg.obj = info;
				mHandler.sendMessage(msg);
				return info;
			}
		};
		mObserver = new CollectionStateObserver();
		mObserver.setActivity(this);
		refresh();
	}

	private void refresh() {
		// Tabs and menu stay disabled until handleMessage receives the reply, which blocks another
		// sort click while a query is running.
		setTabsDisable();
		setActionMenuGone();
		mProductListContainerLayout.setVisibility(View.VISIBLE);
		mProductListEmptyView.setVisibility(View.GONE);
		// A new adapter per refresh drops the rows of the previous sort or filter; the scroll
		// listener is rebuilt so it pages through this adapter with the same resolver.
		mAdapter = new MyProductListAdapter(ProductListActivity.this);
		mAdapter.setVisible(true);
		mProductListView.setAdapter(mAdapter);
		mObserver.setAdapters(mAdapter);
		mObserver.showContent();
		mProductListView
				.setOnScrollListener(new MyDecoratedAdapter.ListScrollListener(
						mAdapter, mResolver));
		mAdapter.startQuery(mResolver);
	}
	
	private void setTabsDisable() {
		mPriceTagLayout.setClickable(false);
		mSalesTagLayout.setClickable(false);
		mRateTagLayout.setClickable(false);
		mNewTagLayout.setClickable(false);
	}
	
	private void setTabsEnable() {
		mPriceTagLayout.setClickable(true);
		mSalesTagLayout.setClickable(true);
		mRateTagLayout.setClickable(true);
		mNewTagLayout.setClickable(true);
	}

	private void setTabPressed(int position) {
		// 重置
		mPriceTabImageView.setVisibility(View.INVISIBLE);
		mSalesTabImageView.setVisibility(View.INVISIBLE);
		mRateTabImageView.setVisibility(View.INVISIBLE);
		mNewTabImageView.setVisibility(View.INVISIBLE);
		mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_gray);
		mSalesTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		mRateTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);
		mNewTabIndicator.setImageResource(R.drawable.tab_arrow_down_gray);

		int colorGray = getResources().getColor(R.color.search_grey);
		int colorRed = getResources().getColor(R.color.search_red);
		mPriceTabTextView.setTextColor(colorGray);
		mSalesTabTextView.setTextColor(colorGray);
		mRateTabTextView.setTextColor(colorGray);
		mNewTabTextView.setTextColor(colorGray);

		switch (position) {
		case TAB_PRICE:
			mPriceTabIndicator.setImageResource(R.drawable.tab_arrow_up_green);
			mPriceTabTextView.setTextColor(colorRed);
			mPriceTabImageView.setVisibility(View.VISIBLE);
			break;
		case TAB_SALES:
			mSalesTabIndicator
					.setImageResource(R.drawable.tab_arrow_down_green);
			mSalesTabTextView.setTextColor(colorRed);
			mSalesTabImageView.setVisibility(View.VISIBLE);
			break;
		case TAB_RATE:
			mRateTabIndicator.setImageResource(R.drawable.tab_arrow_down_green);
			mRateTabTextView.setTextColor(colorRed);
			mRateTabImageView.setVisibility(View.VISIBLE);
			break;
		case TAB_NEW:
			mNewTabIndicator.setImageResource(R.drawable.tab_arrow_down_green);
			mNewTabTextView.setTextColor(colorRed);
			mNewTabImageView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// When opened with START_IS_REDIRECT, back goes to HomeActivity and finishes instead of
		// returning to the previous screen.
		if(mIsStartPromote){
			IntentUtil.redirectToNextActivity(this, HomeActivity.class);
			finish();
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * Shows the fallback items from an empty result in their own list with a new adapter each
	 * time.
	 */
	private void setRecommendListView(List<ProductDetailsInfo> dataList) {
		ListView listView = (ListView) findViewById(R.id.product_list_recommend_listview);
		SearchRecommendListAdapter adapter = new SearchRecommendListAdapter(
				this, dataList);
		listView.setAdapter(adapter);

	}

	/**
	 * List adapter over ProductDetailsInfo that supplies the error, loading and product row views
	 * used by MyDecoratedAdapter.
	 */
	public class MyProductListAdapter extends
			MyDecoratedAdapter<ProductDetailsInfo> {
		public MyProductListAdapter(Context context) {
			super(context);
			mContext = context;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		private Context mContext;
		private LayoutInflater inflater;

		@Override
		protected View newErrorView(Context context, ViewGroup parent) {
			View view = inflater.inflate(R.layout.list_item_error, parent,
					false);
			// The retry button calls the base adapter's retry.
			view.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					retry();
				}
			});
			return view;
		}

		@Override
		protected View newLoadingView(Context context, ViewGroup parent) {
			return inflater.inflate(R.layout.list_item_loading, parent, false);
		}

		@Override
		protected View newNormalView(int position, View convertView,
				ViewGroup parent) {
			ProductDetailsInfo info = getItem(position);
			View view;
			// convertView is reused only when it carries a tag; otherwise
			// ProductListViewHolder.generateView builds a new row before fillData binds the item.
			if (convertView != null && convertView.getTag() != null) {
				view = convertView;
			} else {
				view = ProductListViewHolder.generateView(inflater);
			}
			ProductListViewHolder.fillData(view, info);
			return view;
		}

	}
}
