/*
 * Lists the first-level categories in a ListView whose CategoryTabAdapter also handles item
 * clicks. Each time the view is created it requests the categories for the current city, and
 * handleMessage passes the response to loadCategory. Unless the activity was opened through an
 * intent, the first category is then selected in the activity, and its name always becomes the
 * controller's keyword.
 */
package com.mivilor.main.sam.category.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.category.CategoryActivity;
import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.adapter.CategoryTabAdapter;
import com.mivilor.main.sam.category.controller.SearchParamController;
import com.mivilor.main.sam.category.utils.RequestUtil;
import com.mivilor.main.sam.category.vo.CategoryVO;

import java.util.ArrayList;
import java.util.List;

public class CategoryTabFragment extends AbstractFragment {
	private ViewGroup mRoot;
	private ListView categoryList;
	private CategoryTabAdapter adapter;
	private CategoryActivity parent;
	/**
	 * The adapter is given this list object, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<CategoryVO> categorys = new ArrayList<CategoryVO>();
	private SearchParamController searchParamsControll;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained fragment outlives its activity, so parent and the controller are fetched
		// again in onCreateView.
		setRetainInstance(true);
		parent = (CategoryActivity) getActivity();
		searchParamsControll = parent.getSearchParamsControll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parent = (CategoryActivity) getActivity();
		searchParamsControll = parent.getSearchParamsControll();
		mRoot = (ViewGroup) inflater.inflate(R.layout.category_tab_fragment, null, false);
		initViews();
		// The request runs on every view creation, including after a retained fragment is
		// re-attached.
		handleIntent();
		return mRoot;
	}

	@Override
	public void initViews() {
		categoryList = (ListView) mRoot.findViewById(R.id.tab_list);
		adapter = new CategoryTabAdapter(parent, categorys, categoryList);
		categoryList.setAdapter(adapter);
		categoryList.setOnItemClickListener(adapter);
	}

	@Override
	public void handleIntent() {
		RequestUtil.requestCategory(handler, R.id.interface_type_category_result, Settings.getCityId());
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == R.id.interface_type_category_result){
			loadCategory(msg);
		}		
	}
	
	@SuppressWarnings("unchecked")
	private void loadCategory(Message msg) {
		ResultVO<List<CategoryVO>> resultVO = (ResultVO<List<CategoryVO>>)msg.obj;
		// The list is cleared before the result is checked, so a failed or empty response leaves
		// the tab list empty.
		categorys.clear();
		if(resultVO.isOKHasData()){
			List<CategoryVO> list = resultVO.getData();
			if(list != null && list.size() >0){
				categorys.addAll(list);
				// When the activity was opened through an intent, it keeps its own category choice
				// and only the keyword below is set.
				if (!parent.isIntent) {
					parent.switchL1Category(0,categorys.get(0).getCategoryId(),categorys.get(0).getId());
				}
				searchParamsControll.setKeyword(categorys.get(0).getName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void scrollTo(int index) {
		categoryList.smoothScrollToPosition(index);
	}

	public void update() {
		adapter.notifyDataSetChanged();
	}

}
