/*
 * Drives a search-result screen hosted by ResultActivity. It builds filter-bar and product-list
 * controllers and a row of category tabs. It sends search, attribute, business-tag and cart-count
 * requests through NetRequest, and handleMessage2 routes each reply by its message id.
 * searchParams, taken from the activity in onCreateView, is the shared query state that the public
 * filter methods edit before searchProducts or requestAttrs runs. A cart-add broadcast can play a
 * fly-to-cart animation on an overlay attached to the window's decor view, and then refreshes the
 * cart badge.
 */
package com.mivilor.main.sam.category.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.mivilor.main.component.CountCartVO;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.component.view.RectImageView;
import com.mivilor.main.core.store.location.LocationPrefs;
import com.mivilor.main.core.store.CacheStore;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.NetRequest;
import com.mivilor.main.core.util.AppInfoUtil;
import com.mivilor.main.core.util.ImageLoadStatsListener;
import com.mivilor.main.core.util.ImageLoader2;
import com.mivilor.main.core.vo.core.Page;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.ResultActivity;
import com.mivilor.main.sam.category.controller.CategoryInfoLoader;
import com.mivilor.main.sam.category.controller.FilterBarController;
import com.mivilor.main.sam.category.controller.SearchResultListController;
import com.mivilor.main.sam.category.adapter.SearchProductAdapter;
import com.mivilor.main.sam.category.search.SearchState;
import com.mivilor.main.sam.category.tracker.CategoryTracker;
import com.mivilor.main.sam.category.view.CategoryTabPageIndicator;
import com.mivilor.main.sam.category.view.TabIndicator;
import com.mivilor.main.sam.category.vo.BusinessTagAppVO;
import com.mivilor.main.sam.category.vo.CategoryVO;
import com.mivilor.main.sam.category.vo.SearchCategoryVO;
import com.mivilor.main.sam.category.vo.SearchProductVO;
import com.mivilor.main.sam.category.vo.SearchResultVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有的请求，在fragment中完成
 */
public class ResultFragment extends AbstractFragment {

    private ResultActivity resultActivity;
    private ViewGroup rootView;

    /**
     * Filter bar controller; it is rebuilt by unregisterActions each time the view is created, so
     * it is null before onCreateView.
     */
    private FilterBarController categoryListView;
    private SearchResultListController productGridView;
    private SearchProductAdapter productAdapter;
    private TabIndicator tabIndicator;
    /**
     * Products accumulated across pages; handleProductsResult empties it only when the current
     * page index is 1, so later pages append.
     */
    public List<SearchProductVO> productList = new ArrayList<SearchProductVO>();
    public SearchState searchParams;

    public List<CategoryVO> categoryList = new ArrayList<CategoryVO>();
    /**
     * Filled from the business-tag reply and cleared together with productList on a first-page
     * result.
     */
    public HashMap<Long, BusinessTagAppVO> businessTags = new HashMap<Long, BusinessTagAppVO>();
    public List<SearchCategoryVO> searchCategories = new ArrayList<SearchCategoryVO>();

    private TextView searchHitText;
    private View cartLayout;
    private TextView cartNumText;
    /**
     * Index of the tab the user last picked; tab clicks compare against it so that re-tapping the
     * current tab does nothing.
     */
    private int selectedTab = 0;
    /**
     * Comma-joined pmIds of the most recent non-empty product page, sent as the pmInfoIds
     * parameter of the business-tag request.
     */
    public StringBuffer pmIds;

    private ViewGroup animLayer;
    /**
     * Milliseconds shared by the scale and translate parts of the fly-to-cart animation, so both
     * finish together.
     */
    private int animDuration = 1000;//动画时间


    /**
     * Creates the two controllers and the loader, then initViews. The controllers must come first
     * because initViews takes the product adapter from productGridView.
     */
    public void unregisterActions() {
        categoryListView = new FilterBarController(this, rootView, resultActivity);
        productGridView = new SearchResultListController(this, rootView);

        productListPresenter = new CategoryInfoLoader(searchParams);

        initViews();
    }

    /**
     * Wires the search-hint box, the cart button and the category tabs against views in both the
     * activity and rootView, so it needs rootView already inflated and the host attached.
     */
    private void initViews() {

        LinearLayout hitBlock = (LinearLayout) getActivity().findViewById(R.id.search_textview);
        // The hint block is hidden only when the app language is exactly "en".
        if (isEnglishLocale()) {
            hitBlock.setVisibility(View.GONE);
        } else {
            hitBlock.setVisibility(View.VISIBLE);
        }
        searchHitText = (TextView) getActivity().findViewById(R.id.search_text_hit);
        searchHitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the search-history screen, passing the current keyword so the user can
                // edit it.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("keyword", resultActivity.keyword);
                Intent intent2 = createIntent("sam://searchhistory", "categoryResult", params);
                startActivity(intent2);
            }
        });

        setSearchKeyword(resultActivity.keyword);

        productAdapter = productGridView.getAdapter();

        cartLayout = rootView.findViewById(R.id.cart_layout);
        cartNumText = (TextView) rootView.findViewById(R.id.cart_num);
        // The overlay is created once per view and kept invisible until showFlyToCart places an
        // image on it.
        animLayer = createAnimLayer();
        animLayer.setVisibility(View.INVISIBLE);
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 跳转到购物车页面
                Intent intent = resultActivity.createIntent("sam://cart", "category", null);
                resultActivity.startActivity(intent);
            }
        });

        tabIndicator = (TabIndicator) rootView.findViewById(R.id.tab_indicator);
        List<CategoryVO> categories = resultActivity.categories;
        if (categories != null && categories.size() > 0) {
            int size = categories.size();
            // Each activity category becomes one tab, and its CategoryVO is stored as the tab's
            // tag so the click handler can read it back from the view.
            for (int i = 0; i < size; i++) {
                CategoryVO category = categories.get(i);
                long categoryId = category.getCategoryId();

                CategoryTabPageIndicator.TabItemView tabItem = tabIndicator.getTabItem(i);
                tabItem.setTag(categories.get(i));

                final int index = i;
                tabItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Acts only when the tapped tab differs from the one selected; for
                        // example, tapping tab 2 while selectedTab is 2 is ignored.
                        if (selectedTab != tabItem.getmIndex()) {

                            selectedTab = tabItem.getmIndex();

                            tabIndicator.setCurrentItem(selectedTab);

                            CategoryVO categoryVO = (CategoryVO) v.getTag();
                            // The activity's category id changes only when the tag holds a
                            // category whose id is positive; the keyword and tracking below run
                            // regardless.
                            if (categoryVO != null && categoryVO.getId() > 0) {

                                long _categoryId = categoryVO.getCategoryId();
                                resultActivity.setCategoryId(_categoryId);

                            }

                            setSearchKeyword(categoryVO.getName());

                            // The tracker receives a 1-based position, so the first tab reports 1.
                            CategoryTracker.trackCategoryClick(index + 1);
                        }
                    }
                });

                LinearLayout indicator = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.cate_indicator_tab, tabItem, false);
                TextView label = (TextView) indicator.findViewById(R.id.category_tab_indicator_text);
                label.setText(category.getName());
                tabItem.addView(indicator);

                tabIndicator.addTab(tabItem);

                // Preselects the tab whose category id matches the activity's current one; if none
                // match, selectedTab keeps its previous value.
                if (resultActivity.categoryId == categoryId) {

                    tabIndicator.setCurrentItem(i);
                    selectedTab = i;
                }
            }
        }

        // Re-applies the activity's current category id once all tabs exist.
        resultActivity.setCategoryId(resultActivity.categoryId);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retains this fragment instance across configuration changes, so fields such as
        // productList survive an activity recreation.
        setRetainInstance(true);
        resultActivity = (ResultActivity) getActivity();
        // Subscribes to the cart-add event that onReceiveAction handles.
        registerActions(new String[]{"com.mivilor.main.event.EVENT_CARTADD"});
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        rootView = (ViewGroup) inflater.inflate(
                R.layout.cate_products_fragment, null, false);
        // The host and the search state are read again here because a retained fragment can be
        // attached to a new activity instance.
        resultActivity = (ResultActivity) getActivity();
        searchParams = resultActivity.getSearchState();
        CategoryTracker.trackPageView();
        unregisterActions();

        return rootView;

    }


    /**
     * Resets both controllers, then requests the first products and the filter attributes again;
     * refreshWithoutAttrs is the same without the attribute request.
     */
    public void reload() {
        categoryListView.reset();
        productGridView.reset();
        searchProducts();
        requestAttrs();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the cart badge each time the fragment becomes visible.
        requestCartCount();
    }

    /**
     * 处理服务器返回的数据
     */
    @Override
    public void handleMessage2(Message msg) {


        // Only the product reply hides the loading indicator, matching searchProducts, which shows
        // it only for page 1.
        if (msg.what == R.id.interface_type_products_result) {

            hideLoading();
            handleProductsResult(msg);
        } else if (msg.what == R.id.interface_type_sub_category_result) {

            handleCategoryResult(msg);
        } else if (msg.what == R.id.interface_type_category_attrs_result) {

            handleAttrsResult(msg);
        } else if (msg.what == R.id.interface_type_tag) {

            handleTagsResult(msg);
        } else if (msg.what == R.id.interface_type_cate_cart_result) {

            handleCartCountResult(msg);
        }

    }

    /**
     * A request type of 1, meaning first page, hides the result area; any other page keeps what is
     * shown, shows a toast and redraws the total from the saved count.
     */
    private void handleProductsError(int productRequestType) {
        if (productRequestType == 1) {

            productGridView.setResultVisible(false);
        } else {

            UiUtil.showShortToast(getString(R.string.category_load_product_fail));
            productGridView.updateTotalCount(searchParams.getTotalCount());
        }
    }

    private void handleTagsResult(Message msg) {
        ResultVO resultVO = (ResultVO) msg.obj;
        // Merges rather than replaces, so tags from earlier pages stay until a first-page result
        // clears the map.
        if (resultVO.isOKHasData()) {

            businessTags.putAll(
                    (Map<Long, BusinessTagAppVO>) resultVO.getData());

            productGridView.notifyDataChanged();
        }
    }


    private void handleCategoryResult(Message msg) {
        ResultVO<List<CategoryVO>> resultVO = (ResultVO<List<CategoryVO>>) msg.obj;
        if (resultVO.isOKHasData()) {

            List<CategoryVO> data = resultVO.getData();
            // Replaces the whole category list with the reply, and only when it carries data.
            categoryList.clear();
            categoryList.addAll(data);
            categoryListView.notifyCategoriesChanged();
        }
    }

    private void handleAttrsResult(Message msg) {
        ResultVO<SearchResultVO> resultVO = (ResultVO<SearchResultVO>) msg.obj;
        if (resultVO.isOKHasData()) {

            SearchResultVO searchResultVO = resultVO.getData();
            categoryListView.bindAttrs(searchResultVO);
        }
    }

    /**
     * 搜索商品
     */
    private void handleProductsResult(Message msg) {
        ResultVO<SearchResultVO> resultVO = (ResultVO<SearchResultVO>) msg.obj;
        // Cleared before the status check so that a failed reply leaves no categories from the
        // previous search.
        searchCategories.clear();
        if (resultVO.isOKHasData()) {

            SearchResultVO searchResultVO = resultVO.getData();

            Page<SearchProductVO> page = searchResultVO.getPage();

            if (page != null) {

                productGridView.setResultVisible(true);
                // An empty first page hides the result area but processing continues, so the count
                // and lists still update.
                if (msg.arg1 == 1 && (page.getObjList() == null || page.getObjList().size() < 1)) {
                    handleProductsError(msg.arg1);
                }

                // Page 1 starts a fresh list; for example, with page index 1 and 20 items the list
                // ends with 20, and on page 2 another 20 items make 40.
                if (searchParams.getPageIndex() == 1) {

                    productList.clear();
                    businessTags.clear();
                }
                if (page.getObjList() != null) {
                    productList.addAll(page.getObjList());
                }

                // Joins the page's pmIds with commas; ids 11, 12 and 13 give "11,12,13".
                if (page.getObjList() != null && page.getObjList().size() > 0) {
                    pmIds = new StringBuffer(page.getObjList().get(0).getPmId().toString());
                    for (int i = 1; i < page.getObjList().size(); i++) {

                        Long pmInfoId = page.getObjList().get(i).getPmId();
                        pmIds.append(",").append(pmInfoId);
                    }
                }

                // The server total is stored in searchParams first, so the controller and later
                // error handling read the same number.
                searchParams.setTotalCount(page.getTotalSize().intValue());
                productGridView.updateTotalCount(searchParams.getTotalCount());
                // The tag request is sent only when at least one id has been collected.
                if (pmIds != null && pmIds.length() > 0) {

                    requestBusinessTags();
                }
                // Replaces the list cleared at the start of this method with the reply's category
                // list.
                searchCategories = searchResultVO.getSearchCategorys();
                productGridView.notifyDataChanged();

            } else {

                handleProductsError(msg.arg1);
            }

        } else {

            handleProductsError(msg.arg1);
        }
    }

    public void refreshSearch() {
        searchParams.refresh();

    }

    public void resetAndSearch() {
        searchParams.resetState();
        searchProducts();
    }

    /**
     * An empty or null keyword leaves both the activity keyword and the hint text unchanged.
     */
    private void setSearchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            resultActivity.keyword = keyword;
            searchHitText.setText(resultActivity.keyword);
        }
    }


    private void requestCartCount() {
        NetRequest netRequest = AppContext.getNetRequest();
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The cart session id comes from the cache and falls back to an empty string when none is
        // stored.
        params.put("sessionId", CacheStore.getString("cart.session_id", ""));
        params.put("mobileBizType", 6);
        netRequest.request("/samservice/cart/countCart", params, new TypeToken<ResultVO<CountCartVO>>() {
        }.getType());
        // The reply is delivered to handler with this id, which handleMessage2 routes to
        // handleCartCountResult.
        netRequest.setCallback(handler, R.id.interface_type_cate_cart_result);
        netRequest.execute();
    }

    private void requestBusinessTags() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pmInfoIds", pmIds);
        NetRequest netRequest = AppContext.getNetRequest();
        netRequest.request("/samservice/mobile/getBusinessTag", params, new TypeToken<ResultVO<HashMap<Long, BusinessTagAppVO>>>() {
        }.getType());
        netRequest.setMessage(handler.obtainMessage(R.id.interface_type_tag));
        netRequest.execute();
    }


    /**
     * The badge is hidden first, so a failed reply or one without data leaves it hidden.
     */
    private void handleCartCountResult(Message msg) {
        ResultVO resultVO = (ResultVO) msg.obj;

        cartNumText.setVisibility(View.GONE);
        if (resultVO.isOKHasData()) {
            CountCartVO countCartVO = (CountCartVO) resultVO.getData();
            Map<String, Integer> map = countCartVO.getResultData();
            if (map != null) {
                Integer num = map.get("num");
                if (num == null || num == 0) {
                    cartNumText.setVisibility(View.GONE);
                    cartNumText.setText("");
                } else {
                    cartNumText.setVisibility(View.VISIBLE);
                    // Counts are capped for display; 42 shows "42" and 150 shows "99+".
                    cartNumText.setText(num < 100 ? num.toString() : "99+");
                }
            }
        }
    }

    /**
     * Concatenates province, city, district and town with no separator; the result is sent as the
     * addressname parameter of both search requests.
     */
    public String buildAddressName() {
        StringBuffer sb = new StringBuffer();
        String province = LocationPrefs.getProvinceName();
        String city = LocationPrefs.getCityName();
        String zone = LocationPrefs.getDistrictName();
        String town = LocationPrefs.getTownName();
        sb.append(province).append(city).append(zone).append(town);
        return sb.toString();
    }

    public void searchProducts() {
        // The loading indicator appears only for the first page; loading more pages stays silent.
        if (searchParams.getPageIndex() == 1) {
            showLoading();
        }
        HashMap<String, Object> params = new HashMap<String, Object>();


        params.put("addressname", buildAddressName());
        searchParams.fillParams(params);
        NetRequest netRequest = AppContext.getNetRequest();
        netRequest.request("/samservice/search/searchForCloud", params, new TypeToken<ResultVO<SearchResultVO>>() {
        }.getType());
        Message message = handler.obtainMessage(R.id.interface_type_products_result);
        // The page index travels in arg1, so the reply handler can tell a first-page reply from a
        // later page.
        message.arg1 = searchParams.getPageIndex();
        netRequest.setMessage(message);
        netRequest.execute();
    }


    public void refreshWithoutAttrs() {
        categoryListView.reset();
        productGridView.reset();
        searchProducts();
    }

    /**
     * Requests the filter attributes for the current query; the reply goes to the filter bar
     * through bindAttrs.
     */
    public void requestAttrs() {

        HashMap<String, Object> params = new HashMap<String, Object>();
        searchParams.fillParams(params);
        NetRequest netRequest = AppContext.getNetRequest();
        params.put("addressname", buildAddressName());
        netRequest.request("/samservice/search/searchAttrsForCloud", params, new TypeToken<ResultVO<SearchResultVO>>() {
        }.getType());
        netRequest.setMessage(handler.obtainMessage(R.id.interface_type_category_attrs_result));
        netRequest.execute();
    }

    public boolean containsFilter(String filter) {
        return searchParams.containsFilter(filter);
    }

    public boolean isFilterSelected(int type, Long id) {
        return searchParams.containsId(type, id);
    }

    public void addFilter(int type, Long id) {
        searchParams.addId(type, id);
    }

    public void removeFilter(int type, Long id) {
        searchParams.removeId(type, id);
    }

    public void clearBrandFilter() {
        searchParams.resetPage();
    }

    public void clearCategoryFilter() {
        searchParams.loadFromParams();
    }

    public void clearPriceFilter() {
        searchParams.reset();
    }

    public void setSortFilter(String filter) {
        searchParams.removeFilter(filter);
    }

    public void setBrandFilter(String filter) {
        searchParams.appendFilter(filter);
    }

    public boolean hasActiveFilters() {
        return searchParams.hasFilters();
    }

    /**
     * Type 1 sets the minimum price; any other value sets the maximum.
     */
    public void updateFilter(int filter, long price) {
        if (filter == 1) {
            searchParams.setMinPrice(price);
        } else {
            searchParams.setMaxPrice(price);
        }
    }

    public long getMinPrice() {
        return searchParams.getMinPrice();
    }

    public long getMaxPrice() {
        return searchParams.getMaxPrice();
    }

    private CategoryInfoLoader productListPresenter;

    public CategoryInfoLoader getProductListPresenter() {
        return productListPresenter;
    }

    /**
     * Returns false before onCreateView has taken the search state from the activity.
     */
    public boolean isSearchReady() {
        return searchParams == null ? false : searchParams.isReady();
    }


    private boolean isEnglishLocale() {
        String language = AppInfoUtil.getLanguageOrDefault();
        if (language.equals("en")) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onReceiveAction(String action, Bundle bundle) {


        // The fly animation plays only when the event result is "0", the adapter marked a cart add
        // and a clicked product is known. The flag is then cleared in every case so that one event
        // cannot trigger two animations.
        if ("com.mivilor.main.event.EVENT_CARTADD".equals(action)) {
            String result = bundle.getString(action);
            if (productGridView != null && productAdapter != null) {
                if ("0".equalsIgnoreCase(result) && productAdapter.getCartAdded() && productAdapter.clickedProduct != null) {
                    showFlyToCart(productAdapter.clickedHolder, productAdapter.clickedProduct);
                }
                productAdapter.setCartAdded(false);
            }

            // The badge refresh is delayed by one second after the event.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestCartCount();
                }
            }, 1000);
        }
    }


    public void showFlyToCart(final SearchProductAdapter.ViewHolder holder, final SearchProductVO product) {
        // Returns early when the fragment is detached, because every step below needs the
        // activity.
        if (getActivity() == null) {
            return;
        }

        // Shrinks to a tenth of full size around a pivot at 10% of the view's width and height,
        // over animDuration.
        Animation scale = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        scale.setDuration(animDuration);
        scale.setFillAfter(false);

        int selectedViewPos[] = new int[2];
        // The copy is placed at the product image's window position and size, so it starts
        // directly over the original.
        holder.productImage.getLocationInWindow(selectedViewPos);
        int selectedViewWidth = holder.productImage.getWidth();
        int selectedViewHeight = holder.productImage.getHeight();


        final RectImageView image = new RectImageView(getActivity());
        image.setAlpha(150);
        addPositionedView(animLayer, image, selectedViewPos, selectedViewWidth, selectedViewHeight);
        animLayer.setVisibility(View.VISIBLE);

        int cartTargetPos[] = new int[2];
        cartLayout.getLocationInWindow(cartTargetPos);

        // The offset is the difference in window coordinates: an image at (100, 400) and a cart at
        // (600, 1200) give a move of (500, 800).
        int desX = cartTargetPos[0] - selectedViewPos[0];
        int desY = cartTargetPos[1] - selectedViewPos[1];
        Animation translate = new TranslateAnimation(0, desX, 0, desY);
        translate.setDuration(animDuration);


        // false means the two animations keep their own interpolators; both run over the same
        // duration.
        final AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(scale);
        animationSet.addAnimation(translate);


        ImageLoader2.getInstance().displayImage(image,
                product
                        .getMidleDefaultProductUrl(),
                new ImageLoadStatsListener() {


                    @Override
                    public void onStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoaded(String imageUri, View view, Bitmap loadedImage) {
                        // The animation starts only after the bitmap arrives, so the copy never
                        // flies while empty.
                        view.startAnimation(animationSet);
                    }

                    @Override
                    public void onFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onCancelled(String imageUri, View view) {
                    }

                });


        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the copy and stops its animation, then removes it on a later message-loop
                // pass instead of inside this callback; the overlay is hidden once it holds no
                // children.
                image.setVisibility(View.GONE);
                image.clearAnimation();
                final ViewGroup layer = animLayer;
                layer.post(new Runnable() {
                    @Override
                    public void run() {
                        layer.removeView(image);
                        if (layer.getChildCount() == 0) {
                            layer.setVisibility(View.GONE);
                        }
                    }
                });

                // Shakes the cart button when the copy arrives.
                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_y);
                cartLayout.startAnimation(shake);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Adds a full-size transparent LinearLayout to the window's decor view, so views placed in it
     * draw above the fragment's content.
     */
    public ViewGroup createAnimLayer() {
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayer = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayer.setLayoutParams(lp);
        animLayer.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayer);
        return animLayer;
    }

    /**
     * Uses the window position as left and top margins, which places the view correctly because
     * the overlay fills the decor view.
     */
    private View addPositionedView(ViewGroup animLayer, View view, int pos[], int viewWidth, int viewHeight) {
        int x = pos[0];
        int y = pos[1];
        animLayer.addView(view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(viewWidth, viewHeight);
        lp.leftMargin = x - 0;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reads the index from the tab indicator itself and returns 0 before the tabs are created.
     */
    public int getSelectedTab() {
        int selectedIndex = 0;
        if (tabIndicator != null) {

            selectedIndex = tabIndicator.getmSelectedTabIndex();
        }
        return selectedIndex;
    }
}
