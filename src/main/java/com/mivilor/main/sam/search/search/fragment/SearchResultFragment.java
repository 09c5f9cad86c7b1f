/*
 * Runs the product search for the hosting SearchActivity and feeds the results to a
 * ResultListComponent and a TopFilterBarComponent. Request parameters, paging and filter choices
 * all live in the SearchParamController taken from the activity. Each request posts its response
 * to the fragment's handler under its own message id, and handleMessage routes it to the matching
 * loader. A loaded page of products triggers a second request for business tags on those products,
 * and the list is redrawn once the tags come back. Filter edits go to the controller and take
 * effect in searchWithNewFilter. The cart count is fetched on start and again on each cart-add
 * event.
 */
package com.mivilor.main.sam.search.search.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.CountCartVO;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.vo.core.Page;
import com.mivilor.main.core.vo.product.PmsProductVo;
import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.controller.SearchParamController;
import com.mivilor.main.sam.search.search.SearchActivity;
import com.mivilor.main.sam.search.search.component.ResultListComponent;
import com.mivilor.main.sam.search.search.component.TopFilterBarComponent;
import com.mivilor.main.sam.search.track.SearchTracker;
import com.mivilor.main.sam.search.vo.BusinessTagAppVO;
import com.mivilor.main.sam.search.vo.SearchProductVO;
import com.mivilor.main.sam.search.vo.SearchResultVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultFragment extends AbstractFragment {

    /**
     * Accumulates products across pages: a response while the controller is on page 1 clears it,
     * later pages append.
     */
    public List<SearchProductVO> productList = new ArrayList<SearchProductVO>();

    public  List<PmsProductVo> recomList = new ArrayList<PmsProductVo>();

    /**
     * Business tags merged in from each tag response; cleared together with productList when page
     * 1 loads.
     */
    public HashMap<Long,BusinessTagAppVO> data=new HashMap<Long, BusinessTagAppVO>();

    private ResultListComponent resultListComponent;

    private SearchParamController entryController;
    private ViewGroup mRoot;
    private SearchActivity parent;
    private TopFilterBarComponent topFilterBarComponent;
    /**
     * Set by needUpdate(); the next onResume reloads products and attributes once and clears it.
     */
    private boolean needUpdate;
    /**
     * Comma-joined product ids of the latest page, e.g. ids 11, 12 and 13 give "11,12,13"; rebuilt
     * for every page, so each tag request covers only that page.
     */
    public StringBuffer stringBuffer;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        parent = (SearchActivity) getActivity();
        entryController = parent.getSearchParamsControll();
        // The matching event is handled in onEvent, which refreshes the cart count.
        register("com.mivilor.main.event.EVENT_CARTADD");
    }

    @Override @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.search_result_container, null, false);
        parent = (SearchActivity) getActivity();
        initViews();
        // Since the instance is retained, a recreated view restores load-more state from the
        // controller rather than from fragment fields.
        resultListComponent.readyToLoadNextPage(entryController.hasNextPage());
        topFilterBarComponent.setSortItemBG();
        return mRoot;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void initViews() {
        topFilterBarComponent = new TopFilterBarComponent(this, mRoot, entryController);
        resultListComponent = new ResultListComponent(this, mRoot);
    }

    @Override public void onStart() {
        super.onStart();
        requestCartNum();
    }

    @Override public void onResume() {
        super.onResume();
        if (needUpdate) {
            showProgress();
            requestProductList();
            requestAttrsList();
            needUpdate = false;
        }
    }

    /**
     * 获取商品标签
     */
    private void getBusinessTag() {

        HashMap<String, Object> param = new HashMap<String, Object>();

        // The buffer last built by loadProductResult, so this must run after it has been filled.
        param.put("pmInfoIds", stringBuffer);

        Request task = AppContext.newRequest();

        task.applyParam("/samservice/mobile/getBusinessTag", param, new TypeToken<ResultVO<HashMap<Long,BusinessTagAppVO>>>() {}.getType());

        Message msg = handler.obtainMessage(R.id.interface_type_tag);

        task.setCallBack(msg);

        task.execute();
    }



    public void needUpdate() {
        needUpdate = true;
    }

    public void requestAttrsList() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // The controller writes the current keyword, filters and paging into the map.
        entryController.getEntryMaps(param);

        Request task = AppContext.newRequest();
        task.applyParam("/samservice/search/searchAttrsForCloud", param, new TypeToken<ResultVO<SearchResultVO>>() {}.getType());
        Message msg = handler.obtainMessage(R.id.interface_type_attrs_result);
        task.setCallBack(msg);
        task.execute();
    }

    private void loadAttrsResult(Message msg) {
        ResultVO<SearchResultVO> result = (ResultVO<SearchResultVO>) msg.obj;
        if (result.isOKHasData()) {
            SearchResultVO searchResultVO = result.getData();
            topFilterBarComponent.loadAttrsList(searchResultVO);
        }
    }

    public void requestProductList() {

        HashMap<String, Object> param = new HashMap<String, Object>();
        entryController.getEntryMaps(param);

        Request task = AppContext.newRequest();
        task.applyParam("/samservice/search/searchForCloud", param, new TypeToken<ResultVO<SearchResultVO>>() {}.getType());
        Message msg = handler.obtainMessage(R.id.interface_type_result);
        // Carries the page number asked for, so the response can be judged against that page even
        // if the controller's page has moved since.
        msg.arg1 = entryController.getCurrentPage();
        task.setCallBack(msg);
        task.execute();
    }

    private void loadProductResult(Message msg) {
        // Dismissed first so the progress dialog closes on success and on every failure path.
        cancelProgress();// 加载商品列表时弹出的加载对话框

        ResultVO<SearchResultVO> result = (ResultVO<SearchResultVO>) msg.obj;
        if (result.isOKHasData()) {
            SearchResultVO searchResultVO = result.getData();
            Page<SearchProductVO> page = searchResultVO.getPage();
            if (page != null) {
                resultListComponent.displayListView(true);
                /*显示listview的empty view*/
                if (msg.arg1 == 1 && (page.getObjList() == null || page.getObjList().size() < 1)) {/*在第一页*/
                    showLoadProductFail(msg.arg1);
                }
                // Checks the controller's current page, not msg.arg1, so a later page arriving
                // after a reset to page 1 is also cleared here.
                if (entryController.getCurrentPage() == 1) {
                    resultListComponent.scrollToTop();
                    productList.clear();
                    data.clear();

                }
                if (page.getObjList() != null) {
                    productList.addAll(page.getObjList());
                }


                //获取标签
                if (page.getObjList() != null && !page.getObjList().isEmpty()) {
                    stringBuffer = new StringBuffer(page.getObjList().get(0).getPmId().toString());

                    for (int i=1;i<page.getObjList().size();i++){
                        Long pmId = page.getObjList().get(i).getPmId();
                        stringBuffer.append(",").append(pmId);
                    }

                    if (stringBuffer.length()>0){

                        // The list is not redrawn here; loadProductTagResult calls update() after
                        // merging the tags.
                        getBusinessTag();
                    }

                }else {
                    // No ids to look up, so the list is redrawn straight away without a tag
                    // request.
                    resultListComponent.update();
                }


                // Total page count comes from the total size, and hasNextPage on the next line
                // relies on it.
                entryController.calculateTotalPage(page.getTotalSize());
                parent.syncTitleWithNum();
                resultListComponent.readyToLoadNextPage(entryController.hasNextPage());

                /*搜索结果埋点*/
                SearchTracker.trackKeywordResult(entryController.getDisplayKeyword(), page.getTotalSize());
            } else {
                // A response with no page is handled as a failure of the page that was requested.
                showLoadProductFail(msg.arg1);
            }
        } else {
            showLoadProductFail(msg.arg1);
        }
    }

    private void requestGuessYourLike() {

        Request request = AppContext.newRequest();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageid", 5000);
        map.put("sectionid", 5000);
        map.put("siteid", 3);
        map.put("car", 2930);
        map.put("browse", 2932);
        request.applyParam("/samservice/brain/guessYour", map, new TypeToken<ResultVO<java.util.List<PmsProductVo>>>() {}.getType());
        request.setCacheTime(300000L);
        request.setCallBack(handler, R.id.interface_type_guess_result);
        request.execute();
    }

    private void loadGuessResult(Message msg) {
        ResultVO<List<PmsProductVo>> resultVO = (ResultVO<List<PmsProductVo>>) msg.obj;
        recomList.clear();
        if (resultVO.isOKHasData()) {
            List<PmsProductVo> productVos = resultVO.getData();
            if (productVos.size() > 0) {
                recomList.addAll(productVos);
            }
        }
        // Runs even when the request failed, after recomList has already been cleared.
        resultListComponent.updateEmptyList();
    }

    private void requestCartNum() {
        Request reqTask = AppContext.newRequest();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("sessionId", Storage.getString("cart.session_id", ""));
        hashMap.put("mobileBizType", 6);
        reqTask.applyParam("/samservice/cart/countCart", hashMap, new TypeToken<ResultVO<CountCartVO>>() {}.getType());
        reqTask.setCallBack(handler, R.id.interface_type_cart_result);
        reqTask.execute();
    }

    /**
     * A page 1 failure swaps the list for its empty view. On later pages the loaded results stay,
     * the page number goes back before the failed page (unless a new search has reset it since),
     * and loading more is re-enabled, so the next scroll asks for the failed page again.
     */
    private void showLoadProductFail(int pageNumber) {
        if (pageNumber == 1) {
            resultListComponent.displayListView(false);
        } else {
            UiUtil.showToast("加载商品失败");
            if (entryController.getCurrentPage() == pageNumber) {
                entryController.decreaseCurrentPage();
            }
            resultListComponent.readyToLoadNextPage(entryController.hasNextPage());
        }
    }

    /**
     * 查看一个属性是否被选定
     */
    public boolean isSelected(int attrId, Long entryId) {
        return entryController.isTempFilterContain(attrId, entryId);
    }

    public void addNewFilter(int attrId, Long entryId) {
        entryController.addTempFilterId(attrId, entryId);
    }

    public void removeFilter(int attrId, Long entryId) {
        entryController.removeTempFilterId(attrId, entryId);
    }

    public boolean isFilterParamContain(String filterParm) {
        return entryController.isFilterParamContain(filterParm);
    }

    public void addNewFilterParam(String filterParm) {
        entryController.addTempFilterParam(filterParm);
    }

    public void removeFilterParam(String filterParm) {
        entryController.removeTempFilterParam(filterParm);
    }

    public void setPrice(int type, long price) {
        // Type 1 sets the start price; any other type sets the end price.
        if (type == 1) {
            entryController.setStartPrice(price);
        } else {
            entryController.setEndPrice(price);
        }
    }

    public long getStartPrice( ) {
        return entryController.getStartPrice();
    }
    public long getEndPrice( ) {
        return entryController.getEndPrice();
    }

    public void searchWithNewFilter() {
        // Paging is reset before requestProductList reads the current page into msg.arg1;
        // attributes are not requested again here.
        entryController.clearPageInfo();
        showProgress();
        requestProductList();
    }

    @Override public void handleMessage(Message msg) {
        if (msg.what == R.id.interface_type_result) {
            loadProductResult(msg);
        } else if (msg.what == R.id.interface_type_attrs_result) {
            loadAttrsResult(msg);
        } else if (msg.what == R.id.interface_type_guess_result) {
            loadGuessResult(msg);
        } else if (msg.what == R.id.interface_type_cart_result) {
            // The cart count message goes straight to the filter bar, which reads it itself.
            topFilterBarComponent.loadCartNum(msg);
        }
        else if (msg.what==R.id.interface_type_tag){
            loadProductTagResult(msg);
        }

    }

    private void loadProductTagResult(Message msg) {
        ResultVO<HashMap<Long,BusinessTagAppVO>> result=(ResultVO<HashMap<Long,BusinessTagAppVO>>)msg.obj;
        if (result.isOKHasData()){
            // putAll adds each page's tags to those already held; update() below runs even on
            // failure, so the page still shows, only without new tags.
            data.putAll(result.getData());
        }
        resultListComponent.update();

    }

    @Override public void onEvent(String event, Bundle arg1) {
        if ("com.mivilor.main.event.EVENT_CARTADD".equals(event)) {
            requestCartNum();
        }
    }

    @Override public void handleIntent() {

    }

    public void loadNextPage() {
        // Incremented before the request so msg.arg1 carries the new page number.
        entryController.increaseCurrentPage();
        requestProductList();
    }

    public boolean toggleFilterContainerWithBack() {
        return topFilterBarComponent.toggleFilterContainerWithBack();
    }
}
