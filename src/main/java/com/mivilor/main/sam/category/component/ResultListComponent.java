/*
 * Binds the fragment's products to a paging list view. The adapter reads the fragment's
 * productList and data, and reaching the end of the list asks the fragment for the next page. The
 * fragment reports whether more pages exist, which adds or removes the loading footer, and whether
 * to show the list or the empty-results layout.
 */
package com.mivilor.main.sam.category.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.adapter.SearchResultAdapter;
import com.mivilor.main.sam.category.fragment.CategoryProductsFragment;
import com.mivilor.main.sam.category.view.SearchListView;

public class ResultListComponent {

	private CategoryProductsFragment mFragment;
	private ViewGroup mRoot;

	private SearchListView mListView;
	private LinearLayout mEmptyLayout;

	private SearchResultAdapter mAdapter;

	public ResultListComponent(CategoryProductsFragment fragment,
			ViewGroup root) {
		mFragment = fragment;
		mRoot = root;
		initView();
	}

	private void initView() {
		mEmptyLayout = (LinearLayout) mRoot
				.findViewById(R.id.category_search_empty_linear);
		mAdapter = new SearchResultAdapter(mFragment.getActivity(),
				mFragment.productList,mFragment.data);
		mListView = (SearchListView) mRoot
				.findViewById(R.id.search_result_list);
		mListView.setAdapter(mAdapter);
		mListView.setPagingableListener(new SearchListView.Pagingable() {

			@Override
			public void loadNextPage() {
				mFragment.loadNextPage();
			}
		});
	}

	/**
	 * Refreshes the rows and forces the list visible, hiding the empty layout.
	 */
	public void reinit() {
		mAdapter.notifyDataSetChanged();
		displayListView(true);
	}

	public void displayListView(boolean display) {
		if (display) {
			mListView.setVisibility(View.VISIBLE);
			mEmptyLayout.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	public void update() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Both branches pass the flag on so the list knows whether to ask for more pages; only the
	 * footer handling differs.
	 */
	public void readyToLoadNextPage(boolean hasNextPage) {
		if (hasNextPage) {
			mListView.loadFooterView();
			mListView.setHasNextPage(hasNextPage);
		} else {
			mListView.removeFooterView();
			mListView.setHasNextPage(hasNextPage);
		}
	}

	public void scrollToTop() {
		mListView.setSelection(0);
	}

}
