/*
 * Binds the fragment's product list to a paging result list and switches between that list and an
 * empty view. The adapter is built once over fragment.productList, so refreshResults only has to
 * set the category path and notify. Loading more advances the fragment's search parameters by a
 * page and searches again.
 */
package com.mivilor.main.sam.category.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivilor.main.sam.category.R;
import com.mivilor.main.sam.category.adapter.SearchProductAdapter;
import com.mivilor.main.sam.category.fragment.ResultFragment;
import com.mivilor.main.sam.category.view.SearchListView;

public class SearchResultListController {
    private ViewGroup container;
    private SearchProductAdapter resultAdapter;
    private LinearLayout emptyView;
    private SearchListView resultList;
    private ResultFragment fragment;

    public SearchResultListController(ResultFragment fragment, ViewGroup container) {
        super();
        this.fragment = fragment;
        this.container = container;
        initViews();
    }

    private void initViews() {
        emptyView = (LinearLayout) container.findViewById(R.id.category_search_empty_linear);
        // The constructor calls this, so container must already hold the result list and the empty
        // view.
        resultAdapter = new SearchProductAdapter(fragment.getActivity(), fragment.productList, fragment.productListener, fragment.getSearchSource());
        resultList = (SearchListView) container.findViewById(R.id.search_result_list);
        resultList.setAdapter(resultAdapter);
        resultList.setPagingableListener(new SearchListView.PagingListener() {
            @Override
            public void onLoadMore() {
                // The same search is sent again for the page after the last one loaded.
                fragment.searchParams.nextPage();
                fragment.searchProducts();
            }
        });
    }

    public void refreshResults() {
        // The path is set before notifying so rebound rows see the current path.
        resultAdapter.setCategoryPath(fragment.categoryPath);
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Exactly one of the list and the empty view is visible after either call.
     */
    public void setResultVisible(boolean visible) {
        if (visible) {
            resultList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            resultList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToTop() {
        resultList.setSelection(0);
    }

    /**
     * The footer shows only while another page exists; hasNextPage is passed to the list in both
     * branches.
     */
    public void updateNextPageState(boolean hasNextPage) {
        if (hasNextPage) {
            resultList.showLoadingFooter();
            resultList.setHasNextPage(hasNextPage);
        } else {
            resultList.hideLoadingFooter();
            resultList.setHasNextPage(hasNextPage);
        }
    }

    public SearchProductAdapter getResultAdapter() {
        return resultAdapter;
    }

}
