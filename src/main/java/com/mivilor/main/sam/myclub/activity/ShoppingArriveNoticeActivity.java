/*
 * Shows the user's product arrival-notice subscriptions as a paged list that can be filtered by
 * top-level category, with an edit mode for cancelling selected notices and a cart badge that
 * links to the cart. Each request is built with AppContext.newRequest and calls back to the shared
 * handler with one of three message codes, and handleMessage routes each response by that code to
 * list, delete or cart-count handling. The fields currentPage, isLastPage, isLoading, categoryId,
 * isCanEdit and editByNullCategory are shared between the click, scroll and response paths, and
 * together they decide what is fetched next and which layouts are visible. onCreate builds the
 * action bar first, then starts the list and cart requests in handleIntent, and only then binds
 * the views in initViews.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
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
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.ArrivingCategoryAdapter;
import com.mivilor.main.sam.myclub.adapter.ArrivingNoticeListAdapter;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.view.SlideListView;
import com.mivilor.main.sam.myclub.vo.ArrivingRemindServiceResult;
import com.mivilor.main.sam.myclub.vo.MyArrivingShoppingCategoryVo;
import com.mivilor.main.sam.myclub.vo.MyArrivingShoppingListVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SlideListView.OnCheckedListener so the list can report row check toggles to onCheck.
 */
public class ShoppingArriveNoticeActivity extends MainActivity implements SlideListView.OnCheckedListener  {


    /**
     * Message code for list responses, matched against msg.what in handleMessage.
     */
    private static final int MY_ARRIVING_PRODUCT_LIST = 1;

    /**
     * Message code for cancel-notice responses.
     */
    private static final int DEL_MY_ARRIVING_PRODUCT = 2;

    /**
     * Message code for cart-count responses, which feed loadCartNum.
     */
    private static final int MY_CART_NUM_RESULT = 3;

    private RelativeLayout cartLayout;
    private TextView cartNum;

    private LinearLayout emptyLayout;

    private RelativeLayout filterLayout;

    private RelativeLayout tabLayout;

    private LinearLayout bottomLayout;

    /**
     * Footer row with a progress indicator, shown only while more pages may follow.
     */
    private View loadingMore;

    /**
     * Set only by the scroll listener before it fetches a further page, and cleared by the list
     * response handling, so repeated onScroll calls at the list end do not send duplicate page
     * requests.
     */
    private boolean isLoading;

    private ArrivingCategoryAdapter mCategoryAdapter;

    /**
     * Never reassigned; the category adapter and OnCategoryItemClickListener hold this same
     * instance, so responses refill it in place with clear and addAll.
     */
    private List<MyArrivingShoppingCategoryVo> mCategoryOutList = new ArrayList<MyArrivingShoppingCategoryVo>();

    private ArrivingNoticeListAdapter mShoppingAdapter;

    /**
     * Never reassigned and mutated in place, so the list adapter and
     * OnShoppintListItemClickListener always see the current rows.
     */
    private List<MyArrivingShoppingListVo> mArrivingShoppingOutList = new ArrayList<MyArrivingShoppingListVo>();

    private Button mAddAllBtn;

    private Button mDelAllBtn;

    public CheckBox mSelectAll;

    private boolean isCanEdit = false;

    private TextView mRightOperationTv;

    private Button mCategoryBtn;

    private GridView mCategoryList;

    private TextView mEmptyTv;

    public SlideListView mShoppingList;

    private View mView;

    /**
     * Page the next list request will ask for; it advances by one only after a non-empty page has
     * arrived.
     */
    private int currentPage = 1;

    private int pageSize = 10;

    /**
     * Category filter; 0 means no category and is sent to the server as a null categoryid.
     */
    public long categoryId = 0l;

    private boolean isLastPage = false;

    /**
     * Set when a chosen category came back empty, so that leaving edit mode resets the filter to
     * all categories and reloads.
     */
    private boolean editByNullCategory = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.shopping_arriving_notice_list);
        initActionBar();
        handleIntent();
        initViews();
    }


    @Override
    public void initViews() {
        currentPage = 1;
        // Inflated once and reused as the list footer; its text is hidden so only the progress
        // indicator shows.
        loadingMore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.myclub_loading_progressbar, null);
        loadingMore.setBackgroundColor(Color.parseColor("#e7e7e7"));
        loadingMore.findViewById(R.id.progress_text).setVisibility(View.GONE);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_edit_mode);
        emptyLayout = (LinearLayout) findViewById(R.id.shopping_null_product_linear);
        filterLayout = (RelativeLayout) findViewById(R.id.category_layout);
        cartLayout = (RelativeLayout) findViewById(R.id.arriving_cart_layout);
        cartNum = (TextView)findViewById(R.id.arriving_cart_num);
        tabLayout = (RelativeLayout) findViewById(R.id.arriving_tab_layout);
        mAddAllBtn = (Button) findViewById(R.id.add_all_btn);
        mDelAllBtn = (Button) findViewById(R.id.delete_all_btn);
        mSelectAll = (CheckBox) findViewById(R.id.all_checkbox);
        mRightOperationTv = (TextView) findViewById(R.id.shopping_list_edit_tv);
        mCategoryBtn = (Button) findViewById(R.id.arriving_category_btn);
        mCategoryList = (GridView) findViewById(R.id.arriving_category_list);
        mEmptyTv = (TextView) findViewById(R.id.shopping_empty_tv);
        mShoppingList = (SlideListView) findViewById(R.id.shopping_list);
        // Each of these views routes to this activity's onClick, which dispatches on the view id.
        setOnclickListener(mAddAllBtn);
        setOnclickListener(mDelAllBtn);
        setOnclickListener(mSelectAll);
        setOnclickListener(mRightOperationTv);
        setOnclickListener(mCategoryBtn);
        setOnclickListener(cartLayout);
        // The listener receives the shared row list, so clicks index the same data the adapter
        // displays.
        mShoppingList.setOnItemClickListener(new OnShoppintListItemClickListener(mArrivingShoppingOutList));
        mShoppingList.setOnListModeChangeListener(new SlideListView.OnListModeChangeListener() {
            @Override
            public void onChange(SlideListView.ListMode listMode) {
                switch (listMode) {
                    case CHOOSER:
                        // Entering chooser mode is turned straight back to normal on the list
                        // itself, while the adapter is still given the reported mode.
                        mShoppingList.turnToNormal();
                        break;
                }
                mShoppingAdapter.setListMode(listMode);
            }
        });
        mShoppingList.setOnCheckedListener(this);
        mShoppingList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    // currentPage is still 1 until the first page has arrived, so scrolling cannot
                    // send a second first-page request; isLoading is set before the call to block
                    // repeat triggers.
                    if (!isLastPage && currentPage != 1 && !isLoading) {
                        isLoading = true;
                        getArrivingShoppingList();
                    }
                }
            }
        });
        // Category clicks read from the shared category list that list responses refill.
        mCategoryList.setOnItemClickListener(new OnCategoryItemClickListener(mCategoryOutList));
        mView = findViewById(R.id.transparent_view);
    }

    @Override
    public void handleIntent() {
        // The list and cart requests are sent before initViews binds the views; their results are
        // applied later in handleMessage.
        getArrivingShoppingList();
        // Subscribes to the cart-add event handled in onEvent, which refreshes the badge.
        register("com.mivilor.main.event.EVENT_CARTADD");
        requestCartNum();
    }

    private void initActionBar() {
        setActionBar();
        mTitleName.setText("到货通知");
        mTitleName.setTextColor(getResources().getColor(R.color.black_333333));
        mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));

        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
        // Bounds must be set explicitly, as setCompoundDrawables draws nothing for a drawable
        // without bounds; the minimum size is used here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
        mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setActionBar() {
        getSupportActionBar().hide();
        actionbarView = getCommonTitle().findViewById(R.id.action_bar_view);
        mTitleName = (TextView) actionbarView.findViewById(R.id.actionbar_title_tv);
        mLeftOperationTv = (TextView) actionbarView.findViewById(R.id.left_operation_tv);
        // This field is later rebound in initViews to the list's edit text view, which is the view
        // that reaches editClicked through onClick.
        mRightOperationTv = (TextView) actionbarView.findViewById(R.id.right_operation_tv);
        mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRightOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    class OnShoppintListItemClickListener implements AdapterView.OnItemClickListener {
        private List<MyArrivingShoppingListVo> mList;

        public OnShoppintListItemClickListener(List<MyArrivingShoppingListVo> mList) {
            this.mList = mList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mList == null) {
                return;
            }

            // Position indexes the shared list directly; the loading footer is added as not
            // selectable, so it does not reach this listener.
            long pmId = mList.get(position).getPmId();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pmid", Long.toString(pmId));
            // Opens product detail through the sam URL scheme, passing the product id as the pmid
            // parameter.
            Intent intent = AppContext.getUrlIntent("sam://productdetail", null, params);
            ShoppingArriveNoticeActivity.this.startActivity(intent);
        }
    }

    class OnCategoryItemClickListener implements AdapterView.OnItemClickListener {
        private List<MyArrivingShoppingCategoryVo> mList;

        public OnCategoryItemClickListener(List<MyArrivingShoppingCategoryVo> mList) {
            this.mList = mList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A new category restarts paging at page 1 and restores the list layout before the
            // request is sent.
            categoryId = mList.get(position).getTopCategoryId();
            currentPage = 1;
            reLoadPage();
            getArrivingShoppingList();
            String categoryName = mList.get(position).getTopCategoryName();
            // Long names are cut to four characters to fit the button, for example a six-character
            // name becomes its first four.
            if (categoryName.length() > 4) {
                categoryName = categoryName.substring(0, 4);
            }
            mCategoryBtn.setText(categoryName);
        }
    }

    @Override
    public void onCheck(AdapterView<?> parent, View view,
                        int position, long id) {
        CheckBox cbox = (CheckBox) view.findViewById(R.id.item_checkbox);
        // The bean's isCheck flag is the selection state; the checkbox is updated to match it
        // rather than read from it.
        MyArrivingShoppingListVo bean = (MyArrivingShoppingListVo) mShoppingAdapter.getItem(position);
        boolean isCheck = !bean.isCheck;
        bean.isCheck = isCheck;
        cbox.setChecked(isCheck);
    }

    private void editClicked() {
        // Entering or leaving edit mode always closes the filter panel first.
        if(filterLayout.getVisibility()==View.VISIBLE){
            filterLayout.setVisibility(View.GONE);
        }
        isCanEdit = !isCanEdit;
        // The list's mode is flipped in step with isCanEdit, so the two must never be toggled
        // separately.
        mShoppingList.switchMode();
        if (isCanEdit) {
            mShoppingAdapter.setEditStatus(true);
            mShoppingAdapter.notifyDataSetChanged();
            mRightOperationTv.setText("完成");
            // The cart entry is hidden while editing and shown again when editing ends.
            cartLayout.setVisibility(View.GONE);
        } else {
            mShoppingAdapter.setEditStatus(false);
            mShoppingAdapter.notifyDataSetChanged();
            mRightOperationTv.setText("编辑");
            cartLayout.setVisibility(View.VISIBLE);
            // If the last chosen category turned out empty, leaving edit mode drops the filter and
            // reloads all notices from page 1.
            if (editByNullCategory) {
                mCategoryBtn.setText("分类");
                categoryId = 0;
                currentPage = 1;
                reLoadPage();
                getArrivingShoppingList();
            }
        }
        // The bottom delete bar appears only in edit mode and only when the adapter has rows, so
        // it is never shown over an empty list.
        if (isCanEdit && mShoppingAdapter.getCount() > 0) {
            if (bottomLayout.getVisibility() == View.GONE) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.add_all_btn) {
            // no action
        } else if (viewId == R.id.delete_all_btn) {
            deleteProducts();
        } else if (viewId == R.id.all_checkbox) {
            selectAll();
        } else if (viewId == R.id.shopping_list_edit_tv) {
            editClicked();
        } else if (viewId == R.id.arriving_category_btn) {
            if(filterLayout.getVisibility()==View.VISIBLE){
                filterLayout.setVisibility(View.GONE);
            }else{
                // Opening the filter panel first leaves edit mode, undoing what editClicked sets
                // up. Outside edit mode the list is fetched again, which also refreshes the
                // categories, unless a fetch is already in flight.
                if (isCanEdit) {
                    mShoppingAdapter.setEditStatus(false);
                    mShoppingAdapter.notifyDataSetChanged();
                    mRightOperationTv.setText("编辑");
                    isCanEdit = !isCanEdit;
                    mShoppingList.switchMode();
                    bottomLayout.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.VISIBLE);
                } else if (!isLoading) {
                    getArrivingShoppingList();
                }
                filterLayout.setVisibility(View.VISIBLE);
                // Dims the overlay behind the panel to alpha 80 of 255; tapping it closes the
                // panel.
                mView.getBackground().setAlpha(80);
                mView.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        filterLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else if (viewId == R.id.arriving_cart_layout) {
            // Opens the cart screen by URL, passing myclub as the second argument.
            Intent intent = getUrlIntent("sam://cart","myclub",null);
            startActivity(intent);
        }
    }

    private void requestCartNum(){
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The cart session id comes from storage, with an empty string when none is stored.
        param.put("sessionId", Storage.getString("cart.session_id", ""));
        param.put("mobileBizType", 6);
        Type returnType=new TypeToken<ResultVO<CountCartVO>>(){}.getType();
        reqTask.applyParam("/samservice/cart/countCart", param, returnType);
        reqTask.setCallBack(handler, MY_CART_NUM_RESULT);
        reqTask.execute();
    }

    private void loadCartNum(Message msg){
        ResultVO<CountCartVO> resData =(ResultVO<CountCartVO>) msg.obj;
        // The badge is hidden first and shown only when a positive count arrives, so failed or
        // empty responses leave it hidden.
        cartNum.setVisibility(View.GONE);
        if(resData.isOKHasData()){
            Map<String, Integer> map = resData.getData().getResultData();
            if(map!=null){
                Integer num = map.get("num");
                if(num!=null&&num>0){
                    cartNum.setVisibility(View.VISIBLE);
                    // Counts are capped for display: 42 shows as 42, while 150 shows as 99+.
                    String orderNum = num<100 ? num.toString() : "99+";
                    cartNum.setText(orderNum);
                }
            }
        }
    }

    public void setSelectAllStatus(boolean isChecked) {
        // setChecked does not fire the checkbox's click listener, so updating the box here does
        // not call selectAll again.
        mSelectAll.setChecked(isChecked);
    }

    private void selectAll() {
        mShoppingAdapter.selectAll();
    }

    public void deleteProducts() {
        List<Long> arList = mShoppingAdapter.getDeleteProductIds();
        // With nothing selected no request is sent.
        if (arList.size() == 0) {
            return;
        }
        delMyArrivingShoppingItems(arList);
        // Select-all is cleared when the request is sent, before the server answers.
        mSelectAll.setChecked(false);

    }

    private void reInitCheckBoxStatus() {
        if (mShoppingAdapter != null) {
            // The adapter may not exist yet, as it is created only when the first page arrives.
            mShoppingAdapter.clearDeleteList();
        }
        mSelectAll.setChecked(false);
    }

    private void showEmptyPage() {
        // Used when nothing is subscribed at all: the category tab is hidden as well, since there
        // is nothing to filter.
        mEmptyTv.setText(R.string.myclub_shopping_empty);
        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (tabLayout.getVisibility() == View.VISIBLE) {
            tabLayout.setVisibility(View.GONE);
        }
        if (mShoppingList.getVisibility() == View.VISIBLE) {
            mShoppingList.setVisibility(View.GONE);
        }
        if(cartLayout.getVisibility() == View.VISIBLE){
            cartLayout.setVisibility(View.GONE);
        }
    }

    private void showCategoryEmptyPage() {
        // Unlike showEmptyPage, the category tab stays visible so the user can choose another
        // category.
        if (tabLayout.getVisibility() == View.GONE) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (mShoppingList.getVisibility() == View.VISIBLE) {
            mShoppingList.setVisibility(View.GONE);
        }
        if(cartLayout.getVisibility() == View.VISIBLE){
            cartLayout.setVisibility(View.GONE);
        }
        if (emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        mEmptyTv.setText(R.string.myclub_category_empty);
    }

    private void reLoadPage() {
        // Restores the normal list layout and closes the filter panel before a fresh page-1 fetch.
        if (tabLayout.getVisibility() == View.GONE) {
            tabLayout.setVisibility(View.VISIBLE);
        }
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (mShoppingList.getVisibility() == View.GONE) {
            mShoppingList.setVisibility(View.VISIBLE);
        }
        if(cartLayout.getVisibility() == View.GONE){
            cartLayout.setVisibility(View.VISIBLE);
        }
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setVisibility(View.GONE);
        }
        if(filterLayout.getVisibility() == View.VISIBLE){
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 查询我的到货通知列表
     */
    public void getArrivingShoppingList() {
        // Each new fetch clears the empty-category flag; handleMessage sets it again if the result
        // is still empty.
        if (editByNullCategory) {
            editByNullCategory = false;
        }
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("mc_site_id", 3);
        // categoryId 0 is sent as null rather than as 0.
        param.put("categoryid", categoryId == 0 ? null : categoryId);
        param.put("currentpage", currentPage);
        param.put("pagesize", pageSize);
        param.put("provinceid", Settings.getProvinceId());
        Type returnType = new TypeToken<ResultVO<ArrivingRemindServiceResult>>() {
        }.getType();
        reqTask.applyParam("/samservice/pmArrival/getSamPmArrivalList", param, returnType);
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, MY_ARRIVING_PRODUCT_LIST);
        reqTask.execute();
    }

    /**
     * 取消到货通知请求
     */
    public void delMyArrivingShoppingItems(List<Long> pmIdsList) {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The selected product ids are sent as a single list in one request.
        param.put("ids", pmIdsList);
        Type returnType = new TypeToken<ResultVO<Map<String, String>>>() {
        }.getType();
        reqTask.applyParam("/samservice/pmArrival/cancelpmArrival", param, returnType);
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, DEL_MY_ARRIVING_PRODUCT);
        reqTask.execute();
    }

    @Override
    public void handleMessage(Message msg) {
        // Responses are ignored once the activity is finished, so no views are touched after it
        // has closed.
        if (msg != null && !isFinished()) {
            if (MY_ARRIVING_PRODUCT_LIST == msg.what) {
                ResultVO<ArrivingRemindServiceResult> resData = (ResultVO<ArrivingRemindServiceResult>) msg.obj;
                if (resData.isOKHasData() && null != resData.getData()) {
                    List<MyArrivingShoppingCategoryVo> mCatList = resData.getData().getSamMyCategoryOutVoList();
                    List<MyArrivingShoppingListVo> mProList = resData.getData().getObjlist();
                    // Categories are replaced only when the response carries some, so an empty
                    // category list keeps the previous entries.
                    if (null != mCatList && mCatList.size() > 0) {
                        // The category adapter is created once, on a first-page response, over the
                        // shared category list.
                        if (currentPage == 1 && mCategoryAdapter == null) {
                            mCategoryAdapter = new ArrivingCategoryAdapter(this, mCategoryOutList);
                            mCategoryList.setAdapter(mCategoryAdapter);
                        }
                        mCategoryOutList.clear();
                        mCategoryOutList.addAll(mCatList);
                        mCategoryAdapter.notifyDataSetChanged();
                    }

                    if (null == mProList || mProList != null && mProList.isEmpty()) {
                        if (currentPage == 1) {
                            // An empty first page under a chosen category, while categories still
                            // exist, resets categoryId to 0 and marks editByNullCategory instead
                            // of showing the global empty page.
                            if (categoryId != 0 && mCatList != null && mCatList.size() != 0) {
                                categoryId = 0;
                                editByNullCategory = true;
                                showCategoryEmptyPage();
                                return;
                            } else {
                                showEmptyPage();
                                return;
                            }
                        } else {
                            // An empty later page means the previous page was the last, so paging
                            // stops and the footer is removed.
                            isLastPage = true;
                            mShoppingList.removeFooterView(loadingMore);
                            return;
                        }
                    }
                    if ((null != mProList) && (mProList.size() > 0)) {
                        tabLayout.setVisibility(View.VISIBLE);
                        if (currentPage == 1) {
                            // A page-1 response replaces the rows; later pages are appended.
                            mArrivingShoppingOutList.clear();
                        }
                        mArrivingShoppingOutList.addAll(mProList);
                        // currentPage now names the next page to fetch, so after the first page it
                        // is 2.
                        currentPage += 1;

                        int rePageNum = mProList.size();

                        // A short page ends paging: with pageSize 10, a page of 7 rows sets
                        // isLastPage and removes the footer, while a full page of 10 keeps or adds
                        // it.
                        isLastPage = rePageNum < pageSize;
                        if (mShoppingList.getFooterViewsCount() == 0 && rePageNum >= pageSize) {
                            mShoppingList.addFooterView(loadingMore, null, false);
                        }
                        if (mShoppingList.getFooterViewsCount() > 0 && rePageNum < pageSize) {
                            mShoppingList.removeFooterView(loadingMore);
                        }
                        // currentPage above 2 means a later page was appended, so the existing
                        // adapter is refreshed.
                        if (currentPage > 2 && mArrivingShoppingOutList.size() > 0) {
                            mShoppingAdapter.notifyDataSetChanged();
                        } else if (!isCanEdit && currentPage <= 2) {
                            // After the first page outside edit mode, a new adapter is built over
                            // the shared row list.
                            mShoppingAdapter = new ArrivingNoticeListAdapter(this, mArrivingShoppingOutList);
                            mShoppingList.setAdapter(mShoppingAdapter);
                            isLoading = false;
                        } else {
                            // A first page arriving during edit mode keeps the existing adapter
                            // and returns the list to normal mode.
                            mShoppingList.turnToNormal();
                            mShoppingAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showEmptyPage();
                    }
                    isLoading = false;
                } else {
                    isLoading = false;
                    // A failed later page keeps the rows already shown; only a failed first page
                    // shows the empty page.
                    if (currentPage == 1) {
                        showEmptyPage();
                    }
                }
            } else if (DEL_MY_ARRIVING_PRODUCT == msg.what) {
                ResultVO<Map<String,String>> resData = (ResultVO<Map<String,String>>) msg.obj;
                if (resData.isOKHasData()) {
                    // Success also needs the status entry to equal success; anything else is
                    // reported as a failure.
                    if(resData.getData().get("status").equals("success")){
                        UiUtil.showToast("删除成功");
                        mShoppingAdapter.notifyDataSetChanged();
                        // After a delete, the list is refetched from page 1, and that response
                        // replaces every row.
                        currentPage = 1;
                        getArrivingShoppingList();
                    }else{
                        UiUtil.showToast("删除失败");
                    }

                } else {
                    UiUtil.showToast("删除失败");
                }
            }else if (MY_CART_NUM_RESULT == msg.what) {
                loadCartNum(msg);
            }
            // Every message that passes the null and finished check also reaches the superclass
            // handler.
            super.handleMessage(msg);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here, so a held key does not close the panel and
        // then leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            // Back closes an open filter panel and consumes the key; otherwise the default back
            // handling runs.
            if(filterLayout.getVisibility()==View.VISIBLE){
                filterLayout.setVisibility(View.GONE);
            }else{
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEvent(String s, Bundle bundle) {
        // Only the cart-add event is handled, and it refreshes the badge count.
        if ("com.mivilor.main.event.EVENT_CARTADD".equals(s)) {
            requestCartNum();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arrival-notice view is tracked on each resume, not only when the screen is created.
        MyClubTracker.trackArriveNotice();
    }
}
