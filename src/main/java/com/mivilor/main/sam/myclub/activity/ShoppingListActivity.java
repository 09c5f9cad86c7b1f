/*
 * Shows the user's frequently bought list as a paged list that can be filtered by category, with
 * an edit mode for deleting several items at once and a badge showing the cart count.
 * getMyFavoriteList posts the current categoryId, currentPage and pageSize. The response reaches
 * handleMessage through the handler, which appends rows to mFavoriteOutList, advances currentPage
 * and decides isLastPage. The scroll listener asks for the next page when the last row comes into
 * view. A refresh, whether from a category pick, a delete, a favourite-change event or leaving
 * edit mode after an empty category, sets currentPage back to 1 before calling getMyFavoriteList.
 * mFavoriteOutList and mCategoryOutList are handed to adapters and click listeners, so they are
 * cleared and refilled in place and never replaced.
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
import com.mivilor.main.core.net.request.ParamHelper;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.adapter.CategoryAdapter;
import com.mivilor.main.sam.myclub.adapter.ShoppingListAdapter;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.view.SlideListView;
import com.mivilor.main.sam.myclub.vo.MyFavoriteListVo;
import com.mivilor.main.sam.myclub.vo.MyFavoriteOutVo;
import com.mivilor.main.sam.myclub.vo.MyFavouriteCategoryVo;
import com.mivilor.main.sam.myclub.vo.MySamServiceResult;
import com.mivilor.main.sam.myclub.vo.order.ServiceResultVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SlideListView.OnCheckedListener so the list calls onCheck when a row's checkbox is
 * tapped in edit mode.
 */
public class ShoppingListActivity extends MainActivity implements SlideListView.OnCheckedListener {

    private TextView cartNum;
    private GridView mCategoryList;
    /**
     * This instance is shared with CategoryAdapter and OnCategoryItemClickListener, so a click
     * position indexes the same data the grid shows.
     */
    private List<MyFavouriteCategoryVo> mCategoryOutList = new ArrayList<MyFavouriteCategoryVo>();
    /**
     * This instance is shared with the list adapter and OnShoppintListItemClickListener. It is
     * cleared only when a page-1 response arrives, and later pages are appended to it.
     */
    private List<MyFavoriteListVo> mFavoriteOutList = new ArrayList<MyFavoriteListVo>();
    /**
     * True while the list is in edit (delete) mode. editClicked toggles it, and opening the
     * category panel clears it.
     */
    private boolean isCanEdit = false;
    private ShoppingListAdapter mShoppingAdapter;
    private CategoryAdapter mCategoryAdapter;
    public SlideListView mShoppingList;
    private Button mCategoryBtn;
    private LinearLayout emptyLayout;
    private RelativeLayout tabLayout;
    private RelativeLayout cartLayout;
    private View loadingMore;
    /**
     * 单页获取的行数
     */
    private int pageSize = 10;
    /**
     * 当前请求的页码
     */
    private int currentPage = 1;
    /**
     * 当前筛选的分类id，0表示全部
     */
    public long categoryId = 0;
    private Button mAddAllBtn;
    private Button mDelAllBtn;
    public CheckBox mSelectAll;

    /**
     * Stops overlapping list requests. getMyFavoriteList sets it, and the list-response branch of
     * handleMessage clears it on the no-data path and after rows are appended.
     */
    private boolean isLoading;
    private RelativeLayout filterLayout;
    private TextView mRightOperationTv;
    /**
     * Each request passes one of these codes with the handler, and handleMessage switches on
     * msg.what to route the response.
     */
    private static final int MY_FAVORITE_PRODUCT_LIST = 0x1;
    private static final int DEL_MY_FAVORITE_PRODUCT = 0x2;
    private static final int MY_CART_NUM_RESULT = 0x3;
    private static final int SWITCH_PMID = 4;
    private LinearLayout bottomLayout;
    /**
     * Set when a page returns fewer than pageSize rows, or when a later page is empty. While set,
     * the scroll listener fetches nothing more.
     */
    private boolean isLastPage = false;
    /**
     * Transparent overlay behind the category panel. Tapping it closes the panel.
     */
    private View mView ;
    /**
     * 所选分类下商品为空时为true，此时结束编辑会重新加载全部分类
     */
    private boolean editByNullCategory = false;
    private TextView mEmptyTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.shopping_list);
        MyClubTracker.trackShopping();
        initActionBar();
        initViews();
        handleIntent();
    }

    // 初始化界面控件
    @Override
    public void initViews() {
        // Footer shown under the list while more pages may exist. Its text is hidden so only the
        // spinner shows.
        loadingMore = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.myclub_loading_progressbar, null);
        loadingMore.setBackgroundColor(Color.parseColor("#e7e7e7"));
        loadingMore.findViewById(R.id.progress_text).setVisibility(View.GONE);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_edit_mode);
        emptyLayout = (LinearLayout) findViewById(R.id.shopping_null_product_linear);
        filterLayout = (RelativeLayout) findViewById(R.id.category_layout);
        cartLayout = (RelativeLayout) findViewById(R.id.favourite_cart_layout);
        cartNum = (TextView) findViewById(R.id.favourite_cart_num);
        tabLayout = (RelativeLayout) findViewById(R.id.shopping_tab_layout);
        mAddAllBtn = (Button) findViewById(R.id.add_all_btn);
        mDelAllBtn = (Button) findViewById(R.id.delete_all_btn);
        mSelectAll = (CheckBox) findViewById(R.id.all_checkbox);
        mRightOperationTv = (TextView)findViewById(R.id.shopping_list_edit_tv);
        mCategoryBtn = (Button) findViewById(R.id.favourite_category_btn);
        mCategoryList = (GridView) findViewById(R.id.favourite_category_list);
        mEmptyTv = (TextView)findViewById(R.id.shopping_empty_tv);
        
        setOnclickListener(mAddAllBtn);
        setOnclickListener(mDelAllBtn);
        setOnclickListener(mSelectAll);
        setOnclickListener(mRightOperationTv);
        setOnclickListener(mCategoryBtn);
        setOnclickListener(cartLayout);
        mShoppingList = (SlideListView) findViewById(R.id.shopping_list);
        // The listener receives the same list instance, so it sees rows appended by later pages.
        mShoppingList.setOnItemClickListener(new OnShoppintListItemClickListener(mFavoriteOutList));
        mShoppingList.setOnCheckedListener(this);
        mShoppingList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible. For example, first=5, visible=5, total=10
                // gives 10 == 10.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // onScroll fires many times during one scroll, so isLoading keeps the same
                    // page from being requested twice. currentPage != 1 leaves the first page to
                    // handleIntent and the explicit refreshes. After a full first page currentPage
                    // is 2, so reaching the bottom requests page 2.
                    if (!isLastPage && currentPage != 1 && !isLoading) {
                        isLoading = true;
                        getMyFavoriteList();
                    }
                }
            }
        });
        mCategoryList.setOnItemClickListener(new OnCategoryItemClickListener(mCategoryOutList));
        mView = findViewById(R.id.transparent_view);
    }

    // 初始化界面数据
    @Override
    public void handleIntent() {
        // First load uses currentPage 1 and categoryId 0, which means all categories.
        getMyFavoriteList();
        // onEvent handles these two broadcasts: cart-add refreshes the badge and a favourite-state
        // change reloads the list.
        register("com.mivilor.main.event.EVENT_CARTADD", "cn.velveren.app.event.CHANGE_FAVOURITE_STATE");
        requestCartNum();

    }

    private void initActionBar() {
        // 设置标题栏显示
        setActionBar();
        mTitleName.setText("常购清单");
        mTitleName.setTextColor(getResources().getColor(R.color.black_333333));
        mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5) );
        Drawable drawable = getResources().getDrawable(
                R.drawable.actionbar_back_blue_icon);
        // setCompoundDrawables draws a drawable using its bounds, so they are set to its intrinsic
        // minimum size here, or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
        // Replaces the back listener set in setActionBar; both listeners finish the activity.
        mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingListActivity.this.finish();
            }
        });

    }

    @Override
    public void setActionBar() {
        getSupportActionBar().hide();
        actionbarView = getCommonTitle().findViewById(R.id.action_bar_view);
        mTitleName = (TextView) actionbarView.findViewById(R.id.actionbar_title_tv);
        mLeftOperationTv = (TextView) actionbarView.findViewById(R.id.left_operation_tv);
        mRightOperationTv = (TextView) actionbarView.findViewById(R.id.right_operation_tv);
        // 返回按钮
        mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingListActivity.this.finish();
            }
        });
        // 右侧按钮，不做处理
        mRightOperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 单个产品的选择状态
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onCheck(AdapterView<?> parent, View view, int position, long id) {
        // Takes the item from the adapter at the same position, flips its isCheck flag and shows
        // the new state on the row's checkbox.
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.item_checkbox);
        MyFavoriteListVo myFavoriteListVo = (MyFavoriteListVo) mShoppingAdapter.getItem(position);
        // Same as !myFavoriteListVo.isCheck.
        boolean checked = myFavoriteListVo.isCheck ? false : true;
        myFavoriteListVo.isCheck = checked;
        checkBox.setChecked(checked);
    }

    /**
     * 编辑按钮事件设定
     */
    private void editClicked(){
        // The category panel is closed when edit mode changes so the two are not open at the same
        // time.
        if(filterLayout.getVisibility()==View.VISIBLE){
            filterLayout.setVisibility(View.GONE);
        }
        isCanEdit = !isCanEdit;
        if(isCanEdit){
            mShoppingAdapter.setEditStatus(true);
            mShoppingAdapter.notifyDataSetChanged();
            mRightOperationTv.setText("完成");
            cartLayout.setVisibility(View.GONE);
        }else{
            mShoppingAdapter.setEditStatus(false);
            mShoppingAdapter.notifyDataSetChanged();
            mRightOperationTv.setText("编辑");
            cartLayout.setVisibility(View.VISIBLE);
            // handleMessage sets this when a chosen category's first page came back empty while
            // other categories exist. On leaving edit mode the label is reset and page 1 of all
            // categories is fetched again.
            if(editByNullCategory){
            	mCategoryBtn.setText("分类");
            	categoryId = 0;
            	currentPage = 1;
                reLoadPage();
                getMyFavoriteList();
            }
        }
        // The delete bar appears only when entering edit mode with at least one row. Entering with
        // 0 rows, or leaving edit mode, hides it.
        if(isCanEdit && mShoppingAdapter.getCount() > 0){
            if(bottomLayout.getVisibility() == View.GONE){
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(bottomLayout.getVisibility() == View.VISIBLE){
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each clickable view registered in initViews is told apart by its id.
        if (viewId == R.id.add_all_btn) {
            // 全部加入购物车，不做处理
        } else if (viewId == R.id.delete_all_btn) {
            deleteProducts();
        } else if (viewId == R.id.all_checkbox) {
            selectAll();
        } else if (viewId == R.id.shopping_list_edit_tv) {
            MyClubTracker.trackOftenpurchaselistEditbtn();
            editClicked();
        } else if (viewId == R.id.favourite_category_btn) {
                if(filterLayout.getVisibility()==View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else{
                    // Opening the category panel while editing ends edit mode first. Outside edit
                    // mode it requests the list with the current page number, unless a fetch is
                    // already in flight.
                    if(isCanEdit){//为了解决，存放分类的popView不可见，来消除编辑状态
                        // Does the same as the exit branch of editClicked, but without the reload
                        // for an empty category.
                        mShoppingAdapter.setEditStatus(false);
                        mShoppingAdapter.notifyDataSetChanged();
                        mRightOperationTv.setText("编辑");
                        isCanEdit = !isCanEdit;
                        bottomLayout.setVisibility(View.GONE);
                        cartLayout.setVisibility(View.VISIBLE);
                    }else if(!isLoading){
                        getMyFavoriteList();
                    }
                    filterLayout.setVisibility(View.VISIBLE);
                    // A Drawable alpha ranges from 0 to 255, so 80 gives a light dimming behind
                    // the panel.
                    mView.getBackground().setAlpha(80);
                    mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            filterLayout.setVisibility(View.GONE);
                        }
                    });
                }
        } else if (viewId == R.id.favourite_cart_layout) {
            // Opens the cart page through the app's URL routing.
            Intent intent = getUrlIntent("sam://cart", "myclub", null);
            startActivity(intent);
        }
    }

    private void requestCartNum() {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // Falls back to "" when no cart session id is stored. The response returns to loadCartNum
        // through MY_CART_NUM_RESULT.
        param.put("sessionId", Storage.getString("cart.session_id", ""));
        param.put("mobileBizType", 6);
        Type type = new TypeToken<ResultVO<CountCartVO>>() {
        }.getType();
        reqTask.applyParam("/samservice/cart/countCart", param, type);
        reqTask.setCallBack(handler, MY_CART_NUM_RESULT);
        reqTask.execute();
    }

    private void loadCartNum(Message msg) {
        ResultVO<CountCartVO> resultVO = (ResultVO<CountCartVO>) msg.obj;
        // The badge is hidden first, so a failed response, a missing map, or a missing or zero
        // count leaves it hidden.
        cartNum.setVisibility(View.GONE);
        if (resultVO.isOKHasData()) {
            Map<String, Integer> map = resultVO.getData().getResultData();
            if (map != null) {
                Integer num = map.get("num");
                if(num != null && num > 0) {
                    cartNum.setVisibility(View.VISIBLE);
                    // Caps the badge text: 7 shows "7", and 100 or more shows "99+".
                    cartNum.setText(num.intValue() < 100 ? num.toString() : "99+");
                }
            }
        }
    }

    /**
     * 设置全选状态
     * 
     * @param check
     */
    public void setSelectAllStatus(boolean check) {
        mSelectAll.setChecked(check);
    }

    // 全选
    private void selectAll() {
        mShoppingAdapter.selectAll();
    }

    /**
     *  点击删除按钮,得到所有要被删除的商品id;
     * */
    public void deleteProducts() {
        List<Long> deleteProductIds = mShoppingAdapter.getDeleteProductIds();
        // With no ids selected nothing is sent. Otherwise the selection is cleared right after the
        // request is sent, and the list reloads only when the delete response reports success.
        if(deleteProductIds.size() != 0){
            delMyFavoriteItems(deleteProductIds);
            reInitCheckBoxStatus();
        }
    }

    /**
     * 重新初始化checkbox的状态
     */
    private void reInitCheckBoxStatus(){
        // The adapter exists only after a first page with rows, so a null check comes before
        // clearing its selection.
        if(mShoppingAdapter != null){
            mShoppingAdapter.clearDeleteList();
        }
        mSelectAll.setChecked(false);
    }

    /**
     * Used when the whole list is empty. It hides the tab layout with the category button as well
     * as the list, cart entry and delete bar.
     */
    private void showEmptyPage(){
        mEmptyTv.setText(R.string.myclub_favourite_empty);
        if(emptyLayout.getVisibility() == View.GONE){
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if(bottomLayout.getVisibility() == View.VISIBLE){
            bottomLayout.setVisibility(View.GONE);
        }
        if(tabLayout.getVisibility() == View.VISIBLE){
            tabLayout.setVisibility(View.GONE);
        }
        if(mShoppingList.getVisibility() == View.VISIBLE){
            mShoppingList.setVisibility(View.GONE);
        }
        if (cartLayout.getVisibility() == View.VISIBLE) {
            cartLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Used when only the chosen category is empty. The tab layout stays visible so another
     * category can be picked.
     */
    private void showCategoryEmptyPage() {
		if(tabLayout.getVisibility() == View.GONE){
	        tabLayout.setVisibility(View.VISIBLE);
	    }
		if(bottomLayout.getVisibility() == View.VISIBLE){
	        bottomLayout.setVisibility(View.GONE);
	    }
	    if(mShoppingList.getVisibility() == View.VISIBLE){
	        mShoppingList.setVisibility(View.GONE);
	    }
	    if (cartLayout.getVisibility() == View.VISIBLE) {
	        cartLayout.setVisibility(View.GONE);
	    }
	    if(emptyLayout.getVisibility() == View.GONE){
	        emptyLayout.setVisibility(View.VISIBLE);
	    }
	    mEmptyTv.setText(R.string.myclub_category_empty);
	}

    /**
     * Returns the screen to its normal list layout before a fresh page-1 request, undoing either
     * empty page and closing the category panel.
     */
    private void reLoadPage(){
        if(tabLayout.getVisibility() == View.GONE){
            tabLayout.setVisibility(View.VISIBLE);
        }
        if(bottomLayout.getVisibility() == View.VISIBLE){
            bottomLayout.setVisibility(View.GONE);
        }
        if(mShoppingList.getVisibility() == View.GONE){
            mShoppingList.setVisibility(View.VISIBLE);
        }
        if(cartLayout.getVisibility() == View.GONE){
            cartLayout.setVisibility(View.VISIBLE);
        }
        if(emptyLayout.getVisibility() == View.VISIBLE){
            emptyLayout.setVisibility(View.GONE);
        }
        if(filterLayout.getVisibility()== View.VISIBLE){
            filterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * MyBiz
     * getsamSwitchPmid, 根据商品pmid获取切换后的pmid
     */
    public void getsamSwitchPmid(final Long id) {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("pmInfoId", String.valueOf(id));
        param.put("provinceId", String.valueOf(Settings.getProvinceId()));
        param.put("cityId", String.valueOf(Settings.getCityId()));
        param.put("siteId", 3);

        Type type = new TypeToken<ResultVO<ServiceResultVo<Long>>>() {
        }.getType();
        reqTask.applyParam("/samservice/mysammobile/pss/samSwitchPmid", ParamHelper.jsonParam("SamMySwitchPmidInVo", param), type);
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, SWITCH_PMID);
        reqTask.execute();
    }

    /**
     * MyBiz
     * getMyFavoriteList, 获取我的常购清单
     */
    public void getMyFavoriteList() {
        // Set here as well as in the scroll listener, so loads started by any caller also block
        // scroll-triggered loads.
        isLoading = true;
        // Any new list fetch clears the flag, so leaving edit mode reloads only if this fetch's
        // response sets it again.
        if(editByNullCategory){
        	editByNullCategory = false;
        }
        // The blocking progress shows only for the first page; later pages rely on the list
        // footer.
        if(currentPage == 1){
        	showProgress();
        }
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("topCategoryId", categoryId);
        param.put("currentPage", currentPage);
        param.put("pageSize", pageSize);

        Type type = new TypeToken<ResultVO<MySamServiceResult<MyFavoriteOutVo>>>() {
        }.getType();
        reqTask.applyParam("/samservice/mysammobile/favorite/getSamMyFavoriteListForMobile", ParamHelper.jsonParam("getFavoriteList", param), type);
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, MY_FAVORITE_PRODUCT_LIST);
        reqTask.execute();
    }

    /**
     * MyBiz
     * delMyFavoriteItems, 删除常购清单项
     */
    public void delMyFavoriteItems(List<Long> fId) {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The selected favourite ids are sent as one list for a batch delete.
        param.put("favoriteIds", fId);

        Type type = new TypeToken<ResultVO<MySamServiceResult>>() {
        }.getType();
        reqTask.applyParam("/samservice/mysammobile/favorite/batchDeleteSamFavotites", ParamHelper.jsonParam("delFavorite", param),
                type);
        reqTask.setHttpMethod("post");
        reqTask.setCallBack(handler, DEL_MY_FAVORITE_PRODUCT);
        reqTask.execute();
    }

    @Override
    public void handleMessage(Message msg){
        // Routes each response by the code given to setCallBack when its request was made.
        switch(msg.what){
        case MY_FAVORITE_PRODUCT_LIST:
            cancelProgress();
            ResultVO<MySamServiceResult<MyFavoriteOutVo>> resData = (ResultVO<MySamServiceResult<MyFavoriteOutVo>>)msg.obj;
            // 结果数据为空处理
            if(!resData.isOKHasData() || resData.getData() == null){
                isLoading = false;
                if(currentPage == 1){
                    showEmptyPage();
                }
                return ;
            }
            List<MyFavouriteCategoryVo> mCatList = resData.getData().getResult().getSamMyCategoryOutVoList();
            List<MyFavoriteListVo> mProList = resData.getData().getResult().getSamMyFavoriteOutVoList();
            // The category grid is refreshed from every response that carries categories. Its
            // adapter is created once, on the first page.
            if(mCatList != null && mCatList.size()>0){
                if(currentPage == 1 && mCategoryAdapter == null){
                    mCategoryAdapter = new CategoryAdapter(this, mCategoryOutList);
                    mCategoryList.setAdapter(mCategoryAdapter);
                }
                // Clearing and refilling keeps the instance the adapter and the category click
                // listener hold.
                mCategoryOutList.clear();
                mCategoryOutList.addAll(mCatList);
                mCategoryAdapter.notifyDataSetChanged();
            }
            // 商品为空时显示空页面或结束分页
            if(mProList == null || mProList.isEmpty()){
                if(currentPage == 1){
                	// A specific category with no products while other categories exist resets
                	// categoryId to 0 and sets editByNullCategory. Otherwise the whole list is
                	// treated as empty.
                	if(categoryId != 0 && mCatList != null && mCatList.size() != 0){
                		categoryId = 0;
                		editByNullCategory = true;
                		showCategoryEmptyPage();
                	}else{
                		showEmptyPage();
                	}
                }else{
                    // An empty later page ends paging and removes the loading footer.
                    isLastPage = true;
                    mShoppingList.removeFooterView(loadingMore);
                }
                return;
            }
            // 数据
            if(mProList != null && mProList.size()>0){
                tabLayout.setVisibility(View.VISIBLE);
                if(currentPage == 1){
                    mFavoriteOutList.clear();
                }
                // Example with pageSize 10: page 1 returns 10 rows, so currentPage becomes 2,
                // isLastPage stays false and the footer is added. Page 2 then returns 4 rows, so
                // currentPage becomes 3, isLastPage turns true and the footer is removed.
                mFavoriteOutList.addAll(mProList);
                currentPage++;
                int rePageNum = mProList.size();
                isLastPage = rePageNum < pageSize ? true : false;
                // Adds the footer only if it is not already attached and the page was full.
                if(mShoppingList.getFooterViewsCount() == 0 && rePageNum >= pageSize){  //返回数量满一页时添加加载更多
                    mShoppingList.addFooterView(loadingMore, null, false);
                }
                if(mShoppingList.getFooterViewsCount()>0 && rePageNum < pageSize){
                    mShoppingList.removeFooterView(loadingMore);
                }
                // currentPage has already been incremented, so a value above 2 means this response
                // was page 2 or later and only needs a refresh. A page-1 response in edit mode
                // resets the sliding rows and refreshes the existing adapter.
                if (currentPage > 2 && mFavoriteOutList.size() > 0) {
                    mShoppingAdapter.notifyDataSetChanged();
                }else if(isCanEdit || currentPage > 2 ){
                    mShoppingList.turnToNormal();
                    mShoppingAdapter.notifyDataSetChanged();
                }else{
                    // A page-1 response outside edit mode builds a new adapter over the same
                    // mFavoriteOutList.
                    mShoppingAdapter = new ShoppingListAdapter(this, mFavoriteOutList);
                    mShoppingList.setAdapter(mShoppingAdapter);
                    isLoading = false;
                }
            }else{//单页行数为0的情况
                showEmptyPage();
            }
            isLoading = false;
            break;
        case DEL_MY_FAVORITE_PRODUCT:
            ResultVO<MySamServiceResult> resData1 = (ResultVO<MySamServiceResult>)msg.obj;
            if(resData1.isOKHasData()){
                // The generic result is cast to Boolean. On success the list is reloaded from page
                // 1 with the current category.
                Boolean result = (Boolean)resData1.getData().getResult();
                if(result){
                    UiUtil.showToast("删除成功");
                    currentPage = 1;
                    getMyFavoriteList();
                }else{
                    UiUtil.showToast("删除失败");
                }
            }else{
                UiUtil.showToast("删除失败");
            }
            break;
        case MY_CART_NUM_RESULT:
            loadCartNum(msg);
            break;
        case SWITCH_PMID:
            ResultVO<ServiceResultVo<Long>> resData2 = (ResultVO<ServiceResultVo<Long>>) msg.obj;
            // Starts from the adapter's product id and replaces it only when the server returns a
            // non-null value above -1. A result of -1 keeps the original id, and 0 replaces it.
            // The add-to-cart page then opens with quantity 1.
            Long pmId = mShoppingAdapter.getPmId();
            if (resData2 != null) {
                if (resData2.isOKHasData()) {
                    ServiceResultVo<Long> result = resData2.getData();
                    if (result != null) {
                        Long tmp = result.getResult();
                        if (tmp != null) {
                            if (tmp > -1)
                                pmId = tmp;
                        }
                    }
                }
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("pmId", Long.toString(pmId));
            map.put("num", "1");
            map.put("addType", "1");
            Intent intent = AppContext.getUrlIntent("sam://addcart", "myclub", map);
            startActivity(intent);
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the category panel open only closes the panel and consumes the key. A repeat
        // count of 0 ignores auto-repeat from a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (filterLayout.getVisibility() == View.VISIBLE) {
                filterLayout.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 类别item点击事件
     *
     */
    class OnCategoryItemClickListener implements AdapterView.OnItemClickListener{

        /**
         * The same instance as mCategoryOutList, refilled in place by handleMessage.
         */
        private List<MyFavouriteCategoryVo> mList;

        public OnCategoryItemClickListener(List<MyFavouriteCategoryVo> list) {
            this.mList = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyClubTracker.trackOftenpurchaselistSelect(position);
            // Picking a category resets to page 1, restores the normal layout and fetches. The
            // button label is cut to its first 4 characters, so a 6-character name shows 4.
            categoryId = mList.get(position).getTopCategoryId();
            currentPage = 1;
            reLoadPage();
            getMyFavoriteList();
            String categoryName = mList.get(position).getTopCategoryName();
            if(categoryName.length()>4){
                categoryName = categoryName.substring(0, 4);
            }
            mCategoryBtn.setText(categoryName);
        }
    }

    /**
     * listview item点击事件
     *
     */
    class OnShoppintListItemClickListener implements AdapterView.OnItemClickListener{

        private List<MyFavoriteListVo> mList;

        public OnShoppintListItemClickListener(List<MyFavoriteListVo> list) {
            this.mList = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Guards against an empty list or a negative position before indexing. The loading
            // footer was added as not selectable.
            if (mList != null && mList.size() > 0 && position >= 0) {
                long pmId = mList.get(position).getPmInfoId();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("pmid", Long.toString(pmId));
                Intent intent = AppContext.getUrlIntent("sam://productdetail", null, hashMap);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onEvent(String type, Bundle data) {
        // A cart-add broadcast refreshes the badge. A favourite-state change reloads page 1 for
        // the current category.
        if ("com.mivilor.main.event.EVENT_CARTADD".equals(type)) {
            requestCartNum();
        }else if("cn.velveren.app.event.CHANGE_FAVOURITE_STATE".equals(type)){
            currentPage = 1;
            getMyFavoriteList();
        }
    }
}
