/*
 * Shows a paged product search list with a category and attribute filter panel, taking its search
 * state from the SearchParamController of the hosting CategoryActivity. Each request goes out
 * through AppContext.newRequest with a Message from the inherited handler, and its ResultVO comes
 * back in msg.obj, where handleMessage routes it by msg.what. Product responses carry their page
 * number in arg1 and are dropped once the controller's current page differs. Each accepted page
 * leads to a business-tag request for that page's product ids, whose results are merged into data
 * before the list is redrawn. The filter and price methods only forward to the controller, and the
 * refresh methods decide which requests run again.
 */
package com.mivilor.main.sam.category.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.vo.core.Page;
import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.component.CategoryFilterComponent;
import com.mivilor.main.sam.category.component.ResultListComponent;
import com.mivilor.main.sam.category.controller.SearchParamController;
import com.mivilor.main.sam.category.tracker.categoryTracker;
import com.mivilor.main.sam.category.vo.BusinessTagAppVO;
import com.mivilor.main.sam.category.vo.CategoryVO;
import com.mivilor.main.sam.category.vo.SearchProductVO;
import com.mivilor.main.sam.category.vo.SearchResultVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryProductsFragment extends AbstractFragment {
	/**
	 * Collects products across pages for the result list; it is emptied only when a page-1
	 * response is accepted.
	 */
	public List<SearchProductVO> productList = new ArrayList<SearchProductVO>();
	public List<CategoryVO> categoryList = new ArrayList<CategoryVO>();
	private ViewGroup mRoot;
	private CategoryActivity parent;
	public SearchParamController entryController;
	private CategoryFilterComponent categoryFilterComponent;
	private ResultListComponent resultListComponent;
	/**
	 * Business tags merged from every tag response for the pages shown; cleared together with
	 * productList on page 1.
	 */
	public HashMap<Long,BusinessTagAppVO> data = new HashMap<>();
	/**
	 * Comma-joined pmIds of the last page that had items, for example "11,12,13"; it is only
	 * rebuilt when a page has items, so an empty page leaves the previous ids in place.
	 */
	public StringBuffer stringBuffer;
	/**
	 * True after a later page fails, so loadNextPage asks for the same page again;
	 * requestProductList clears it before each request.
	 */
	private boolean nextPageFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment and its lists are kept across a configuration change, but the activity is
		// new, which is why onCreateView reads parent and the controller again.
		setRetainInstance(true);
		parent = (CategoryActivity) getActivity();
		entryController = parent.getSearchParamsControll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = (ViewGroup) inflater.inflate(R.layout.category_products_fragment, null, false);
		parent = (CategoryActivity) getActivity();
		entryController = parent.getSearchParamsControll();
		categoryTracker.trackShoppingList();
		initViews();
		return mRoot;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initViews() {
		categoryFilterComponent= new CategoryFilterComponent(this, mRoot, parent);
		resultListComponent= new ResultListComponent(this, mRoot);
	}

	@Override
	public void handleIntent() {
	}

	@Override
	public void handleMessage(Message msg) {
		// Progress is cancelled for every product response, including stale ones that
		// loadProductResult then drops.
		if (msg.what == R.id.interface_type_products_result) {
			cancelProgress();
			loadProductResult(msg);
		} else if (msg.what == R.id.interface_type_sub_category_result) {
			loadCategoryResult(msg);
		} else if (msg.what == R.id.interface_type_category_attrs_result) {
			loadAttrsResult(msg);
		} else if (msg.what == R.id.interface_type_tag) {
			loadProductTagResult(msg);
		}
	}

	private void loadProductTagResult(Message msg) {
		ResultVO<HashMap<Long,BusinessTagAppVO>> result = (ResultVO<HashMap<Long, BusinessTagAppVO>>) msg.obj;
		// A failed or empty tag response is ignored, and the list keeps the tags it already has.
		if (result.isOKHasData()){
			data.putAll(result.getData());
			resultListComponent.update();
		}
	}

	 
	 /**
	  * refresh the product view with a new market bar or level boards
	  */
	 public void refreshWithNewCategory() {
		 // The subcategory list is cleared before its request, so the panel does not keep the old
		 // category's entries while the three independent requests come back in any order.
		 categoryFilterComponent.closeAllContainer();
		 categoryFilterComponent.SetTitle();
		 categoryList.clear();
		 resultListComponent.scrollToTop();
		 requestCategoryList();
		 requestAttrsList();
		 requestProductList();
	 }

	 /**
	  * A third-level change keeps the current subcategory list, so only products and attributes
	  * are fetched again.
	  */
	 public void refreshWithNewThirdCategory() {
		 categoryFilterComponent.closeAllContainer();
		 resultListComponent.scrollToTop();
		 requestProductList();
		 requestAttrsList();
	 }

	public void searchWithNewFilter() {
		categoryFilterComponent.closeAllContainer();
		resultListComponent.scrollToTop();
		requestProductList();
	}

	 /**
	  * request the sub levels of first level category
	  */
	public void requestCategoryList() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("parentId", entryController.getTopParentId());
		param.put("cityId", Settings.getCityId());
		Request task = AppContext.newRequest();
		task.applyParam("/samservice/mobile/getSubCategories", param,
				new TypeToken<ResultVO<List<CategoryVO>>>() {
				}.getType());
		Message msg = handler
				.obtainMessage(R.id.interface_type_sub_category_result);
		task.setCallBack(msg);
		task.execute();
	}

	 /**
	  * request the products
	  */
	public void requestProductList () {
		nextPageFailed = false;
		// The progress dialog only covers the first page, so loading later pages while scrolling
		// does not block the screen.
		if (entryController.getCurrentPage()==1) {
			showProgress();
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		entryController.getEntryMaps(param);
		Request task = AppContext.newRequest();
		task.applyParam("/samservice/search/searchForCloud", param,
				new TypeToken<ResultVO<SearchResultVO>>() {
				}.getType());
		Message msg = handler
				.obtainMessage(R.id.interface_type_products_result);
		// The page number is stored in the message so the response can be matched to the page that
		// was current when it was sent.
		msg.arg1 = entryController.getCurrentPage();
		task.setCallBack(msg);
		task.execute();
	}

	/**
	 * request the attrs
	 */
	public void requestAttrsList() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		entryController.getEntryMaps(param);
		Request task = AppContext.newRequest();
		task.applyParam("/samservice/search/searchAttrsForCloud", param,
				new TypeToken<ResultVO<SearchResultVO>>() {
				}.getType());
		Message msg = handler
				.obtainMessage(R.id.interface_type_category_attrs_result);
		task.setCallBack(msg);
		task.execute();
	}

	private void loadCategoryResult(Message msg) {
		ResultVO<List<CategoryVO>> result = (ResultVO<List<CategoryVO>>) msg.obj;
		if (result.isOKHasData()){
			// This local list shadows the field, and the field is refilled in place rather than
			// replaced, because other components may hold the same list object.
			List<CategoryVO> categoryList = result.getData();
			this.categoryList.clear();
			this.categoryList.addAll(categoryList);
			categoryFilterComponent.update();
		}
	}

	private void getBusinessTag(){
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The buffer itself is passed as the value; loadProductResult only calls this after it is
		// non-null and non-empty.
		param.put("pmInfoIds", stringBuffer);
		Request task = AppContext.newRequest();
		task.applyParam("/samservice/mobile/getBusinessTag", param,
				new TypeToken<ResultVO<HashMap<Long,BusinessTagAppVO>>>() {
				}.getType());
		Message msg = handler
				.obtainMessage(R.id.interface_type_tag);
		task.setCallBack(msg);
		task.execute();
	}

	private void loadProductResult(Message msg) {
		ResultVO<SearchResultVO> result = (ResultVO<SearchResultVO>) msg.obj;
		// A response for a page that is no longer current is ignored, for example a page-3
		// response that arrives after the controller is back on page 1.
		if (msg.arg1 != entryController.getCurrentPage()) {
			return;
		}
		if (!result.isOKHasData()) {
			showLoadProductFail(msg.arg1);
			return;
		}
		SearchResultVO searchResultVO = result.getData();
		Page<SearchProductVO> page = searchResultVO.getPage();
		if (page == null){
			showLoadProductFail(msg.arg1);
			return;
		}
		resultListComponent.displayListView(true);
		// An empty first page hides the list but still goes on, so the old products and tags below
		// are cleared and the paging state is updated.
		if (msg.arg1 == 1 && (page.getObjList()==null||page.getObjList().size()<1)) {
			showLoadProductFail(msg.arg1);
		}

		if (msg.arg1 == 1) {
			productList.clear();
			data.clear();
		}
		if (page.getObjList() != null) {
			productList.addAll(page.getObjList());
		}

		// For pmIds 11, 12 and 13 the loop builds "11" and then appends ",12" and ",13".
		if (page.getObjList()!=null&&page.getObjList().size()>0){
			stringBuffer = new StringBuffer(page.getObjList().get(0).getPmId().toString());
			for (int i=1;i<page.getObjList().size();i++){
				Long pmId = page.getObjList().get(i).getPmId();
				stringBuffer.append(",").append(pmId);
			}
		}

		// The total page count has to be recalculated before hasNextPage is asked whether more
		// pages can be loaded.
		entryController.calculateTotalPage(page.getTotalSize());
		resultListComponent.readyToLoadNextPage(entryController.hasNextPage());
		if (stringBuffer!=null&&stringBuffer.length()>0) {
			getBusinessTag();
		}
		resultListComponent.update();
	}

	private void loadAttrsResult(Message msg) {
		ResultVO<SearchResultVO> result = (ResultVO<SearchResultVO>) msg.obj;
		// Attribute failures are silent, so the filter panel keeps the attributes it had.
		if (!result.isOKHasData()) {
			return;
		}
		SearchResultVO searchResultVO = result.getData();
		categoryFilterComponent.loadAttrsList(searchResultVO);
	}

	 public boolean isSelected(int paramId, Long id) {
		return entryController.isTempFilterContain(paramId, id);
	}

	 /**
	  * These methods change the controller's temporary filter, keyed by paramId and id; nothing is
	  * searched until a refresh or searchWithNewFilter runs.
	  */
	 public void addNewFilter(int paramId, Long id) {
		 entryController.addTempFilterId(paramId, id);
	 }

	 public void removeFilter(int paramId, Long id) {
		 entryController.removeTempFilterId(paramId, id);
	 }

	 public boolean isFilterParamContain(String param) {
		return entryController.isFilterParamContain(param); 
	 }

	 public void addNewFilterParam(String listEntryParamToSearch) {
		 entryController.addTempFilterParam(listEntryParamToSearch);
	 }

	 public void removeFilterParam(String listEntryParamToSearch) {
		 entryController.removeTempFilterParam(listEntryParamToSearch);
	 }

	 public void setPrice(int tag, long value) {
		 // Tag 1 sets the start price, and any other tag value sets the end price.
		 if (tag == 1) {
			 entryController.setStartPrice(value);
		 } else {
			 entryController.setEndPrice(value);
		 }
	 }

	 public long getStartPrice() {
		return entryController.getStartPrice();
	 }

	 public long getEndPrice() {
		return entryController.getEndPrice();
	 }

	 private void showLoadProductFail(int arg1) {
		 // A failure on the first page hides the list. A failure on a later page shows a toast and
		 // re-arms loading, so the next scroll asks for the failed page again, the last one too.
		 if (arg1 == 1) {
			 resultListComponent.displayListView(false);
		 } else {
			 UiUtil.showToast("加载商品失败");
			 nextPageFailed = true;
			 resultListComponent.readyToLoadNextPage(true);
		 }
	 }

	public void clearTempFilter() {
		entryController.clearTempFilter();
	}

	public void initTempFilter() {
		entryController.initTempFilter();
	}

	public void tempReplaceGlobal() {
		entryController.tempReplaceGlobal();
	}

	public boolean hasFilter() {
		return entryController.hasFilter();
	}

	public boolean hasSortType() {
		return entryController.hasSortType();
	}

	public void loadNextPage() {
		// Unless the last later-page request failed, the page is increased first so the request
		// parameters and arg1 both carry the new page.
		if (!nextPageFailed) {
			entryController.increaseCurrentPage();
		}
		requestProductList();
	}

}
