/*
 * Hosts the search screen: a title fragment above a content area that swaps between history,
 * smart-box suggestions and results. One SearchParamController is handed to the fragments through
 * getSearchParamsControll and kept across configuration changes through
 * onRetainCustomNonConfigurationInstance. contentType and preContentType record which content is
 * showing and which was shown before it, and back navigation and hideSmartBox use them to choose
 * the view to return to. A keyword passed in the intent is searched once, on the first onResume,
 * with the same steps doSearch runs for keywords entered later.
 */
package com.mivilor.main.sam.search.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.search.R;
import com.mivilor.main.sam.search.controller.SearchParamController;
import com.mivilor.main.sam.search.search.fragment.SearchHistoryFragment;
import com.mivilor.main.sam.search.search.fragment.SearchResultFragment;
import com.mivilor.main.sam.search.search.fragment.SearchSmartBoxFragment;
import com.mivilor.main.sam.search.search.fragment.SearchTitleFragment;
import com.mivilor.main.sam.search.track.SearchTracker;
import com.mivilor.main.sam.search.util.LocalSearchHistoryUtil;

public class SearchActivity extends MainActivity {

    /**************************************
     * Begin of Constant Member Definition
     ****************************************/

    private static final int TYPE_HISTORY = 0;

    private static final int TYPE_RESULT = 1;

    private static final int TYPE_SMARTBOX = 2;

    /**************************************
     * Begin of Idispensable Controller Definition
     ****************************************/

    private SearchParamController searchParamController;

    /**************************************
     * Begin of View Member Definition
     ****************************************/

    private int preContentType = TYPE_HISTORY;

    /**
     * Set by the show methods; after recreation it is changed to TYPE_RESULT only when the
     * restored content is the result fragment.
     */
    private int contentType = TYPE_HISTORY;

    /**************************************
     * Begin of Fragment Definition
     ****************************************/
    private SearchTitleFragment titleFragment;

    private SearchHistoryFragment historyFragment;

    private SearchResultFragment resultFragment;

    private SearchSmartBoxFragment smartBoxFragment;


    /**************************************
     * Begin of Activity Lifecycle Definition
     ****************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.search_fragment_container);
        // Kept across a rotation, as the retained fragments hold it.
        searchParamController = (SearchParamController) getLastCustomNonConfigurationInstance();
        // A new controller is made only when nothing was retained, so any earlier keyword, filters
        // and paging start over.
        if (searchParamController == null) searchParamController = new SearchParamController();

        // 埋点：点击搜索
        SearchTracker.trackDefault();

        // On a fresh start the fragments are built from the intent; otherwise the fragment manager
        // has restored them and the fields are reattached from the two containers.
        if (savedInstanceState == null) {
            handleIntent();
        } else {
            AbstractFragment fragment =
                    (AbstractFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
            if (titleFragment == null && fragment != null) {
                titleFragment = (SearchTitleFragment)fragment;
            }

            fragment =
                    (AbstractFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            // Only the fragment currently in the content container is recovered; the others stay
            // null, and showSmartBox does nothing while smartBoxFragment is null.
            if (fragment != null) {
                if (fragment instanceof SearchHistoryFragment && historyFragment == null) {
                    historyFragment = (SearchHistoryFragment)fragment;
                }
                if (fragment instanceof SearchResultFragment && resultFragment == null) {
                    resultFragment = (SearchResultFragment)fragment;
                    contentType = TYPE_RESULT;
                }
                if (fragment instanceof SearchSmartBoxFragment && smartBoxFragment == null) {
                    smartBoxFragment = (SearchSmartBoxFragment)fragment;
                }

            }
        }

    }

    /**
     * Set only in handleIntent, which runs only on a fresh start, so after recreation it is null
     * and onResume does not search again.
     */
    public String keyword;
    public String fromType;
    /**
     * Keeps the intent keyword from being searched again on later resumes.
     */
    private boolean keywordSearched;
    @Override
    public void handleIntent() {
        // All four fragments are created here so the show methods can swap them in later; history
        // is shown first.
        resultFragment = new SearchResultFragment();
        titleFragment = new SearchTitleFragment();
        historyFragment = new SearchHistoryFragment();
        smartBoxFragment = new SearchSmartBoxFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_title, titleFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, historyFragment).commitAllowingStateLoss();

        keyword = getStringParam("keyword");
        fromType = getIntent().getStringExtra(AppContext.FROM);

    }

    @Override
    public void onResume() {
        super.onResume();
        titleFragment.clearFocus();
        // The parameters are reset before showResult and needUpdate, so the result fragment
        // reloads with only this keyword.
        if (!keywordSearched && !TextUtils.isEmpty(keyword)) {
            keywordSearched = true;
            LocalSearchHistoryUtil.setHistoryKeywords(keyword);
            searchParamController.setPureKeywordEntry(keyword);
            showResult();
            resultFragment.needUpdate();
            titleFragment.clearFocus();
            titleFragment.syncTitle();
        }
    }

    @Override
    public void initViews() {

    }

    /**
     * The first call switches to suggestions; later calls while suggestions are showing refresh
     * them in place.
     */
    public void updateSmartBox() {
        if (contentType != TYPE_SMARTBOX) {
            showSmartBox();
        } else {
            smartBoxFragment.update();
        }
    }

    public void showSmartBox() {
        if (smartBoxFragment == null) return;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,smartBoxFragment).commitAllowingStateLoss();
        // Remembered so back and hideSmartBox can return to the view that was open before the
        // suggestions.
        preContentType= contentType;
        contentType = TYPE_SMARTBOX;
    }

    public void showHistory() {
        if (historyFragment == null) historyFragment = new SearchHistoryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,historyFragment).commitAllowingStateLoss();
        preContentType= contentType;
        contentType = TYPE_HISTORY;
    }

    public void showResult() {
        if (resultFragment == null) resultFragment = new SearchResultFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,resultFragment).commitAllowingStateLoss();
        preContentType= contentType;
        contentType = TYPE_RESULT;
    }

    /**
     * Handed back through getLastCustomNonConfigurationInstance in onCreate after a configuration
     * change.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return searchParamController;
    }

    public String getTitleKeyword() {
        return titleFragment.getCurrentText();
    }

    public SearchParamController getSearchParamsControll() {
        return searchParamController;
    }

    /**
     * Saves the keyword to history and resets the parameters, so earlier filters and sort type are
     * dropped before the result fragment reloads.
     */
    public void doSearch(String keyword) {
        LocalSearchHistoryUtil.setHistoryKeywords(keyword);
        searchParamController.setPureKeywordEntry(keyword);
        showResult();
        resultFragment.needUpdate();
        titleFragment.clearFocus();
        titleFragment.syncTitle();
    }

    public void syncTitleWithNum() {
        titleFragment.clearFocus();
        titleFragment.syncTitleWithNum();
    }

    /**
     * History closes the screen, results go back to history and restore the title, and suggestions
     * return to the previous view; if that view was also the smart box, nothing changes.
     */
    public void back() {
        switch (contentType) {
            case TYPE_HISTORY :
                finish();
                break;
            case TYPE_RESULT :
                showHistory();
                titleFragment.syncTitle();
                break;
            case TYPE_SMARTBOX :
                if (preContentType ==TYPE_HISTORY) {
                    showHistory();
                } else if( preContentType == TYPE_RESULT){
                    showResult();
                }
                break;
        }
    }

    /**
     * Unlike back, this does nothing unless suggestions are showing.
     */
    public void hideSmartBox() {
        if (contentType == TYPE_SMARTBOX) {
            if (preContentType ==TYPE_HISTORY) {
                showHistory();
            } else if( preContentType == TYPE_RESULT){
                showResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result fragment first gets to use the back press to close its filter panel; back
        // navigation runs only when it returns false.
        if (contentType == TYPE_RESULT) {
            if (resultFragment.toggleFilterContainerWithBack()) {
                return;
            } else {
                back();
            }
        } else {
            back();
        }
    }

}
