/*
 * Connects a search result fragment to two views in a given container: a paged product list and an
 * empty-state layout holding a recommendation grid. The constructor finds the views and sets up
 * the adapters at once. The container must therefore already hold both layouts, and the fragment
 * must be attached to an activity. The adapters are built from the fragment's products, business
 * tags and recommended products. The fragment later drives this class through refreshList, the
 * visibility setters and setPagingState.
 */
package com.mivilor.main.sam.search.search.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivilor.main.sam.search.SearchResources;
import com.mivilor.main.sam.search.search.adapter.ProductListAdapter;
import com.mivilor.main.sam.search.search.adapter.RecommendAdapter;
import com.mivilor.main.sam.search.search.fragment.SearchResultFragment;
import com.mivilor.main.sam.search.view.HeaderGridView;
import com.mivilor.main.sam.category.view.SearchListView;

public class SearchResultComponent {
    private SearchResultFragment fragment;
    private ViewGroup container;
    private SearchListView listView;
    private RelativeLayout emptyLayout;
    private ProductListAdapter listAdapter;
    private RecommendAdapter recommendAdapter;
    private HeaderGridView recommendGrid;

    public SearchResultComponent(SearchResultFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
        initViews();
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) container.findViewById(SearchResources.Id.type_product_search_null_linear);
        // The grid is looked up inside the empty layout, so hiding that layout also hides the
        // recommendations.
        recommendGrid = (HeaderGridView) emptyLayout.findViewById(SearchResources.Id.search_empty_grid);
        recommendAdapter = new RecommendAdapter(fragment.getActivity(), fragment.pmsProducts);
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        View recommendTitle = inflater.inflate(SearchResources.Layout.search_recom_grid_header, null);
        recommendGrid.addHeaderView(recommendTitle);
        recommendGrid.setAdapter(recommendAdapter);

        listAdapter = new ProductListAdapter(fragment.getActivity(), fragment.products, fragment.businessTags);
        listView = (SearchListView) container.findViewById(SearchResources.Id.search_result_list);

        listView.setAdapter(listAdapter);
        listView.setPagingableListener(new SearchListView.PagingableListener() {
            @Override
            public void onLoadMore() {
                // Reaching the end of the list hands paging back to the fragment, which loads the
                // next page.
                fragment.reload();
            }
        });
    }

    public void refreshList() {
        // Only the result list is notified here; the recommendation grid is not refreshed by this
        // call.
        listAdapter.notifyDataSetChanged();
    }

    public void setResultVisible(boolean hasResult) {
        // Exactly one of the result list and the empty layout is shown at any time.
        if (hasResult) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void updateRecommendVisibility() {
        // A null or empty recommendation list hides the grid together with its header.
        if (fragment.pmsProducts != null && fragment.pmsProducts.size() > 0) {
            recommendGrid.setVisibility(View.VISIBLE);
        } else {
            recommendGrid.setVisibility(View.GONE);
        }
    }

    public void setPagingState(boolean hasNextPage) {
        // Both branches pass the same flag to setHasNextPage; only the load-more switch differs.
        if (hasNextPage) {
            listView.enableLoadMore();
            listView.setHasNextPage(hasNextPage);
        } else {
            listView.disableLoadMore();
            listView.setHasNextPage(hasNextPage);
        }
    }

    public void scrollToTop() {
        // Takes focus in touch mode before selecting row 0, so the jump to the first item takes
        // effect.
        listView.requestFocusFromTouch();
        listView.setSelection(0);
    }
}
