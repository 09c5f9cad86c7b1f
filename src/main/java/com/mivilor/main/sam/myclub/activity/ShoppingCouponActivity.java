/*
 * Lists the logged-in user's coupons, fetched from the promotion service ten per page. The screen
 * opens on usable coupons. The right action bar item switches to an invalid-coupons view that
 * shows two sub-tabs, used and expired, and the back key or left item returns to the usable view.
 * Every switch goes through resetData, which clears the list, resets paging and bumps
 * couponRequestSeq so late responses are dropped. The scroll listener then asks getMyCoupon for
 * further pages, and processCouponList appends each page, adds or removes the loading footer and
 * shows the empty state. Only usable coupons open a detail screen when tapped.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.DataHelper;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.util.NetWorkUtil;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.MyCouponAdapter;
import com.mivilor.main.sam.myclub.bean.CouponQueryType;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.vo.MyCouponInputVo;
import com.mivilor.main.sam.myclub.vo.MyCouponOutputVo;
import com.mivilor.main.sam.myclub.vo.MyUnusedCouponVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCouponActivity extends MainActivity {

    private static final int GET_MY_COUPON = 1;

    /**
     * Next page to request. It starts at 1, rises in processCouponList after each non-empty page
     * and goes back to 1 in resetData.
     */
    private int currentPage = 1;
	/**
	 * Set while a request is in flight so the scroll listener does not start a second one. It is
	 * cleared when a response is processed or when there is no network.
	 */
	private boolean isLoading;
	/**
	 * Rises on each resetData so that responses to requests made before it are dropped.
	 */
	private int couponRequestSeq;
    /**
     * Total coupon count reported by the server. Paging continues while couponList holds fewer
     * rows than this.
     */
    private int totalSize;
    /**
     * True while usable coupons are shown and false in the invalid-coupons view. It decides
     * whether back closes the screen.
     */
    private boolean unUsedPage = true;
    /**
     * Sent as chooseType on every request, so it must be changed before resetData triggers the
     * reload.
     */
    public CouponQueryType couponQueryType = CouponQueryType.UNUSED;
    private ListView myCouponListLv;
    private MyCouponAdapter couponAdapter;
    /**
     * Kept in step with couponQueryType: 0 goes with UNUSED, 2 with USED and 1 with EXPIRED. It
     * also picks the empty-state message and whether a row tap opens the detail screen.
     */
    private int couponStatus = 0; //0可用，1不可用，2已使用，
    private TextView myCouponNullTv;
    private LinearLayout myCouponNullLinear;
    private LinearLayout couponInvalidTab;
    private RelativeLayout rlUsedTab;
    private RelativeLayout rlExpiredTab;
    private TextView usedTv;
    private TextView expiredTv;
    private View usedLine;
    private View expiredLine;
    private View loadingMore;
	/**
	 * Accumulated rows across pages. The same instance is handed to MyCouponAdapter, so clear and
	 * addAll change what the adapter shows once it is notified.
	 */
	private List<MyUnusedCouponVo> couponList = new ArrayList<MyUnusedCouponVo>();
	/**
	 * Sub-tab of the invalid view: 1 is used and 2 is expired. Going back to the usable view
	 * resets it to 1.
	 */
	private int tabIdx = 1;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.shopping_coupon_activity);
        // When not logged in, the screen opens the login route, passes this class's simple name
        // and finishes. initViews never runs, so no coupon request is made.
        if(!UserInfo.isLogin()){
            Intent intent =getUrlIntent("sam://login", ShoppingCouponActivity.class.getSimpleName(), null);
            startActivity(intent);
            finish();
        }else{
            initActionBar();
            initViews();
        }
    }

    @Override
    public void initViews() {
        myCouponListLv = (ListView) findViewById(R.id.my_coupon_list);
        myCouponNullLinear = (LinearLayout) findViewById(R.id.my_coupon_null_linear);
        myCouponNullTv = (TextView) findViewById(R.id.my_coupon_null_tv);
        couponInvalidTab = (LinearLayout)findViewById(R.id.coupon_invalid_tab);
        rlUsedTab = (RelativeLayout)findViewById(R.id.rl_used_tab);
        rlExpiredTab = (RelativeLayout)findViewById(R.id.rl_expired_tab);
        usedTv = (TextView)findViewById(R.id.tv_used_tab);
        expiredTv = (TextView)findViewById(R.id.tv_expired_tab);
        usedLine = findViewById(R.id.view_used_line);
        expiredLine = findViewById(R.id.view_expired_line);

        setOnclickListener(rlUsedTab);
        setOnclickListener(rlExpiredTab);

        // The footer is inflated once and reused. processCouponList adds and removes it as pages
        // arrive, and resetData removes it.
        loadingMore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.myclub_loading_progressbar, null);
        loadingMore.setBackgroundColor(Color.parseColor("#e7e7e7"));
        loadingMore.findViewById(R.id.progress_text).setVisibility(View.GONE);
        myCouponListLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page when the last item is on screen. For example, with
                // firstVisibleItem 3, visibleItemCount 7 and totalItemCount 10 the end is reached,
                // and with 10 coupons loaded out of a totalSize of 25 page 2 is requested. While
                // the footer is attached it is counted in totalItemCount.
                if (firstVisibleItem + visibleItemCount == totalItemCount &&
                        couponList.size() < totalSize && !isLoading) {
                    isLoading = true;
                    getMyCoupon(); //加载下一页
                }
            }
        });

        myCouponListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only usable coupons (status 0) open MyCouponDetailActivity. The footer is added
                // as not selectable, so positions reaching here index rows of couponList.
                if(couponStatus <= 0) {
                    //点击进去的详情是展示没有没用过的可用优惠券详情，已经使用和不可使用的优惠券，跳出的详情是不一样的，所以跳转需要区分
                    MyUnusedCouponVo unUsedCouponVo = couponList.get(position);

                    Intent intent = new Intent(ShoppingCouponActivity.this, MyCouponDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("coupon_detail", unUsedCouponVo);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });

        // The first load starts only after the list view, its listeners and the footer are set up,
        // because the response handling uses them.
        handleIntent();
    }

	@Override
	public void handleIntent() {
        getMyCoupon();
	}

    private void initActionBar()
    {
        setActionBar();
        mTitleName.setText("优惠券");
        mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);

        mRightOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
        // The right item starts as the entry into the invalid-coupons view.
        mRightOperationTv.setText("已失效");
        mRightOperationTv.setVisibility(View.VISIBLE);
        mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the invalid view the left item acts like onBackPressed and returns to usable
                // coupons instead of closing the screen.
                if(unUsedPage){
                    finish();
                }else{
                    mTitleName.setText("优惠券");
                    mRightOperationTv.setText("已失效");
                    couponStatus = 0 ;
                    unUsedPage = true;
                    couponQueryType = CouponQueryType.UNUSED;
                    couponInvalidTab.setVisibility(View.GONE);
                    tabIdx = 1;
                    resetData();
                }
            }
        });

        mRightOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between the usable and invalid views. Entering the invalid view empties
                // the right label, shows the sub-tabs, queries USED to match the used sub-tab and
                // sends a tracking event.
                unUsedPage = !unUsedPage;
                if (unUsedPage) {
                    mTitleName.setText("优惠券");
                    mRightOperationTv.setText("已失效");
                    couponStatus = 0;
                    couponQueryType = CouponQueryType.UNUSED;
                    couponInvalidTab.setVisibility(View.GONE);
                } else {
                    mTitleName.setText("失效优惠券");
                    mRightOperationTv.setText("");
                    couponStatus = 2;
                    couponQueryType = CouponQueryType.USED;
                    couponInvalidTab.setVisibility(View.VISIBLE);
                    MyClubTracker.trackUnshoppingCoupon();
                }
                // Reloads from page 1 with the query type just chosen.
                resetData();
            }
        });
    }

    /**
     * Clears rows, notifies the adapter and removes the footer before page 1 is requested again.
     * Incrementing couponRequestSeq makes the check in the request callback drop any response to a
     * request sent before the reset.
     */
    private void resetData() {
        changeTabStyleByIdx(tabIdx);
        myCouponListLv.setEnabled(true);
        couponList.clear();
        if (couponAdapter != null) {
            couponAdapter.notifyDataSetChanged();
        }
        // The footer is taken off here so that processCouponList can add it back when the new
        // totals call for it.
        if (myCouponListLv.getFooterViewsCount() > 0) {
            myCouponListLv.removeFooterView(loadingMore);
        }
        currentPage = 1;
        couponRequestSeq++;
        getMyCoupon();
    }

    /**
     * Does nothing when logged out. When offline it shows a toast and clears the loading flag. The spinner shows for page
     * 1 only, and later pages rely on the footer.
     */
    private void getMyCoupon() {
        if (NetWorkUtil.isConnectNet(AppContext.APP)) {
            if (UserInfo.isLogin()) {
                isLoading = true;
                if (currentPage == 1) {
                    showProgress();
                }
                MyCouponInputVo inputVo = new MyCouponInputVo();
                inputVo.setCurrentPage(currentPage);
                // Ten coupons per page, matching the paging arithmetic against totalSize.
                inputVo.setPageMaxNum(10);
                inputVo.setChooseType(couponQueryType);
                inputVo.setMcSiteId(3);
                // Captures the sequence number at send time. If resetData runs before the reply
                // arrives, the two values differ and the reply is ignored.
                final int requestSeq = couponRequestSeq;

                Request reqTask = AppContext.newRequest();
                HashMap<String, Object> param = new HashMap<String, Object>();
                // The whole input VO is serialised with Gson into the single promotionjsonbody
                // parameter. The TypeToken tells the request to parse the reply as
                // ResultVO<MyCouponOutputVo>.
                param.put("promotionjsonbody", DataHelper.gson.toJson(inputVo));

                reqTask.applyParam("/samservice/promotion/queryMyCoupon", param, new TypeToken<ResultVO<MyCouponOutputVo>>() {
                }.getType());
                reqTask.setHttpMethod("get");
                reqTask.setCallBack(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Replies are ignored once the activity has finished or after a newer
                        // reset.
                        if(!isFinished() && requestSeq == couponRequestSeq) {
                            processCouponList(msg);
                        }
                        return false;
                    }
                });
                reqTask.execute();
            }
        } else {
            isLoading = false;
            UiUtil.showToast("网络异常，请检查网络配置后，重新操作");
        }
    }

    private void processCouponList(Message msg) {
        ResultVO<MyCouponOutputVo> output = ((ResultVO<MyCouponOutputVo>) msg.obj);
        isLoading = false;
        // A null result shows the empty state.
        if (output == null) {
            showEmpty();
            cancelProgress();
        } else {
            // Only rtn_code "0" is processed. Any other code leaves the rows as they are and just
            // hides the progress.
            if ("0".equals(output.getRtn_code())) {
                MyCouponOutputVo myCouponOutputVo =  output.getData();
                if (myCouponOutputVo == null) {
                    showEmpty();
                    cancelProgress();
                    return;
                }

                // A missing totalNum counts as 0. Loading then stops, because any list size meets
                // it, and the footer is removed after the page is added.
                if (myCouponOutputVo.getTotalNum() != null) {
                    totalSize = myCouponOutputVo.getTotalNum();
                } else {
                    totalSize = 0;
                }

                List<MyUnusedCouponVo> couponList_p = myCouponOutputVo.getCouponList();
                // An empty or missing first page shows the empty state. It returns before couponList or
                // currentPage change.
                if (couponList_p == null || couponList_p != null && couponList_p.isEmpty())
                {
                    // An empty later page leaves the rows already shown in place. Only an empty
                    // first page switches to the empty state.
                    if (currentPage == 1) {
                        showEmpty();
                    }
                    cancelProgress();
                    return;
                }
                //这里做特殊处理，第一次刷新数据的时候要清除掉
                if (currentPage == 1) {
                    // Page 1 replaces whatever rows couponList still holds.
                    couponList.clear();
                }

                if (couponList_p == null || couponList_p.size() == 0) {
                    showEmpty();
                } else {
                    myCouponNullLinear.setVisibility(View.GONE);
                    myCouponListLv.setVisibility(View.VISIBLE);
                    couponList.addAll(couponList_p);
                    currentPage++;
                    if (couponStatus == 0 && myCouponListLv.getHeaderViewsCount() == 0) {
                    }

                    // The footer is shown while more coupons remain and removed once all are
                    // loaded. For example, with a totalSize of 25 it is added after page 1 (10
                    // rows), stays after page 2 (20 rows) and goes after page 3 (25 rows).
                    if (myCouponListLv.getFooterViewsCount() == 0 && couponList.size() < totalSize) {
                        myCouponListLv.addFooterView(loadingMore, null, false);
                    }

                    if (myCouponListLv.getFooterViewsCount() > 0 && couponList.size() >= totalSize) {
                        myCouponListLv.removeFooterView(loadingMore);
                    }

                    // currentPage was already advanced, so a value of 2 means page 1 just arrived:
                    // a new adapter is built and set. Higher values mean a later page was
                    // appended, and the existing adapter is only notified.
                    if(currentPage > 2 && couponList.size() > 0) {
                        couponAdapter.notifyDataSetChanged();
                    }else{
                        couponAdapter = new MyCouponAdapter(couponList, ShoppingCouponActivity.this);
                        myCouponListLv.setAdapter(couponAdapter);
                    }
                }
            }
            cancelProgress();
        }
    }

    /**
     * Hides the list and shows the message for the current couponStatus. Any other status keeps
     * the previous text.
     */
    private void showEmpty() {
        myCouponListLv.setVisibility(View.GONE);
        myCouponNullLinear.setVisibility(View.VISIBLE);
        if (couponStatus == 0) {
            myCouponNullTv.setText(R.string.myclub_my_coupon_nullmessage);
        } else if (couponStatus == 1) {
            myCouponNullTv.setText(R.string.myclub_my_coupon_nulloutmessage);
        } else if (couponStatus == 2) {
            myCouponNullTv.setText(R.string.myclub_my_coupon_nullusedmessage);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the left action bar item: it closes the screen from the usable view, and
        // otherwise it restores the usable view and reloads.
        if(unUsedPage){
            finish();
        }else{
            mTitleName.setText("优惠券");
            mRightOperationTv.setText("已失效");
            couponStatus = 0 ;
            unUsedPage = true;
            couponQueryType = CouponQueryType.UNUSED;
            couponInvalidTab.setVisibility(View.GONE);
            tabIdx = 1;
            resetData();
        }
    }

    /**
     * Handles the used and expired sub-tabs. Tapping the tab that is already selected returns
     * early, so no reload happens.
     */
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.rl_used_tab)
        {
            if (tabIdx == 1)
                return;
            tabIdx = 1;
            changeTabStyleByIdx(tabIdx);
            couponStatus = 2 ;
            couponQueryType = CouponQueryType.USED;
            resetData();

        } else if (id == R.id.rl_expired_tab)
        {
            if (tabIdx == 2)
                return;
            tabIdx = 2;
            changeTabStyleByIdx(tabIdx);
            couponStatus = 1 ;
            couponQueryType = CouponQueryType.EXPIRED;
            resetData();
        }
    }

    /**
     * Highlights the used tab for 1 and the expired tab for 2, and any other index changes
     * nothing.
     */
    private void changeTabStyleByIdx(int index) {
        if (index == 1)
        {
            usedTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
            usedLine.setVisibility(View.VISIBLE);
            usedLine.setBackgroundResource(R.color.blue_007AC5);
            expiredTv.setTextColor(getResources().getColor(R.color.black_333333));
            expiredLine.setVisibility(View.GONE);

        } else if (index == 2)
        {
            usedTv.setTextColor(getResources().getColor(R.color.black_333333));
            usedLine.setVisibility(View.GONE);
            expiredTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
            expiredLine.setVisibility(View.VISIBLE);
            expiredLine.setBackgroundResource(R.color.blue_007AC5);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Sends the coupon-screen tracking event on every resume, not only on creation.
        MyClubTracker.trackShoppingCoupon();
    }
}
