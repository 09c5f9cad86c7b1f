/*
 * Shows the user's price-drop reminders as a paged list that can be filtered by category, with an
 * edit mode for batch delete or batch add-to-cart and a cart count badge. Every network reply
 * comes back through the shared handler into handleMessage, which dispatches on msg.what to the
 * list, delete and cart-count branches. Paging state (currentPage, isLastPage, isLoading) and the
 * filter (categoryId) are shared fields that getPriceNoticeList reads when it builds each request.
 * Callers that want a fresh first page set currentPage to 1 first, and the reply branch then
 * decides between the list, the generic empty page and the category empty page.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.CountCartVO;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.PriceNoticeAdapter;
import com.mivilor.main.sam.myclub.adapter.RemindCategoryAdapter;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.view.SlideListView;
import com.mivilor.main.sam.myclub.vo.MyRemindCategoryVo;
import com.mivilor.main.sam.myclub.vo.PriceRemindServiceResult;
import com.mivilor.main.sam.myclub.vo.PriceRemindVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingPriceNoticeActivity extends MainActivity {
	private PriceNoticeAdapter mNoticeAdapter;
	private RemindCategoryAdapter mCategoryAdapter;
	private SlideListView mNoticeList;
	private View mView;
	private LinearLayout bottomLayout, emptyLayout;
	private RelativeLayout tabLayout, filterLayout, cartLayout;
	private View loadingMore;
	/**
	 * True while the list is in edit mode. editClicked toggles it, and opening the category panel
	 * clears it.
	 */
	private boolean isCanEdit = false;
	private Button mAddAllBtn, mDelAllBtn;
	/**
	 * One-based number of the next page to request. It is incremented after each non-empty page is
	 * appended, so it reads 2 once the first page has arrived.
	 */
	private int currentPage = 1;
	/**
	 * Zero means no filter, and getPriceNoticeList then sends null instead of an id.
	 */
	public long categoryId = 0;
	/**
	 * Set when the chosen category returned no items. Leaving edit mode then resets the filter and
	 * reloads, unless another fetch clears the flag first.
	 */
	private boolean editByNullCategory = false;
	public CheckBox mSelectAll;
	/**
	 * Set when a page comes back shorter than pageSize, or when a later page comes back empty.
	 */
	private boolean isLastPage = false;
	/**
	 * Stops the scroll listener from sending a second request while a page is still in flight.
	 */
	private boolean isLoading;
	/**
	 * Backing list shared with the notice adapter and the row click listener. It is cleared and
	 * refilled in place, so both always see the same rows.
	 */
	private List<PriceRemindVo> mRemindOutList = new ArrayList<PriceRemindVo>();
	/**
	 * Shared with the category adapter and the category click listener in the same way.
	 */
	private List<MyRemindCategoryVo> mCategoryOutList = new ArrayList<MyRemindCategoryVo>();

	private GridView mCategoryList;
	private TextView mRightOperationTv, cartNum, mEmptyTv;
	private Button mCategoryBtn;

	/**
	 * Request codes given to setCallBack and matched against msg.what in handleMessage.
	 */
	private static final int GET_PRICE_NOTICE_LIST = 100;
	private static final int DEL_PRICE_NOTICE_ITEM = 200;
	private static final int REMIND_CART_NUM_RESULT=300;
	/**
	 * Page size sent to the server, also used as the last-page threshold.
	 */
	private int pageSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.price_notice_list);
		initActionBar();
		handleIntent();
		initViews();
	}

	@Override
	public void initViews() {
		currentPage = 1;
		// Footer inflated once and reused. It is added or removed depending on whether more pages
		// may follow.
		loadingMore = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.myclub_loading_progressbar,null);
		loadingMore.setBackgroundColor(Color.parseColor("#e7e7e7"));
		loadingMore.findViewById(R.id.progress_text).setVisibility(View.GONE);
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_edit_mode);
		emptyLayout = (LinearLayout)findViewById(R.id.shopping_null_product_linear);
		mAddAllBtn = (Button)findViewById(R.id.add_all_btn);
		mDelAllBtn = (Button)findViewById(R.id.delete_all_btn);
		mSelectAll = (CheckBox)findViewById(R.id.all_checkbox);
		mRightOperationTv = (TextView)findViewById(R.id.price_remind_edit_tv);
		tabLayout = (RelativeLayout)findViewById(R.id.remind_tab_layout);
		filterLayout = (RelativeLayout)findViewById(R.id.remind_category_layout);
		cartLayout = (RelativeLayout)findViewById(R.id.remind_cart_layout);
		cartNum=(TextView)findViewById(R.id.remind_cart_num);
		mCategoryBtn = (Button)findViewById(R.id.remind_category_btn);
		mCategoryList = (GridView)findViewById(R.id.remind_category_list);
		mView = findViewById(R.id.remind_transparent_view);
		mEmptyTv = (TextView) findViewById(R.id.remind_empty_tv);
		setOnclickListener(mAddAllBtn);
		setOnclickListener(mDelAllBtn);
		setOnclickListener(mSelectAll);
		setOnclickListener(mRightOperationTv);
		setOnclickListener(mCategoryBtn);
		setOnclickListener(cartLayout);

		mNoticeList = (SlideListView)findViewById(R.id.shopping_list);
		mNoticeList.setOnItemClickListener(new OnRemindListItemClickListener(mRemindOutList));
		mNoticeList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// totalItemCount includes the footer, so with ten rows loaded the next page is
				// requested once the footer becomes visible, for example first 6 plus visible 5
				// equals 11. The currentPage check keeps scrolling from fetching before the first
				// page has arrived.
				if(((firstVisibleItem + visibleItemCount == totalItemCount)
						&& !isLastPage)&&currentPage!=1){
					if(!isLoading){
						isLoading = true;
						getPriceNoticeList();
					}
				}
			}
		});

		mCategoryList.setOnItemClickListener(new OnRemindCategoryItemClickListener(mCategoryOutList));

	}

	@Override
	public void handleIntent() {
		// Fetches the first page, subscribes to cart-add events and requests the badge count.
		getPriceNoticeList();
		register("com.mivilor.main.event.EVENT_CARTADD", CHANGE_PRICE);
		requestCartNum();
	}
	@Override
	public void handleMessage(Message msg) {
		// Replies that arrive after the activity has finished are dropped.
		if(msg==null||isFinished()){
			return;
		}
			if (GET_PRICE_NOTICE_LIST == msg.what) {
				ResultVO<PriceRemindServiceResult> result = (ResultVO) msg.obj;
				// On a failed or empty reply only the first page switches to the empty screen;
				// later pages keep the rows already shown.
				if (!result.isOKHasData() || result.getData() == null) {
					isLoading = false;
					if (currentPage == 1) showEmptyPage();
				} else {
					List<MyRemindCategoryVo> mCatList = result.getData().getSamMyCategoryOutVoList();
					List<PriceRemindVo> mProList = result.getData().getObjlist();

					// Categories are replaced on every reply that carries them. The adapter is
					// created only once, on a first-page reply.
					if (mCatList != null && mCatList.size() > 0) {
						if (currentPage == 1 && mCategoryAdapter == null) {
							mCategoryAdapter = new RemindCategoryAdapter(ShoppingPriceNoticeActivity.this, mCategoryOutList);
							mCategoryList.setAdapter(mCategoryAdapter);
						}
						mCategoryOutList.clear();
						mCategoryOutList.addAll(mCatList);
						mCategoryAdapter.notifyDataSetChanged();
					}
					if (mProList == null || (mProList != null && mProList.isEmpty())) {
						if (currentPage == 1) {
							// An empty first page under a category filter keeps the category tabs
							// visible and clears the filter for the next reload. Without a filter
							// the whole screen shows as empty.
							if(categoryId != 0 && mCatList != null && mCatList.size() != 0){
								categoryId = 0;
								editByNullCategory = true;
								showCategoryEmptyPage();
								return;
							}else{
								showEmptyPage();
								return;
							}
						} else {
							// An empty later page ends paging and drops the footer.
							isLastPage = true;
							mNoticeList.removeFooterView(loadingMore);
							return;
						}
					} else {
						if (mProList != null && mProList.size() > 0) {
							tabLayout.setVisibility(View.VISIBLE);
							// A first page replaces the rows, while later pages append to them.
							if (currentPage == 1) mRemindOutList.clear();
							mRemindOutList.addAll(mProList);
							currentPage++;
							int rePageNum;
							rePageNum = mProList.size();

							// For example, 7 items means the last page and the footer is removed.
							// 10 items adds the footer so scrolling can fetch page currentPage.
							isLastPage = ( rePageNum < pageSize );

							if (mNoticeList.getFooterViewsCount() == 0 && rePageNum >= pageSize) {
								mNoticeList.addFooterView(loadingMore, null, false);
							}
							if(mNoticeList.getFooterViewsCount() > 0 && rePageNum < pageSize){
								mNoticeList.removeFooterView(loadingMore);
							}
							// After the increment, currentPage greater than 2 means this was page
							// 2 or later, so only a refresh is needed. For a first page a new
							// adapter is built, except in edit mode, where the existing adapter
							// that carries the edit status is kept.
							if (currentPage > 2 && mRemindOutList.size() > 0) {
								mNoticeAdapter.notifyDataSetChanged();						
							} else {
								if (!isCanEdit && currentPage <= 2) {
									mNoticeAdapter = new PriceNoticeAdapter(ShoppingPriceNoticeActivity.this, mRemindOutList);
									mNoticeList.setAdapter(mNoticeAdapter);
									isLoading = false;
								} else {
									mNoticeList.turnToNormal();
									mNoticeAdapter.notifyDataSetChanged();
								}
							}

							mNoticeList.turnToNormal();

						} else {
							showEmptyPage();
						}
						isLoading = false;
					}
				}
			} else if (DEL_PRICE_NOTICE_ITEM == msg.what) {
				// The delete counts as successful only when the data's "status" entry equals
				// "success". The list is then reloaded from page 1.
				ResultVO<Map<String,String>> resData = (ResultVO<Map<String,String>>) msg.obj;
				if(resData.isOKHasData()){
					if(resData.getData().get("status").equals("success")){
						UiUtil.showToast("删除成功");
						currentPage = 1;
						getPriceNoticeList();
					}else{
						UiUtil.showToast("删除失败");
					}
				}else{
					UiUtil.showToast("删除失败");
				}
			}else if (REMIND_CART_NUM_RESULT==msg.what){
				loadCartNum(msg);
			}
		super.handleMessage(msg);
	}

	public void getPriceNoticeList() {
		// The flag only lives until the next request, so any fetch made between an empty category
		// result and leaving edit mode cancels the automatic reload.
		if(editByNullCategory){
			editByNullCategory = false;
		}
		Request reqTask = AppContext.newRequest();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("mc_site_id", 3);
		param.put("currentPage", currentPage);
		param.put("pageSize", pageSize);
		// Category 0 is sent as null so the server returns every category.
		param.put("categoryId", categoryId==0?null:categoryId);
		param.put("provinceid", Settings.getProvinceId());
		reqTask.applyParam("/samservice/priceRemind/getPriceRemindListAdapter", param, new TypeToken<ResultVO<PriceRemindServiceResult>>() {
		}.getType());
		reqTask.setHttpMethod("get");
		// The parsed ResultVO is delivered to handleMessage under GET_PRICE_NOTICE_LIST.
		reqTask.setCallBack(handler, GET_PRICE_NOTICE_LIST);
		reqTask.execute();
	}

	/**
	 * 删除选中item
	 */
	public void deletePriceNoticeItem(List<Object> list) {
		// The selected ids are wrapped in a JSON object under "list" and sent as the string
		// parameter "params". If building the JSON fails, the error is logged and the request
		// still goes out.
		Request reqTask = AppContext.newRequest();
		HashMap<String, Object> param = new HashMap<String, Object>();
		JSONObject params = new JSONObject();
		try {
			params.put("list",list);
		} catch (JSONException e) {
			Lg.e(e);
		}
		param.put("params", params.toString());
		param.put("mc_site_id", 3);
		reqTask.applyParam("/samservice/priceRemind/cancelPriceRemindAdapter", param, new TypeToken<ResultVO<Map<String,String>>>() {
		}.getType());
		reqTask.setHttpMethod("get");
		// The reply is handled in handleMessage under DEL_PRICE_NOTICE_ITEM.
		reqTask.setCallBack(handler, DEL_PRICE_NOTICE_ITEM);
		reqTask.setCacheTime(0);
		reqTask.execute();
	}

	/**
	 * Runs setActionBar first so the title and back views exist, then styles the back view with a
	 * blue icon.
	 */
	private void initActionBar() {
		setActionBar();
		mTitleName.setText("降价通知");
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
				drawable1.getMinimumHeight());
		mLeftOperationTv
				.setCompoundDrawables(drawable1, null, null, null);
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setActionBar() {
		// The support action bar is hidden, and the views are looked up in the custom common title
		// instead.
		getSupportActionBar().hide();
		actionbarView = getCommonTitle().findViewById(
				R.id.action_bar_view);
		mTitleName = (TextView)actionbarView.findViewById(
				R.id.actionbar_title_tv);
		mLeftOperationTv = (TextView)actionbarView.findViewById(
				R.id.left_operation_tv);
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Closes the filter panel, then toggles edit mode. The bottom batch bar is shown only in edit
	 * mode with at least one row in the adapter.
	 */
	private void editClicked(){
		if(filterLayout.getVisibility() == View.VISIBLE){
			filterLayout.setVisibility(View.GONE);
		}
		isCanEdit = !isCanEdit;
		if(isCanEdit){
			mNoticeAdapter.setEditStatus(true);
			mNoticeAdapter.notifyDataSetChanged();
			mRightOperationTv.setText("完成");
			cartLayout.setVisibility(View.GONE);
		}else{
			mNoticeAdapter.setEditStatus(false);
			mNoticeAdapter.notifyDataSetChanged();
			mRightOperationTv.setText("编辑");
			cartLayout.setVisibility(View.VISIBLE);
			// Leaving edit mode after an empty category result restores the button label and
			// reloads the unfiltered first page.
			if (editByNullCategory) {
				mCategoryBtn.setText("分类");
				categoryId = 0;
				currentPage = 1;
				reLoadPage();
				getPriceNoticeList();
			}
		}
		if(isCanEdit&&mNoticeAdapter.getCount() > 0){
			if(bottomLayout.getVisibility() == View.GONE){
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if (bottomLayout.getVisibility() == View.VISIBLE) {
				bottomLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id for the views registered in initViews.
		int viewId = v.getId();
		if (viewId == R.id.delete_all_btn) {
			deleteProducts();
		} else if (viewId == R.id.add_all_btn) {
			batchAddCart();
		} else if (viewId == R.id.all_checkbox) {
			selectAll();
		} else if (viewId == R.id.price_remind_edit_tv) {
			editClicked();
		} else if (viewId == R.id.remind_category_btn) {
			// The category button toggles the filter panel. Opening it leaves edit mode. Outside
			// edit mode the list is requested again, which also refreshes the categories, unless a
			// fetch is already in flight.
			if(filterLayout.getVisibility() == View.VISIBLE){
				filterLayout.setVisibility(View.GONE);
			}else{
				if(isCanEdit){
					mNoticeAdapter.setEditStatus(false);
					mNoticeAdapter.notifyDataSetChanged();
					mRightOperationTv.setText("编辑");
					isCanEdit = !isCanEdit;	
					bottomLayout.setVisibility(View.GONE);	
					cartLayout.setVisibility(View.VISIBLE);
				}else if(!isLoading){
					getPriceNoticeList();
				}
				filterLayout.setVisibility(View.VISIBLE);
				// Dims the overlay to 80 out of 255, and a tap on the overlay closes the panel.
				mView.getBackground().setAlpha(80);
				mView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						filterLayout.setVisibility(View.GONE);
					}
				});
			}
		} else if (viewId == R.id.remind_cart_layout) {
			// The cart is opened through a URL intent rather than an explicit activity class.
			Intent intent = getUrlIntent("sam://cart", "myclub", null);
			startActivity(intent);
		}
	}

	/**
	 * Opens product detail for a tapped row, passing its pmId as the "pmid" parameter.
	 */
	class OnRemindListItemClickListener implements AdapterView.OnItemClickListener{
		private List<PriceRemindVo> mList;
		public OnRemindListItemClickListener(List<PriceRemindVo> list){
			// A null list leaves mList null, so clicks do nothing.
			if(list == null){
				return;
			}else {
				mList = list;
			}
		}
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(mList != null && mList.size() > 0 && position >= 0  ){
				long pmId = mList.get(position).getPmId();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("pmid", Long.toString(pmId));
				Intent intent = AppContext.getUrlIntent("sam://productdetail", null, hashMap);
				startActivity(intent);
			}

		}
	}

	class OnRemindCategoryItemClickListener implements AdapterView.OnItemClickListener{
		private List<MyRemindCategoryVo> mList;

		public OnRemindCategoryItemClickListener(List<MyRemindCategoryVo> list){
			mList = list;
		}
		/**
		 * Selecting a category sets the filter, resets to page 1, restores the normal layout and
		 * fetches.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			categoryId = mList.get(position).getTopCategoryId();
			currentPage = 1;
			reLoadPage();
			getPriceNoticeList();
			String categoryName = mList.get(position).getTopCategoryName();
			// The button label is cut to four characters, so "ABCDEF" shows as "ABCD".
			if (categoryName.length() > 4) {
				int index = 4;
				categoryName = categoryName.substring(0,index);
			}
			mCategoryBtn.setText(categoryName);
		}
	}

	/**
	 * Hides the list, tabs, batch bar and cart button, and shows the generic empty text.
	 */
	private void showEmptyPage(){
		mEmptyTv.setText(R.string.myclub_remind_empty);
		if (emptyLayout.getVisibility() == View.GONE) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
		}
		if (tabLayout.getVisibility() == View.VISIBLE) {
			tabLayout.setVisibility(View.GONE);
		}
		if (mNoticeList.getVisibility() == View.VISIBLE) {
			mNoticeList.setVisibility(View.GONE);
		}
		if (cartLayout.getVisibility() == View.VISIBLE) {
			cartLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Unlike showEmptyPage, this keeps the tab bar visible so another category can still be
	 * chosen.
	 */
	private void showCategoryEmptyPage(){
		if (tabLayout.getVisibility() == View.GONE) {
			tabLayout.setVisibility(View.VISIBLE);
		}
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
		}
		if (mNoticeList.getVisibility() == View.VISIBLE) {
			mNoticeList.setVisibility(View.GONE);
		}
		if (cartLayout.getVisibility() == View.VISIBLE) {
			cartLayout.setVisibility(View.GONE);
		}
		if (emptyLayout.getVisibility() == View.GONE) {
			emptyLayout.setVisibility(View.VISIBLE);
		}
		mEmptyTv.setText(R.string.myclub_category_empty);
	}
	
	/**
	 * Restores the normal list layout before a refetch and closes the filter panel.
	 */
	private void reLoadPage(){
		if (tabLayout.getVisibility() == View.GONE) {
			tabLayout.setVisibility(View.VISIBLE);
		}
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
		}
		if (mNoticeList.getVisibility() == View.GONE) {
			mNoticeList.setVisibility(View.VISIBLE);
		}
		if (cartLayout.getVisibility() == View.GONE) {
			cartLayout.setVisibility(View.VISIBLE);
		}
		if (emptyLayout.getVisibility() == View.VISIBLE) {
			emptyLayout.setVisibility(View.GONE);
		}
		if (filterLayout.getVisibility() == View.VISIBLE) {
			filterLayout.setVisibility(View.GONE);
		}
	}

	public void setSelectAllStatus(boolean check) {
		// setChecked does not fire the click listener, so selectAll is not run again from here.
		mSelectAll.setChecked(check);
	}

	private void selectAll(){
		if(mNoticeAdapter != null){
			mNoticeAdapter.selectAll();
		}
	}

	/**
	 * 批量删除选中item
	 */
	public void deleteProducts() {
		// The adapter's selected ids serve both deletion and batch add-to-cart.
		List<Object> deleteProductIds = mNoticeAdapter.getDeleteProductIds();
		if(deleteProductIds == null || deleteProductIds.size() == 0){
			return;
		}else{
			deletePriceNoticeItem(deleteProductIds);
			// The selection is cleared as soon as the request is sent, before its reply arrives.
			reinitCheckBoxStatus();
		}
	}

	/**
	 * 添加选中item到购物车
	 */
	public void batchAddCart() {
		List<Object> deleteProductIds = mNoticeAdapter.getDeleteProductIds();
		if(deleteProductIds == null || deleteProductIds.size() == 0){
			return;
		}else{
			mNoticeAdapter.addCartByBatch(deleteProductIds);
		}
	}

	/**
	 * 恢复CheckBox
	 */
	private void reinitCheckBoxStatus() {
		if (mNoticeAdapter != null) {
			mNoticeAdapter.clearDeleteList();
		}
		mSelectAll.setChecked(false);
	}
	private static final String CHANGE_PRICE="cn.velveren.app.event.CHANGE_PRICE";

	@Override
	public void onEvent(String eventName, Bundle arguments) {
		// A cart-add event refreshes the badge, and CHANGE_PRICE reloads the list from page 1.
		if("com.mivilor.main.event.EVENT_CARTADD".equals(eventName)){
			requestCartNum();
		}else if(CHANGE_PRICE.equals(eventName)){
			currentPage = 1;
			getPriceNoticeList();
		}
	}

	private void requestCartNum(){
		Request reqTask = AppContext.newRequest();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Uses the stored cart session id, or an empty string when none is stored.
		hashMap.put("sessionId", Storage.getString("cart.session_id", ""));
		hashMap.put("mobileBizType", 6);
		reqTask.applyParam("/samservice/cart/countCart",hashMap,new TypeToken<ResultVO<CountCartVO>>(){}.getType());
		reqTask.setCallBack(handler,REMIND_CART_NUM_RESULT);
		reqTask.execute();
	}

	/**
	 * The badge is hidden first and shown only for a positive "num". For example, 42 shows "42",
	 * while 150 shows "99+".
	 */
	private void loadCartNum(Message msg){
		ResultVO<CountCartVO> resultVO = (ResultVO<CountCartVO>) msg.obj;
		cartNum.setVisibility(View.GONE);
		if(resultVO.isOKHasData()){
			Map<String, Integer> map=resultVO.getData().getResultData();
			if(map!=null){
				Integer num=map.get("num");
				if(num!=null&&num>0){
					cartNum.setVisibility(View.VISIBLE);
					cartNum.setText(num<100?num.toString():"99+");
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
			// -1 is Activity.RESULT_OK. The adapter is refreshed only when the list is empty.
			case -1:
				if (mRemindOutList.size() == 0) {
					mNoticeAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Scroll paging stays off while no rows are loaded.
		if (mRemindOutList.isEmpty()) currentPage = 1;
		// Records a tracking event on every resume.
		MyClubTracker.trackPriceNotice();
	}
}
