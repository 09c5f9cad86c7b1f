/*
 * Shows up to ten stored search keywords and lets the user tap one to search again or clear them
 * all after a confirmation dialog. Each onResume reads the keywords from LocalSearchHistoryUtil.
 * The adapter created in initViews is bound to the historyKeywords list, and loadHistoryKeywords
 * refills that same list in place and notifies the adapter, so the two share one list. The hosting
 * activity must be a SearchActivity, since it is cast to one when the fragment is created and when
 * its view is built.
 */
package com.mivilor.main.sam.search.search.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.search.SearchActivity;
import com.mivilor.main.sam.search.search.adapter.HistoryKeywordAdapter;
import com.mivilor.main.sam.search.util.LocalSearchHistoryUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryFragment extends AbstractFragment {

    private ViewGroup mRoot;

    private ListView searchHistoryList;
    private SearchActivity parent;

    private HistoryKeywordAdapter mHistoryKeywordAdapter;
    private ImageView searchHistoryClearBtn;
    private RelativeLayout searchHistory;
    private TextView searchHisTitle;
    private TextView searchHisEmptyText;
    private View search_history_list_line;
    private LayoutInflater inflater;
    /**
     * Handed to the adapter in initViews, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<String> historyKeywords = new ArrayList<String>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives activity recreation without onCreate running again, which
        // is why onCreateView fetches the activity and inflater a second time.
        setRetainInstance(true);
        inflater = LayoutInflater.from(getActivity());
        parent = (SearchActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = LayoutInflater.from(getActivity());
        parent = (SearchActivity) getActivity();
        // Uses the inflater passed to this method, not the field, and inflates without attaching
        // to the container.
        mRoot = (ViewGroup) inflater.inflate(R.layout.search_history_container, null, false);
        initViews();
        return mRoot;
    }

    @Override public void onResume() {
        super.onResume();
        loadHistoryKeywords();
    }

    @Override public void initViews() {

        searchHistoryList = (ListView) mRoot.findViewById(R.id.search_history_list);
        search_history_list_line = mRoot.findViewById(R.id.search_history_list_line);
        searchHistory = (RelativeLayout) mRoot.findViewById(R.id.search_history);
        searchHisTitle = (TextView) mRoot.findViewById(R.id.search_history_title);
        searchHistoryClearBtn = (ImageView) mRoot.findViewById(R.id.search_history_delete);
        searchHisEmptyText = (TextView) mRoot.findViewById(R.id.search_his_empty_text);


        mHistoryKeywordAdapter = new HistoryKeywordAdapter(parent, historyKeywords);
        searchHistoryList.setAdapter(mHistoryKeywordAdapter);
        searchHistoryList.setOnItemClickListener(new HistoryItemClickListener());

        searchHistoryClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                DialogUtil.showDialog(getActivity(), "提示", "确定要清空历史记录吗？", "确定", "取消", new DialogUtil.PositiveButtonClickListener() {

                    @Override public void setPositiveButton(DialogInterface dialog, int which) {
                        // Reloading right after the clear switches the screen to its empty state.
                        LocalSearchHistoryUtil.clearHistoryKeywords();
                        loadHistoryKeywords();
                    }
                }, null);

            }
        });
    }

    private void loadHistoryKeywords() {
        List<String> dbKeywords = LocalSearchHistoryUtil.getHistoryKeywords();
        // Caps the display at the first ten entries, e.g. fifteen stored keywords show as entries
        // 0 to 9; addAll copies them out of the subList view.
        if (dbKeywords.size() > 10) {
            dbKeywords = dbKeywords.subList(0, 10);
        }
        historyKeywords.clear();
        historyKeywords.addAll(dbKeywords);
        mHistoryKeywordAdapter.notifyDataSetChanged();

        // The else branch hides only the list, clear button and divider and shows the empty text;
        // the history container and title keep whatever visibility they already had.
        if (historyKeywords.size() > 0) {
            searchHistory.setVisibility(View.VISIBLE);
            searchHisTitle.setVisibility(View.VISIBLE);
            searchHistoryClearBtn.setVisibility(View.VISIBLE);
            searchHisEmptyText.setVisibility(View.GONE);
            searchHistoryList.setVisibility(View.VISIBLE);
            search_history_list_line.setVisibility(View.VISIBLE);
        } else {

            searchHistoryList.setVisibility(View.GONE);
            searchHistoryClearBtn.setVisibility(View.GONE);
            search_history_list_line.setVisibility(View.GONE);
            searchHisEmptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override public void handleIntent() {

    }

    private class HistoryItemClickListener implements AdapterView.OnItemClickListener {

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener's own parent parameter shadows the fragment field, hence the qualified
            // reference; the tapped adapter item is cast to String and searched.
            SearchHistoryFragment.this.parent.doSearch((String) mHistoryKeywordAdapter.getItem(position));
        }
    }
}
