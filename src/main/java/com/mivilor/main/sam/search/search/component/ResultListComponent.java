/*
 * Hosts the search result list and the empty-result panel with its recommendation grid inside the
 * given root view, and switches between the two. Both adapters are built once over the fragment's
 * productList, data and recomList, so the fragment changes those lists in place and then calls
 * update or reinit to redraw. The paging listener passes the list's request for more rows back to
 * the fragment's loadNextPage.
 */
package com.mivilor.main.sam.search.search.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.search.adapter.RecomListAdapter;
import com.mivilor.main.sam.search.search.adapter.SearchResultAdapter;
import com.mivilor.main.sam.search.search.fragment.SearchResultFragment;
import com.mivilor.main.sam.search.view.HeaderGridView;
import com.mivilor.main.sam.category.view.SearchListView;

/**
 * @description 搜索结果的listview
 *
 */
public class ResultListComponent {
    private SearchResultFragment mFragment;

    private ViewGroup mRoot;

    private SearchListView mListView;

    private SearchResultAdapter mAdapter;

    private RelativeLayout mEmptyLayout;

    private HeaderGridView recomListView;

    private RecomListAdapter recomAdapter;

    public ResultListComponent(SearchResultFragment fragment, ViewGroup root) {
        this.mFragment = fragment;
        this.mRoot = root;
        initView();
    }

    private void initView(){
        mEmptyLayout = (RelativeLayout) mRoot.findViewById(R.id.type_product_search_null_linear);
        recomListView = (HeaderGridView) mEmptyLayout.findViewById(R.id.search_empty_grid);
        // The adapter holds the fragment's recomList reference, so after the fragment refills that
        // list, updateEmptyList only has to toggle the grid's visibility.
        recomAdapter = new RecomListAdapter(mFragment.getActivity(), mFragment.recomList);
        recomListView.addHeaderView(LayoutInflater.from(mFragment.getActivity()).inflate(
                R.layout.search_recom_grid_header, null));
        recomListView.setAdapter(recomAdapter);

        mAdapter = new SearchResultAdapter(mFragment.getActivity(), mFragment.productList, mFragment.data);
        mListView = (SearchListView) mRoot.findViewById(R.id.search_result_list);
        mListView.setAdapter(mAdapter);
        // The list calls this when it wants more rows; whether it does is governed by the flag
        // passed to setHasNextPage in readyToLoadNextPage.
        mListView.setPagingableListener(new SearchListView.Pagingable() {
            @Override
            public void loadNextPage() {
                mFragment.loadNextPage();
            }
        });
    }

    /**
     * Refreshes the rows and forces the list visible and the empty panel gone, for a new search
     * that returned results.
     */
    public void reinit(){
        mAdapter.notifyDataSetChanged();
        displayListView(true);
    }

    /**
     * The two views are kept mutually exclusive: true shows the list, false shows the empty panel.
     */
    public void displayListView(boolean display){
        if(display) {
            mListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void update(){
        mAdapter.notifyDataSetChanged();
    }

    // 根据是否有推荐商品，隐藏显示推荐Grid
    public void updateEmptyList(){
        // A null or empty recomList hides the grid and leaves the rest of the empty panel showing.
        if(mFragment.recomList != null && mFragment.recomList.size() > 0) {
            recomListView.setVisibility(View.VISIBLE);
        } else {
            recomListView.setVisibility(View.GONE);
        }
    }

    public void readyToLoadNextPage(boolean hasNextPage){
        // The footer is shown only while more pages exist, and the flag passed to setHasNextPage
        // matches it.
        if(hasNextPage){
            mListView.loadFooterView();
            mListView.setHasNextPage(hasNextPage);
        } else {
            mListView.removeFooterView();
            mListView.setHasNextPage(hasNextPage);
        }
    }

    public void scrollToTop(){
        // Focus is requested first, then the selection jumps to row 0.
        mListView.requestFocusFromTouch();
        mListView.setSelection(0);
    }
}
