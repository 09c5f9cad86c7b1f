/*
 * Shows keyword suggestions for the text currently in the SearchActivity title and starts a search
 * when one is tapped. update() runs on every resume and can also be called from outside; when the
 * title text is non-empty it sends an uncached GET request to the smart-box endpoint. The response
 * comes back through the handler under GET_SMARTBOX_KEYWORD and refills the keywords list shared
 * with the adapter.
 */
package com.mivilor.main.sam.search.search.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.search.SearchActivity;
import com.mivilor.main.sam.search.search.adapter.SmartBoxAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSmartBoxFragment extends AbstractFragment {
    private static final int GET_SMARTBOX_KEYWORD = 1;
    private ListView mListView;
    private ViewGroup mRoot;
    private SearchActivity parent;
    private SmartBoxAdapter mAdapter;
    /**
     * Shared with the adapter made in initViews, so it is refilled in place and never reassigned.
     */
    private List<String> keywords = new ArrayList<String>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        parent = (SearchActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.search_smartbox_container, null, false);
        parent = (SearchActivity) getActivity();
        initViews();
        return mRoot;
    }

    @Override public void initViews() {
        mListView = (ListView) mRoot.findViewById(R.id.search_smartbox_list);
        mAdapter = new SmartBoxAdapter(parent, keywords);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new SmartBoxItemClickListener());
    }


    @Override public void onResume() {
        super.onResume();
        update();
    }

    public void update() {
        String keyword = parent.getTitleKeyword();
        // With an empty keyword no request is sent and the previously shown suggestions stay.
        if (!TextUtils.isEmpty(keyword)) {
            requestSmartboxData(keyword);
        }
    }

    private void requestSmartboxData(String keyword) {
        HashMap<String, Object> requestParam = new HashMap<String, Object>();
        Type paramType = new TypeToken<ResultVO<List<String>>>() {}.getType();
        requestParam.put("siteid", 3L);
        requestParam.put("keyword", keyword);
        requestParam.put("keynum", 20);
        Request request = AppContext.newRequest();
        request.applyParam("/samservice/search/getSmartBoxKeywordsForCloud", requestParam, paramType);
        request.setHttpMethod("get");
        Message msg = handler.obtainMessage();
        // This id is how handleMessage recognises the response and routes it to loadSmarbox.
        msg.what = GET_SMARTBOX_KEYWORD;
        request.setCallBack(msg);
        /*no need cache*/
        request.setCacheTime(0L);
        request.execute();
    }

    @Override public void handleMessage(Message msg) {
        if (msg.what == GET_SMARTBOX_KEYWORD) {
            loadSmarbox(msg);
        }
    }

    private void loadSmarbox(Message msg) {
        ResultVO<List<String>> result = (ResultVO<List<String>>) msg.obj;
        // Cleared before the success check, so a failed response leaves an empty list rather than
        // suggestions for an older keyword.
        keywords.clear();
        if (result.isOKHasData()) {
            List<String> data = result.getData();
            keywords.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override public void handleIntent() {

    }

    private class SmartBoxItemClickListener implements AdapterView.OnItemClickListener {

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The listener's parent parameter shadows the field, so the fragment's activity is
            // reached through the qualified reference and given the tapped keyword.
            SearchSmartBoxFragment.this.parent.doSearch((String) mAdapter.getItem(position));
        }
    }
}
