/*
 * Shows the products the user has already evaluated as a paged list and opens other screens from
 * it. Each onResume sets currentPage back to 1 and requests page 1 when a non-blank end-user id
 * exists. handleMessage takes each reply as message 100, fills evaluationlist in place and
 * advances currentPage. The footer loadingView stays attached while more pages may exist. When
 * scrolling stops on the last row, the scroll listener requests the next page, so replies and
 * scroll events take turns through the shared page counter, row list and isLoading flag.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.MyEvaluationAdapter;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.MyEvaluationUtil;
import com.mivilor.main.sam.myclub.vo.EvalResultVo;
import com.mivilor.main.sam.myclub.vo.ProductExperience;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 我的评价列表
 */
public class MyEvaluationActivity extends MainActivity {

	private ListView mEvaluationListView;
	private MyEvaluationAdapter evaluationAdapter;
	/**
	 * The click listener keeps this exact reference, so the list is cleared and appended in place
	 * and must not be replaced by a new object.
	 */
	List<ProductExperience> evaluationlist = new ArrayList<ProductExperience>();
	private LinearLayout evaluationEmptyLinear;
	/**
	 * Holds the 1-based number of the next page to request. It goes up only after a non-empty page
	 * arrives.
	 */
	private int currentPage = 1;
	private int pageSize = 15;
	/**
	 * Holds the server's total row count from the last non-empty page. It starts at 0, so the
	 * scroll check on the row count fails until page 1 arrives.
	 */
	private int doneEvaluationTotalSize;
	private View loadingView;
	/**
	 * Set when a scroll triggers a page request and cleared when a non-empty page or a failed
	 * reply arrives, so the scroll listener sends only one request at a time.
	 */
	private boolean isLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_myevaluation_list);
		// Cancelled in handleMessage when any reply to message 100 arrives, whether it succeeded
		// or failed.
		showProgress();
		setActionBar();
		initViews();
		handleIntent();

		mTitleName.setText("\u6211\u7684\u8bc4\u4ef7");
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable left = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its minimum size.
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(left, null, null, null);

		mRightOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		mRightOperationTv.setText("\u5f85\u8bc4\u4ef7");
		mRightOperationTv.setVisibility(View.VISIBLE);
		setOnclickListener(mRightOperationTv);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_operation_tv) {
			MyClubTracker.trackMyreviewTodo();
			HashMap<String,String> param=new HashMap<String, String>();
			param.put("orderType", "4");
			Intent toOrderListIntent=getUrlIntent("sam://orderlist", "sam://myevaluation", param);
			startActivity(toOrderListIntent);
		}
	}

	@Override
	public void initViews() {
		mEvaluationListView = (ListView) findViewById(R.id.myevaluation_list);
		evaluationEmptyLinear = (LinearLayout) findViewById(R.id.evaluation_empty_linear);
		// Inflated without a parent so it can be added and removed as the list footer. Whether it
		// is attached is what the scroll listener uses to tell whether more pages remain.
		loadingView = (LinearLayout) LinearLayout.inflate(MyEvaluationActivity.this, R.layout.myclub_progress_layout, null);
		mEvaluationListView.setOnItemClickListener(new OnEvaluationtItemClickListener(evaluationlist));
		// The two true flags pause image loading while scrolling and flinging. Scroll events are
		// still passed on to orderlistOnScrollListener, which does the paging.
		mEvaluationListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, orderlistOnScrollListener));

	}

	@Override
	public void handleIntent() {
		// The first page request comes from onResume, which runs after onCreate.
		loadData();
	}

	private void loadData() {
		//我的评论界面
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			ResultVO<EvalResultVo<ProductExperience>> evaluationResultVO = (ResultVO<EvalResultVo<ProductExperience>>) msg.obj;
			// Cancelled for every reply, so a failed page does not leave the progress indicator
			// showing.
			cancelProgress();
			if (evaluationResultVO.isOKHasData()) {
				EvalResultVo<ProductExperience> resultData = evaluationResultVO.getData();
				if (null != resultData) {
					List<ProductExperience> productExperiences = resultData.getResult();
					// An empty first page hides the list and shows the empty view. A later one
					// only ends paging and keeps the rows already shown.
					if (null == productExperiences || productExperiences.isEmpty()) {
						if (mEvaluationListView.getFooterViewsCount() > 0) {
							mEvaluationListView.removeFooterView(loadingView);
						}
						if (currentPage == 1) {
							mEvaluationListView.setVisibility(View.GONE);
							evaluationEmptyLinear.setVisibility(View.VISIBLE);
						}
						return;
					}
					// For example, with a pageSize of 15 and a total of 40, pages 1 and 2 bring
					// the list to 30. Page 3 returns 10 rows, which is below 15, so the footer is
					// removed and the toast is shown.
					doneEvaluationTotalSize = resultData.getTotalRownum();
					isLoading = false;
					mEvaluationListView.setVisibility(View.VISIBLE);
					evaluationEmptyLinear.setVisibility(View.GONE);
					if (mEvaluationListView.getFooterViewsCount() == 0) {
						// Added as non-selectable, so the footer never sends an item click and
						// every click position falls within evaluationlist.
						mEvaluationListView.addFooterView(loadingView, null, false);
					}
					if (1 == currentPage) {
						// The adapter is built only for the first page. Later pages reuse it and
						// rely on the notifyDataSetChanged call below.
						evaluationAdapter = new MyEvaluationAdapter(this, evaluationlist);
						mEvaluationListView.setAdapter(evaluationAdapter);
					}
					if (currentPage <= 1) {
						// Clearing before addAll means a reload from onResume replaces the rows
						// instead of appending duplicates.
						evaluationlist.clear();
						if (mEvaluationListView.getFooterViewsCount() == 0) {
							mEvaluationListView.addFooterView(loadingView);
						}
					}
					evaluationlist.addAll(productExperiences);
					// A page shorter than pageSize, or one that brings the list to the server
					// total, ends paging. Removing the footer also stops the scroll listener,
					// which needs a footer before it requests more.
					if (((productExperiences.size() < pageSize) || evaluationlist.size() >= doneEvaluationTotalSize) && mEvaluationListView.getFooterViewsCount() != 0) {
						mEvaluationListView.removeFooterView(loadingView);
						UiUtil.showToast("\u5df2\u52a0\u8f7d\u6240\u6709\u5df2\u8bc4\u4ef7\u5546\u54c1");
					}
					// Only a non-empty page moves the counter forward, so a failed request can ask
					// for the same page again.
					currentPage++;
					Log.e("TAG...", "" + currentPage);
					evaluationAdapter.notifyDataSetChanged();
				} else {
					// A reply with no data object is handled like an empty page: paging stops, and
					// on page 1 the empty view is shown.
					if (mEvaluationListView.getFooterViewsCount() > 0) {
						mEvaluationListView.removeFooterView(loadingView);
					}
					if (currentPage == 1) {
						mEvaluationListView.setVisibility(View.GONE);
						evaluationEmptyLinear.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Clearing the flag without changing currentPage lets the next idle scroll at the
				// bottom request the same page again. The footer is left as it was.
				isLoading = false;
				if (currentPage == 1) {
					mEvaluationListView.setVisibility(View.GONE);
					evaluationEmptyLinear.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// Matches Activity.RESULT_OK.
		case -1:
			cancelProgress();
			if (evaluationlist.size() == 0) {
				evaluationAdapter.notifyDataSetChanged();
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
		// Resuming always restarts from the first page. handleMessage then clears the old rows
		// before adding the new ones.
		currentPage = 1;
		if (UserInfo.getEndUserId() != null && UserInfo.getEndUserId().trim().length() > 0)
			MyEvaluationUtil.getMyCommentedList(handler, UserInfo.getEndUserId(), currentPage, pageSize);
		MyClubTracker.trackMyEvaluation();
	}

	/***
	 * itemClickListener
	 */
	class OnEvaluationtItemClickListener implements AdapterView.OnItemClickListener {
		private List<ProductExperience> mList;

		public OnEvaluationtItemClickListener(List<ProductExperience> list) {
			mList = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the shared list directly. This works because the footer is the
			// only extra row and it cannot be clicked.
			long pmId = mList.get(position).getPmId();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("pmid", Long.toString(pmId));
			Intent intent = AppContext.getUrlIntent("sam://productdetail", null, hashMap);
			startActivity(intent);
		}
	}

	AbsListView.OnScrollListener orderlistOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				// A request is made only when stored rows are fewer than the server total, the
				// footer is still attached and the last adapter row, which is the footer, is
				// visible.
				if (evaluationlist.size() < doneEvaluationTotalSize && mEvaluationListView.getFooterViewsCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
					// A request is already pending, so this scroll does not send a second one.
					if (isLoading) {
						return;
					}
					isLoading = true;
					if (UserInfo.getEndUserId() != null && UserInfo.getEndUserId().trim().length() > 0)
						MyEvaluationUtil.getMyCommentedList(handler, UserInfo.getEndUserId(), currentPage, pageSize);
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

}
