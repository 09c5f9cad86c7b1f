/*
 * Shows a list inside AddressActivity that holds either the up to five most recently picked
 * addresses or Baidu POI keyword results for the current city, and hands the chosen place back to
 * the activity. Typing in the activity's search box schedules doSearch through the handler after a
 * pause. The search listener then swaps searchAdapter into the shared ListView, and clearing the
 * box puts the history adapter back through refreshHistoryView. History lives in Storage under one
 * key; loadHistory reads it, and saveHistory and clearHistory write it. unregisterActions must run
 * before refreshHistoryView or doSearch, since it looks up the views they use.
 */
package com.mivilor.main.sam.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.mivilor.main.component.dialog.DialogUtils;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.sam.home.province.vo.PoiVO;

import java.util.ArrayList;

public class SearchHistoryAddressFragment extends AbstractFragment {
    private View rootView;
    private AddressActivity addressActivity;
    private View headerView;
    private View footerView;
    /**
     * Most recent pick first. loadHistory may replace this list object with the one read from
     * Storage, so a reference to the old list goes stale after each load.
     */
    private ArrayList<PoiVO> historyItems = new ArrayList<>();
    private PoiSearch poiSearch;
    private View progressLayout;
    private View historyLayout;
    private ListView historyList;
    private PoiAddressAdapter historyAdapter;
    private PoiAddressAdapter searchAdapter;
    /**
     * Holds the last successful search results; while searchAdapter is attached, the item click
     * handler indexes this list by row id.
     */
    private ArrayList<PoiInfo> poiResults;
    private TextView cityText;
    private EditText searchBox;
    private TextView emptyText;
    /**
     * Debounce target: onTextChanged removes and reposts this runnable on each edit, so only the
     * last edit within 500 ms starts a search.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            doSearch();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_history_fragment, container, false);
        addressActivity = (AddressActivity) getActivity();
        historyAdapter = new PoiAddressAdapter<PoiVO>(addressActivity, R.layout.nearby_address_item);
        searchAdapter = new PoiAddressAdapter<PoiInfo>(addressActivity, R.layout.search_detail_address_item);
        // Views and listeners are wired here, so refreshHistoryView in onActivityCreated finds
        // historyList, emptyText, headerView and footerView already set.
        unregisterActions();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshHistoryView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made anew each time: AddressActivity adds this same fragment again after removing it,
        // and onDestroy destroys the search.
        poiSearch = PoiSearch.newInstance();
    }

    @Override
    public void onDestroy() {
        // Drops a pending debounced search first, so doSearch cannot run against the PoiSearch
        // destroyed on the next line.
        handler.removeCallbacks(searchRunnable);
        poiSearch.destroy();
        super.onDestroy();
    }

    public void unregisterActions() {
        progressLayout = rootView.findViewById(R.id.progress_ll);
        historyLayout = rootView.findViewById(R.id.search_history_fl);
        emptyText = (TextView) rootView.findViewById(R.id.search_history_empty_tv);
        // Header and footer are built once and reused; refreshHistoryView and the search listener
        // remove and re-add these same instances.
        headerView = createHeaderView(getString(R.string.address_activity_search_history));
        footerView = createFooterView();
        // The footer acts as the clear-history button. History is cleared only after the user
        // confirms the dialog, and the list is then reloaded from Storage so the empty-state text
        // appears.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showAlertDialog(addressActivity, null,
                        getString(R.string.address_search_history_dialog_msg),
                        getString(R.string.address_search_history_dialog_positive),
                        getString(R.string.address_search_history_dialog_negative),
                        new DialogUtils.PositiveClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                clearHistory();
                                refreshHistoryView();
                            }
                        }, new DialogUtils.NegativeClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        });
        historyList = (ListView) rootView.findViewById(R.id.search_history_list);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UiUtil.hideInputMethod(searchBox);
                // The ListView's header wrapper reports id -1 for header and footer rows, so taps
                // on them are ignored here. Any other id is used as the index into the list behind
                // the attached adapter.
                if (id != -1) {
                    // Clears the stored detail address before a new place is handed to the
                    // activity.
                    LocationPrefs.setDetailAddress("");
                    // Which adapter is attached tells whether the row came from the search results
                    // or from history. Both paths first save the pick to history, which moves it
                    // to the front.
                    if (historyList.getAdapter() == searchAdapter) {
                        PoiInfo location = poiResults.get((int) id);
                        String strDistrict = AddressActivity.extractDistrict(location.address);
                        saveHistory(location);
                        addressActivity.onProvinceSelected(location.name, location.city,
                                location.address, -2, strDistrict);
                    } else {
                        PoiVO location = historyItems.get((int) id);
                        String strDistrict = AddressActivity.extractDistrict(location.getAddress());
                        saveHistory(location);
                        addressActivity.onProvinceSelected(location.getName(), location.getCity(),
                                location.getAddress(), -2, strDistrict);
                    }
                }
            }
        });
        // The city label and search box belong to the activity's layout, not rootView, so they are
        // looked up on addressActivity.
        cityText = (TextView) addressActivity.findViewById(R.id.city_tv);
        searchBox = (EditText) addressActivity.findViewById(R.id.search_box_et);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty edit cancels the pending search and schedules a new one 500 ms
                // later. Typing "a" then "b" 200 ms apart runs one search, for "ab", 700 ms after
                // the first key.
                if (s.length() > 0) {
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 500L);
                } else if (s.length() == 0 && count == 0 && before > 0) {
                    handler.removeCallbacks(searchRunnable);
                    setProgressVisible(false);
                    refreshHistoryView();
                } else {
                    handler.removeCallbacks(searchRunnable);
                    setProgressVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private View createHeaderView(String title) {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.address_list_hearder, null);
        TextView footerTextView = (TextView) footerView.findViewById(R.id.nearby_tv);
        footerTextView.setText(title);
        return footerView;
    }

    private View createFooterView() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.receiver_list_footer, null);
        TextView footerTextView = (TextView) footerView.findViewById(R.id.footer_tv);
        View footerImageView = footerView.findViewById(R.id.footer_iv);
        footerImageView.setVisibility(View.GONE);
        footerTextView.setText(getString(R.string.address_search_delete_history));
        return footerView;
    }

    @Override
    public void onClick(View v) {

    }

    private void refreshHistoryView() {
        // Reloads from Storage on every refresh, so the view matches whatever saveHistory or
        // clearHistory last wrote.
        loadHistory();
        // Header and footer are removed first so the branch below never adds them twice when the
        // history is shown again.
        historyList.removeHeaderView(headerView);
        historyList.removeFooterView(footerView);
        if (historyItems == null || historyItems.size() == 0) {
            historyList.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.address_search_no_history));
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            historyAdapter.setItems(historyItems);
            historyList.setAdapter(historyAdapter);
            historyList.setVisibility(View.VISIBLE);
            historyList.addHeaderView(headerView);
            historyList.addFooterView(footerView);
        }
    }

    public void doSearch() {
        PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
        // The city comes from the activity's city label; a missing label text is sent as an empty
        // string.
        citySearchOption.city(cityText.getText() != null ? cityText.getText().toString() : "");
        // Nothing is searched when the box is empty. This check is on the raw text, while the
        // keyword sent below is trimmed.
        if (searchBox.getText() == null || searchBox.getText().toString().equals("")) {
            return;
        }
        citySearchOption.keyword(searchBox.getText().toString().trim());
        // Asks for the first page only, with up to 10 places.
        citySearchOption.pageCapacity(10);
        citySearchOption.pageNum(0);
        // A new listener replaces the previous one on every call. It hides the spinner and then
        // shows either the results or the no-result text.
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            public void onGetPoiResult(PoiResult result) {
                setProgressVisible(false);
                //获取POI检索结果
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    emptyText.setVisibility(View.INVISIBLE);
                    // Keeps the result list so item clicks can map a row id back to a PoiInfo. The
                    // header and footer are taken off because they belong to the history view.
                    poiResults = (ArrayList<PoiInfo>) result.getAllPoi();
                    searchAdapter.setItems(result.getAllPoi());
                    historyList.setVisibility(View.VISIBLE);
                    historyList.removeHeaderView(headerView);
                    historyList.removeFooterView(footerView);
                    historyList.setAdapter(searchAdapter);
                } else {
                    historyList.setVisibility(View.INVISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(getString(R.string.address_search_no_result));
                }
            }

            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // The spinner is shown before the request; the listener hides it again when the reply
        // arrives.
        setProgressVisible(true);
        poiSearch.searchInCity(citySearchOption);
    }

    private void loadHistory() {
        // Reads the same key that saveHistory and clearHistory write. When nothing is stored, the
        // current list is emptied instead of replaced.
        ArrayList<PoiVO> toDeHistoryItems = (ArrayList<PoiVO>) Storage.getSerializable("home.addresshistory");
        if (toDeHistoryItems != null) {
            historyItems = toDeHistoryItems;
        } else {
            historyItems.clear();
        }
    }

    /**
     * Takes either a PoiInfo from the search or a PoiVO from the history list and turns it into a
     * PoiVO entry.
     */
    private void saveHistory(Object location) {
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        }
        PoiVO poiVO = new PoiVO();
        if (location instanceof PoiInfo) {
            PoiInfo poi_result = (PoiInfo) location;
            poiVO.setCity(poi_result.city);
            poiVO.setName(poi_result.name);
            poiVO.setAddress(poi_result.address);
        } else if (location instanceof PoiVO) {
            // A history item is reused as is, so moving it to the front keeps the same object.
            poiVO = (PoiVO) location;
        }
        // An entry with the same name, address and city is moved to the front instead of being
        // added again. With [A, B, C] and C picked again, the list becomes [C, A, B].
        for (int i = 0; i < historyItems.size(); i++) {
            PoiVO tempPoi = historyItems.get(i);
            if (tempPoi.getName().equals(poiVO.getName())
                    && tempPoi.getAddress().equals(poiVO.getAddress())
                    && tempPoi.getCity().equals(poiVO.getCity())) {
                historyItems.remove(i);
                historyItems.add(0, poiVO);
                Storage.put("home.addresshistory", historyItems);
                return;
            }

        }
        // History is capped at five: with [A, B, C, D, E] and a new pick F, E is dropped and the
        // list becomes [F, A, B, C, D].
        if (historyItems.size() == 5) {
            historyItems.remove(4);
        }
        historyItems.add(0, poiVO);
        Storage.put("home.addresshistory", historyItems);
    }

    private void clearHistory() {
        historyItems.clear();
        // Persists the now empty list so loadHistory returns an empty list rather than the old
        // entries.
        Storage.put("home.addresshistory", historyItems);
    }

    /**
     * Shows the progress area or the history area, one at a time. The spinner is hidden with GONE
     * but the history area with INVISIBLE, so the history area keeps its space while a search
     * loads.
     */
    private void setProgressVisible(boolean bool) {
        if (bool) {
            progressLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.INVISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }
}
