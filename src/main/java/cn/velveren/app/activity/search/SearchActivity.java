/*
 * Runs the product search screen: a keyword box with live suggestions, three tabs for hot
 * keywords, past searches and browse history, and a camera scan entry. Hot keywords are fetched
 * from ProductService on a background task and cached through the SearchProvider content URIs.
 * They are then laid out as colored tiles in a table, and paging through the cache reuses the same
 * tile builder. Typed text creates a fresh MyAutoCompleteAdapter whose filter calls the suggestion
 * service and swaps the tab area for the suggestion list. Each search path records the keyword as
 * history through the provider before opening ProductListActivity with the keyword as an extra.
 */
package cn.velveren.app.activity.search;

import android.Manifest;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.more.BrowseHistoryViewModel;
import cn.velveren.app.activity.product.ProductListActivity;
import cn.velveren.app.entity.product.ProductSuggestionInfo;
import cn.velveren.app.entity.product.SearchKeywordInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.DisplayUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.ProductService;
import cn.velveren.app.webservice.ServiceException;
import cn.velveren.app.zxing.activity.CaptureActivity;

import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as the item click listener for the history list only; the suggestion list handles clicks
 * per cell instead.
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult matches on it to
     * decide whether to open the scanner.
     */
    public static final int MY_PERMISSIONS_REQUEST = 12;
    /**
     * Inserts of both hot keywords and history go to this base URI, with the column_type value
     * telling the two kinds apart; each longer path below names an operation that the provider
     * resolves.
     */
    public static final String URI_BASE_STRING = "content://cn.velveren.app.SearchProvider/";
    public static final String URI_QUERY_HOTWORD_STRING = "content://cn.velveren.app.SearchProvider/search_hotword_query";
    public static final String URI_QUERY_HISTORYWORD_STRING = "content://cn.velveren.app.SearchProvider/search_history_query";
    public static final String URI_CLEAR_HOTWORD_STRING = "content://cn.velveren.app.SearchProvider/clear_hotword";
    public static final String URI_CLEAR_HISTORY_STRING = "content://cn.velveren.app.SearchProvider/clear_history";
    public static final String URI_DELETE_STRING = "content://cn.velveren.app.SearchProvider/delete";
    public static final String URI_DELETE_HISTORY_EXCEPT_TOP_N_STRING = "content://cn.velveren.app.SearchProvider/delete_except_top_n";
    public static final String URI_CLEAR_ALL_STRING = "content://cn.velveren.app.SearchProvider/clear_all_word";

    /**
     * Kept in fields so onStop can close any cursor still open; setHotData also closes the
     * previous hot cursor before querying again.
     */
    private Cursor mHistoryWordCursor;
    private Cursor mHotwordCursor;

    private LinearLayout mSearchHistoryLayout;
    private LinearLayout mSearchEmptyHistoryLayout;

    private LinearLayout mTabsLinearLayout;
    private ListView mSuggestionListView;
    private ListView mHistoryListView;
    private EditText mSearchEditText;
    private Button mClearHistoryButton;

    private ImageView mTabHotPressedImageView;
    private ImageView mTabHistoryPressedImageView;
    private ImageView mTabBrowsePressedImageView;
    private TextView mTabTitileHotTextView;
    private TextView mTabTitileHistoryTextView;
    private TextView mTabTitileBrowseTextView;
    private LinearLayout mTabHotLayout;
    private LinearLayout mTabHistoryLayout;
    private LinearLayout mTabBrowseLayout;

    private LinearLayout tabBodyBrowsedLayout;

    private MyHistoryAdapter mHistoryAdapter;
    /**
     * Replaced on every non-empty text change; publishResults compares its adapter with this field
     * to drop results from superseded requests.
     */
    private MyAutoCompleteAdapter mAutoCompleteAdapter;

    /**
     * Tiles per hot keyword page. It equals the length of hotWordColors, which generateHotUI
     * indexes by a word's position in the page; a page holds at most HotWordCount words, so
     * changing one value requires changing the other.
     */
    private static int HotWordCount = 9;
    private int[] hotWordColors = new int[] {
            R.color.hot_color0,
            R.color.hot_color1,
            R.color.hot_color2,
            R.color.hot_color3,
            R.color.hot_color4,
            R.color.hot_color5,
            R.color.hot_color6,
            R.color.hot_color7,
            R.color.hot_color8 };

    /**
     * Written by the hot keyword background task and read in its onPostExecute; it is reset to
     * null at the start of each run so an earlier failure is not reported again.
     */
    private String errorMessage;

    private View tabBodyHotLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        putContentView(R.layout.search, "", 11);
        // The listeners set up below use these fields, so findView must run first;
        // setupSuggestionTextView then creates the history adapter, which must exist before
        // setAdapter and before setClick.
        findView();
        setupSuggestionTextView();
        mHistoryListView.setAdapter(mHistoryAdapter);
        mHistoryListView.setOnTouchListener(listViewTouchListener);
        mHistoryListView.setOnItemClickListener(this);
        mHistoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
                // The history list items are KeywordSet objects from MyHistoryAdapter.
                // MyAutoCompleteAdapter.getItem returns a String, so this cast holds only for the
                // history list.
                KeywordSet keywordSet = (KeywordSet) adapter.getItemAtPosition(position);
                deleteHistoryWord(keywordSet);
                return true;
            }
        });
        // setClick finishes by selecting the hot tab; the request that follows fills that tab
        // asynchronously.
        setClick();
        requestHotSearchKeywords();
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, including the enter key, runs the search and consumes the
                // event.
                doSearchInputKeyword();
                return true;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty and restores the tabs instead of
                // requesting suggestions.
                String inputString = s.toString().trim();
                if (!"".equals(inputString)) {
                    // Each non-empty change starts a new remote suggestion request on a new
                    // adapter; see setSuggestionData.
                    setSuggestionData(inputString);
                } else {
                    mTabsLinearLayout.setVisibility(View.VISIBLE);
                    mSuggestionListView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void setPageLoadData(HashMap<String, Object> cdata) {
        super.setPageLoadData(cdata);
        cdata.put("pagename", "站内搜索:首页");
        cdata.put("channel", "站内搜索");
        cdata.put("prop4", "站内搜索");
        cdata.put("prop7", "站内搜索");
        cdata.put("prop8", "站内搜索");
        cdata.put("prop9", "站内搜索");
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the suggestion list. Clearing the text triggers afterTextChanged
        // with empty input, and performClick reselects the hot tab; only when no suggestions are
        // visible does back leave the screen.
        if (mSuggestionListView.getVisibility() == View.VISIBLE) {
            mTabsLinearLayout.setVisibility(View.VISIBLE);
            mSuggestionListView.setVisibility(View.GONE);
            mSearchEditText.setText("");
            mTabHotLayout.performClick();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Takes the clicked View, the signature Android requires for handlers named in a layout's
     * onClick attribute.
     */
    public void onClickSearch(View view) {
        doSearchInputKeyword();
    }

    private void doSearchInputKeyword() {
        // 检查关键字，加入搜索历史，跳转到商品列表
        String keyword = mSearchEditText.getText().toString().trim();
        if (!StringUtil.isEmpty(keyword)) {
            // The keyword is stored before the redirect, so it already appears in the history tab
            // when the user comes back.
            addToSearchHistory(keyword);
            IntentUtil.redirectToNextActivity(this, ProductListActivity.class, "PRODUCT_KEYWORD_FROM_SEARCH_KEY", keyword);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when the input method reports itself active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(mSearchEditText.getApplicationWindowToken(), 0);
            }
        } else {
            // Empty input shows the search box hint as a toast and stays on this screen.
            Resources res = getResources();
            String tipString = res.getString(R.string.search_edittext_hint);
            MyToast.show(this, tipString);
        }
    }

    /**
     * Asks for confirmation first. It deletes the history row through SearchDatabase directly, not
     * through the content provider, and then reloads the list from the provider.
     */
    private void deleteHistoryWord(final KeywordSet keywordSet) {
        String msg = StringUtil.format("确认删除关键字\"{0}\"?", keywordSet.getKeyword());
        DialogUtil.getConfirmAlertDialog(this, "确认",
                msg, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        SearchDatabase database = new SearchDatabase(SearchActivity.this);
                        database.deleteProductWord(keywordSet.getKeyword(), "history");
                        setHistoryData();
                        MyToast.show(SearchActivity.this, "删除成功。");
                    }
                }).show();
    }

    private void findView() {
        mTabsLinearLayout = (LinearLayout) findViewById(R.id.search_body_tabs);
        mSuggestionListView = (ListView) findViewById(R.id.search_suggestion_listview);
        mHistoryListView = (ListView) findViewById(R.id.search_history_listview);
        mSearchEditText = (EditText) findViewById(R.id.search_keyword_edittext);
        mClearHistoryButton = (Button) findViewById(R.id.search_clear_history_button);
        mTabHotPressedImageView = (ImageView) findViewById(R.id.search_tab_hot_pressed_imageview);
        mTabHistoryPressedImageView = (ImageView) findViewById(R.id.search_tab_history_pressed_imageview);
        mTabBrowsePressedImageView = (ImageView) findViewById(R.id.search_tab_browse_pressed_imageview);
        mTabTitileHotTextView = (TextView) findViewById(R.id.search_tab_title_hotword_textview);
        mTabTitileHistoryTextView = (TextView) findViewById(R.id.search_tab_title_history_textview);
        mTabTitileBrowseTextView = (TextView) findViewById(R.id.search_tab_title_browse_textview);
        mTabHotLayout = (LinearLayout) findViewById(R.id.search_tab_hotword_layout);
        mTabHistoryLayout = (LinearLayout) findViewById(R.id.search_tab_history_layout);
        mTabBrowseLayout = (LinearLayout) findViewById(R.id.search_tab_browse_layout);
        mSearchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        mSearchEmptyHistoryLayout = (LinearLayout) findViewById(R.id.search_history_empty_layout);
        tabBodyHotLayout = findViewById(R.id.tabBodyHotLayout);
        tabBodyBrowsedLayout = (LinearLayout) findViewById(R.id.tabBodyBrowsedLayout);
    }

    /**
     * Hides the keyboard on the first touch of the history list. Returning false leaves scrolling
     * and item clicks to the list itself.
     */
    View.OnTouchListener listViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
            return false;
        }
    };

    /**
     * Each tab handler shows its own pressed indicator and red title, greys the other two and
     * shows only its own body. The history and browse tabs reload their content on every
     * selection; the hot tab only toggles visibility.
     */
    private void setClick() {
        mTabHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHotPressedImageView.setVisibility(View.VISIBLE);
                mTabHistoryPressedImageView.setVisibility(View.INVISIBLE);
                mTabBrowsePressedImageView.setVisibility(View.INVISIBLE);
                mTabTitileHotTextView.setTextColor(getResources().getColor(R.color.search_red));
                mTabTitileHistoryTextView.setTextColor(getResources().getColor(R.color.search_grey));
                mTabTitileBrowseTextView.setTextColor(getResources().getColor(R.color.search_grey));
                tabBodyHotLayout.setVisibility(View.VISIBLE);
                tabBodyBrowsedLayout.setVisibility(View.GONE);
                mSearchHistoryLayout.setVisibility(View.GONE);
            }
        });

        mTabHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHistoryPressedImageView.setVisibility(View.VISIBLE);
                mTabHotPressedImageView.setVisibility(View.INVISIBLE);
                mTabBrowsePressedImageView.setVisibility(View.INVISIBLE);
                mTabTitileHotTextView.setTextColor(getResources().getColor(R.color.search_grey));
                mTabTitileHistoryTextView.setTextColor(getResources().getColor(R.color.search_red));
                mTabTitileBrowseTextView.setTextColor(getResources().getColor(R.color.search_grey));
                tabBodyHotLayout.setVisibility(View.GONE);
                tabBodyBrowsedLayout.setVisibility(View.GONE);
                mSearchHistoryLayout.setVisibility(View.VISIBLE);
                setHistoryData();
            }
        });

        mTabBrowseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabBrowsePressedImageView.setVisibility(View.VISIBLE);
                mTabHotPressedImageView.setVisibility(View.INVISIBLE);
                mTabHistoryPressedImageView.setVisibility(View.INVISIBLE);
                mTabTitileHotTextView.setTextColor(getResources().getColor(R.color.search_grey));
                mTabTitileHistoryTextView.setTextColor(getResources().getColor(R.color.search_grey));
                mTabTitileBrowseTextView.setTextColor(getResources().getColor(R.color.search_red));
                tabBodyHotLayout.setVisibility(View.GONE);
                tabBodyBrowsedLayout.setVisibility(View.VISIBLE);
                mSearchHistoryLayout.setVisibility(View.GONE);
                setBrowseHistory();
            }
        });

        // Sets the initial tab state by running the hot tab's handler directly.
        mTabHotLayout.performClick();

        mClearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "确认清空全部搜索记录？";
                DialogUtil.getConfirmAlertDialog(SearchActivity.this, "确认",
                        msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes all history rows through the provider; setHistoryData
                                // then finds none and shows the empty layout.
                                Uri uri = Uri.parse(URI_CLEAR_HISTORY_STRING);
                                getContentResolver().delete(uri, null, null);
                                setHistoryData();
                                MyToast.show(SearchActivity.this, "操作成功。");
                            }
                        }).show();
            }
        });
    }

    /**
     * Deleting any existing history row with the same keyword before inserting keeps each keyword
     * stored once. The selection arguments pass the keyword and the type, in that order, to the
     * provider's delete operation.
     */
    protected void addToSearchHistory(String keyWord) {
        Uri uri = Uri.parse(URI_DELETE_STRING);
        getContentResolver().delete(uri, null, new String[] { keyWord, "history" });
        ContentValues values = new ContentValues();
        values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, keyWord);
        values.put("column_type", "history");
        Uri insertUri = Uri.parse(URI_BASE_STRING);
        getContentResolver().insert(insertUri, values);
    }

    /**
     * Queries the cached hot keywords again and shows the page-th block of HotWordCount words. For
     * example, with 20 rows and HotWordCount 9, totalPageCount is 20/9 = 2, plus 1 for the
     * remainder, so 3. Page 4 then wraps to 4 % 3 = 1, skip is 9, and rows 10 to 18 are shown.
     */
    private void setHotData(int page) {
        if (mHotwordCursor != null) {
            mHotwordCursor.close();
        }
        Uri hotUri = Uri.parse(URI_QUERY_HOTWORD_STRING);
        mHotwordCursor = getContentResolver().query(hotUri, null, null, null, null);
        if (mHotwordCursor != null) {
            int i = 0;
            int totalCount = mHotwordCursor.getCount();
            // Ceiling division: a partial last page still counts as a page.
            int totalPageCount = (totalCount / HotWordCount);
            if (totalCount % HotWordCount > 0) {
                totalPageCount++;
            }

            // Wraps the requested page into range, so the paging button cycles through the pages.
            page = page % totalPageCount;
            int skip = page * HotWordCount;
            mHotwordCursor.moveToFirst();
            List<String> list = new ArrayList<String>();

            // i counts visited rows from 1, so rows with i <= skip are passed over. The loop stops
            // once HotWordCount words are collected or the cursor runs out.
            do {
                i++;
                if (i > skip) {
                    // Column 1 holds the keyword text, the same column setHistoryData reads.
                    String hotWord = mHotwordCursor.getString(1);
                    if (list.size() >= HotWordCount) {
                        break;
                    }
                    list.add(hotWord);
                }
            } while (mHotwordCursor.moveToNext());

            generateHotUI(list, totalCount);
        }
    }

    /**
     * Returns a random permutation of 0 to count-1 by drawing values and rejecting repeats until
     * every value has appeared once; a count of 0 returns an empty list at once.
     */
    private ArrayList<Integer> getRandom(int count) {
        ArrayList<Integer> result = new ArrayList<Integer>(count);
        Random random = new Random();
        while (true) {
            if (result.size() == count) {
                break;
            }
            int temp = random.nextInt(count);
            if (!result.contains(temp)) {
                result.add(temp);
            }
        }
        return result;
    }

    /**
     * Lays out the words in shuffled order as table rows of up to three tiles, choosing each row's
     * size by measured width against getRemainWidth. A word's index in list picks both its text
     * and its color, so a word keeps the same color wherever it lands.
     */
    private void generateHotUI(List<String> list, int totalCount) {
        TableLayout layout = (TableLayout) findViewById(R.id.hotWordLayout2);
        layout.removeAllViews();
        ArrayList<Integer> result = getRandom(list.size());
        int remainWidth = getRemainWidth();
        TableRow tRow = null;
        for (int i = 0; i < result.size(); i++) {
            int index = result.get(i);
            String hotWord = list.get(index);
            int color = getResources().getColor(hotWordColors[index]);
            TextView firstView = generateTextView(hotWord, color);
            // measure(0, 0) passes unspecified measure specs, giving the tile's natural width
            // before it is attached to any row.
            firstView.measure(0, 0);
            int firstWidth = firstView.getMeasuredWidth();

            int secondWidth = 0;
            TextView secondView = null;
            if (i + 1 < result.size()) {
                int secondIndex = result.get(i + 1);
                String secondWord = list.get(secondIndex);
                color = getResources().getColor(hotWordColors[secondIndex]);
                secondView = generateTextView(secondWord, color);
                secondView.measure(0, 0);
                secondWidth = secondView.getMeasuredWidth();
            }

            TextView thirdView = null;
            int thirdWidth = 0;
            if (i + 2 < result.size()) {
                int thirdIndex = result.get(i + 2);
                String thirdWord = list.get(thirdIndex);
                color = getResources().getColor(hotWordColors[thirdIndex]);
                thirdView = generateTextView(thirdWord, color);
                thirdView.measure(0, 0);
                thirdWidth = thirdView.getMeasuredWidth();
            }

            // Three tiles go in a row when their widths plus a fixed 108 dp allowance fit. i
            // advances once per extra tile placed, so the outer loop skips the words already used.
            // A lone tile spans 3 columns; of two tiles, the wider spans 2.
            if ((firstWidth + secondWidth + thirdWidth + DisplayUtil.getPxByDp(this, 108)) <= remainWidth) {
                tRow = new TableRow(this);
                tRow.addView(firstView);
                if (secondView != null) {
                    tRow.addView(secondView);
                    i++;
                }
                if (thirdView != null) {
                    tRow.addView(thirdView);
                    i++;
                }
                if (secondView == null && thirdView == null) {
                    setTextViewSpan(firstView, 3);
                }
                if (secondView != null && thirdView == null) {
                    if (firstWidth > secondWidth) {
                        setTextViewSpan(firstView, 2);
                    } else {
                        setTextViewSpan(secondView, 2);
                    }
                }
                layout.addView(tRow);
            } else if ((firstWidth + secondWidth + DisplayUtil.getPxByDp(this, 72)) <= remainWidth) {
                tRow = new TableRow(this);
                tRow.addView(firstView);
                if (secondView != null) {
                    tRow.addView(secondView);
                    i++;
                }
                if (firstWidth > secondWidth) {
                    setTextViewSpan(firstView, 2);
                } else {
                    setTextViewSpan(secondView, 2);
                }
                layout.addView(tRow);
            } else {
                // Neither combination fits, so the first word gets its own row spanning 3 columns;
                // the next iteration starts with the word that was second.
                tRow = new TableRow(this);
                setTextViewSpan(firstView, 3);
                tRow.addView(firstView);
                layout.addView(tRow);
            }
        }

        // An empty list hides the table and the paging button and shows the empty layout; any
        // non-empty list does the reverse.
        View emptyView = findViewById(R.id.hotWordEmptyLayout);
        View pageButton = findViewById(R.id.btn_pageHotWord);
        if (list.size() == 0) {
            layout.setVisibility(View.GONE);
            pageButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            pageButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the fetch succeeds but returns no keywords; it sets the same visibility as the
     * empty case of generateHotUI without touching the rows.
     */
    private void showHotWordEmptyLayout() {
        View emptyView = findViewById(R.id.hotWordEmptyLayout);
        View pageButton = findViewById(R.id.btn_pageHotWord);
        TableLayout layout = (TableLayout) findViewById(R.id.hotWordLayout2);
        layout.setVisibility(View.GONE);
        pageButton.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Assumes the view's layout params are TableRow.LayoutParams, as generateTextView sets them;
     * null is ignored, so callers can pass an absent second tile.
     */
    private void setTextViewSpan(TextView textView, int span) {
        if (textView != null) {
            TableRow.LayoutParams layoutParams = (TableRow.LayoutParams) textView.getLayoutParams();
            layoutParams.span = span;
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Width a row may use: screen width minus 20 dp.
     */
    private int getRemainWidth() {
        return DisplayUtil.getScreenWidth(this) - DisplayUtil.getPxByDp(this, 20);
    }

    /**
     * Builds a clickable tile with white text on the given background. Margins and padding are raw
     * pixels, and text size 16 is in scaled pixels. The tile displays the trimmed word, but a
     * click searches the untrimmed hotWord.
     */
    private TextView generateTextView(final String hotWord, int color) {
        TextView textView = new TextView(this);
        TableRow.LayoutParams lParams = new TableRow.LayoutParams(1, TableRow.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(10, 10, 10, 10);

        textView.setLayoutParams(lParams);
        textView.setGravity(Gravity.CENTER);
        if (hotWord != null) {
            textView.setText(hotWord.trim());
        }
        textView.setTextSize(16);
        textView.setPadding(8, 8, 8, 8);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundColor(color);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchKeyword(hotWord);
            }
        });
        return textView;
    }

    /**
     * Builds a new BrowseHistoryViewModel on each browse tab selection. setOnClickListener
     * replaces the clear button's earlier listener, so it always acts on the newest view model.
     */
    private void setBrowseHistory() {
        ListView listViewBrowseHistory = (ListView) findViewById(R.id.browse_history_listview);
        Button buttonClearAll = (Button) findViewById(R.id.browse_history_clear_button);
        LinearLayout browseEmptyLayout = (LinearLayout) findViewById(R.id.browse_history_empty_layout);
        final BrowseHistoryViewModel viewModel = new BrowseHistoryViewModel(this, buttonClearAll, listViewBrowseHistory, browseEmptyLayout);
        viewModel.setContent();

        buttonClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.clearAll();
            }
        });
    }

    /**
     * Reads history through the provider and shows at most 10 entries, numbered from 1. With more
     * than 10 rows, it asks the provider to delete all but the top rows and queries again. The
     * cursor is closed after reading, and the adapter's count then picks the list body or the
     * empty layout.
     */
    private void setHistoryData() {
        int limitSize = 10;
        Uri historyUri = Uri.parse(URI_QUERY_HISTORYWORD_STRING);
        mHistoryWordCursor = getContentResolver().query(historyUri, null, null, null, null);
        if (mHistoryWordCursor != null && mHistoryWordCursor.getCount() > 10) {
            Uri deleteUri = Uri.parse(URI_DELETE_HISTORY_EXCEPT_TOP_N_STRING);
            getContentResolver().delete(deleteUri, null, null);
            mHistoryWordCursor.close();
            mHistoryWordCursor = getContentResolver().query(historyUri, null, null, null, null);
        }
        List<KeywordSet> keywordSets = new ArrayList<KeywordSet>();
        if (mHistoryWordCursor != null) {
            if (mHistoryWordCursor.moveToFirst()) {
                int seq = 1;
                do {
                    KeywordSet kSet = new KeywordSet();
                    kSet.setSeq(seq);
                    kSet.setKeyword(mHistoryWordCursor.getString(1));
                    keywordSets.add(kSet);
                    seq++;
                    // Caps the list at limitSize even if the provider still returns more rows.
                    if (keywordSets.size() == limitSize)
                        break;
                } while (mHistoryWordCursor.moveToNext());
            }
            mHistoryWordCursor.close();
        }
        mHistoryAdapter.setDataList(keywordSets);
        mHistoryAdapter.notifyDataSetChanged();
        View bodyView = findViewById(R.id.search_history_layout_body);
        if (mHistoryAdapter.getCount() == 0) {
            bodyView.setVisibility(View.GONE);
            mSearchEmptyHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            mSearchEmptyHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void setupSuggestionTextView() {
        mHistoryAdapter = new MyHistoryAdapter(this, null);
    }

    /**
     * Fetches hot keywords for page type 0 and category 0 off the UI thread. The error message
     * depends on the exception type, and a ServiceException is further split into client and
     * server errors.
     */
    private void requestHotSearchKeywords() {
        int pageTypeId = 0;
        int categoryId = 0;

        final View loadingView = findViewById(R.id.loading);
        new AsyncTask<Integer, Void, List<SearchKeywordInfo>>() {
            @Override
            protected List<SearchKeywordInfo> doInBackground(Integer... params) {
                errorMessage = null;
                List<SearchKeywordInfo> infos = null;
                try {
                    ProductService service = new ProductService();
                    infos = service.getHotSearchWord(params[0], params[1]);

                } catch (JsonParseException e) {
                    errorMessage = getResources().getString(R.string.json_error_message);
                    e.printStackTrace();
                } catch (IOException e) {
                    errorMessage = getResources().getString(R.string.web_io_error_message);
                    e.printStackTrace();
                } catch (ServiceException e) {
                    if (e.isClientError()) {
                        errorMessage = getResources().getString(R.string.web_client_error_message);
                    } else {
                        errorMessage = getResources().getString(R.string.web_server_error_message);
                    }
                    e.printStackTrace();
                }

                return infos;
            }

            @Override
            protected void onPostExecute(List<SearchKeywordInfo> result) {
                // The hot keyword cache is cleared on every completion, failures included, and
                // then refilled only from a non-empty result.
                loadingView.setVisibility(View.GONE);
                Uri hotUri = Uri.parse(URI_CLEAR_HOTWORD_STRING);
                getContentResolver().delete(hotUri, null, null);
                if (result != null && result.size() > 0) {
                    List<String> list = new ArrayList<String>();
                    int i = 0;
                    for (SearchKeywordInfo searchKeywordInfo : result) {
                        ContentValues values = new ContentValues();
                        values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, searchKeywordInfo.getKeyword());
                        values.put("column_type", "hotword");
                        Uri uri = Uri.parse(URI_BASE_STRING);
                        getContentResolver().insert(uri, values);
                        // Every keyword goes into the cache so later pages can read it, but only
                        // the first HotWordCount are shown now; this display counts as page 0.
                        if (i < HotWordCount) {
                            list.add(searchKeywordInfo.getKeyword());
                        }
                        i++;
                    }
                    generateHotUI(list, result.size());
                } else {
                    // A failure shows a toast and leaves the hot area unchanged; a successful but
                    // empty result shows the empty layout instead.
                    if (errorMessage != null) {
                        MyToast.show(SearchActivity.this, errorMessage);
                    } else {
                        showHotWordEmptyLayout();
                    }
                }
            }
        }.execute(pageTypeId, categoryId);
    }

    @Override
    protected void onStop() {
        if (mHotwordCursor != null) {
            mHotwordCursor.close();
        }
        if (mHistoryWordCursor != null) {
            mHistoryWordCursor.close();
        }

        super.onStop();
    }

    /**
     * Reads the keyword from the cell's text view rather than from the adapter, so it depends on
     * the history cell's root being a LinearLayout that contains search_list_cell_textview.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView cellTextView = (TextView) ((LinearLayout) view).findViewById(R.id.search_list_cell_textview);

        String keyWord = cellTextView.getText().toString().trim();

        SearchKeyword(keyWord);
    }

    /**
     * Records history and opens the product list, without the empty check or keyboard hiding of
     * doSearchInputKeyword. Tile clicks, history rows and suggestion cells all come here.
     */
    private void SearchKeyword(String keyword) {
        addToSearchHistory(keyword);
        IntentUtil.redirectToNextActivity(this, ProductListActivity.class, "PRODUCT_KEYWORD_FROM_SEARCH_KEY", keyword);
    }

    /**
     * The page number is kept in the button's tag. The first press has no tag and loads page 1,
     * since page 0 was shown after the fetch. The tag then becomes 2, 3 and so on, and setHotData
     * wraps it: with 3 pages, presses show pages 1, 2, 0, 1.
     */
    public void onClickChangeHotWordList(View view) {
        int currentPage = 1;
        if (view.getTag() != null) {
            currentPage = Integer.valueOf(view.getTag().toString());
        }
        setHotData(currentPage);
        currentPage++;
        view.setTag(currentPage);
    }

    /**
     * Row model shared by both adapters. seq is the 1-based number shown in history cells, and
     * type is set only for suggestions.
     */
    private class KeywordSet {
        public String keyword;

        private int seq;

        public String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }
    }

    /**
     * Backs the history list; getItem returns the KeywordSet itself, which the long-click handler
     * casts.
     */
    public class MyHistoryAdapter extends BaseAdapter {
        private List<KeywordSet> mList;
        private Context mContext;

        public MyHistoryAdapter(Context context, List<KeywordSet> kList) {
            mContext = context;
            setDataList(kList);
        }

        public void setDataList(List<KeywordSet> kList) {
            // A null list becomes an empty one so getCount never dereferences null; a non-null
            // list is kept as given.
            mList = kList == null ? new ArrayList<KeywordSet>() : kList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Reuses the recycled view only when it carries a ViewHolder tag; otherwise it
            // inflates a new cell and attaches one.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();

                convertView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                        R.layout.search_history_listview_cell, null);
                holder.seqTextView = (TextView) convertView
                        .findViewById(R.id.search_list_cell_seq);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.search_list_cell_textview);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            KeywordSet keywordSet = mList.get(position);
            holder.seqTextView.setText(String.valueOf(keywordSet.getSeq()));
            holder.textView.setText(keywordSet.getKeyword());

            return convertView;
        }

        private class ViewHolder {
            public TextView seqTextView;
            public TextView textView;
        }
    }

    /**
     * Backs the suggestion list, with one instance per text change. Its filter fetches suggestions
     * from the service, and getItem returns the keyword string rather than the KeywordSet.
     */
    public class MyAutoCompleteAdapter extends BaseAdapter implements Filterable {

        private List<KeywordSet> mNowKeywordSets;
        private Context context;
        private ArrayFilter mFilter;

        @Override
        public Filter getFilter() {
            // Created on first request, so each adapter has one filter.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        public MyAutoCompleteAdapter(Context context) {
            mNowKeywordSets = new ArrayList<KeywordSet>();
            this.context = context;
        }

        @Override
        public int getCount() {
            return mNowKeywordSets.size();
        }

        @Override
        public Object getItem(int position) {
            return mNowKeywordSets.get(position).getKeyword();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on every call, ignoring convertView, and gives each cell its
            // own click handler.
            LinearLayout cellLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.search_suggestion_listview_cell, null);
            final KeywordSet keywordSet = mNowKeywordSets.get(position);
            TextView textView = (TextView) cellLayout.findViewById(R.id.search_list_cell_textview);
            textView.setText(keywordSet.getKeyword());
            cellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires afterTextChanged, which starts another suggestion
                    // request on a new adapter just before the search navigates away.
                    mSearchEditText.setText(keywordSet.getKeyword());
                    SearchKeyword(keywordSet.getKeyword());
                }
            });
            return cellLayout;
        }

        private class ArrayFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The prefix is lower-cased before it is sent to the service.
                String prefixString = prefix.toString().toLowerCase();
                List<ProductSuggestionInfo> infos = null;
                try {
                    ProductService service = new ProductService();
                    infos = service.getSuggestion(prefixString);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }

                List<KeywordSet> keywords = new ArrayList<KeywordSet>();
                if (infos != null && infos.size() > 0) {
                    int seq = 1;
                    for (ProductSuggestionInfo info : infos) {
                        KeywordSet keywordSet = new KeywordSet();
                        keywordSet.setSeq(seq++);
                        keywordSet.setKeyword(info.getKeyWords());
                        keywordSet.setType("suggestion");
                        keywords.add(keywordSet);
                    }
                    // values and count are set only when suggestions exist; otherwise count stays
                    // 0 and publishResults restores the tabs.
                    results.values = keywords;
                    results.count = keywords.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Drops results from an adapter that a newer keystroke has replaced, and results
                // that arrive after the box was cleared, so stale suggestions do not reappear.
                if (MyAutoCompleteAdapter.this != mAutoCompleteAdapter
                        || mSearchEditText.getText().toString().trim().length() == 0) {
                    return;
                }
                // Results swap the tabs for the suggestion list; no results put the tabs back.
                if (results.count > 0) {
                    mNowKeywordSets = (List<KeywordSet>) results.values;
                    MyAutoCompleteAdapter.this.notifyDataSetChanged();

                    mTabsLinearLayout.setVisibility(View.GONE);
                    mSuggestionListView.setVisibility(View.VISIBLE);
                } else {
                    MyAutoCompleteAdapter.this.notifyDataSetInvalidated();
                    mTabsLinearLayout.setVisibility(View.VISIBLE);
                    mSuggestionListView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Creates a new adapter on each call and starts its filter before attaching it. Results arrive
     * later on the UI thread and are applied only if this adapter is still the current one.
     */
    protected void setSuggestionData(String inputString) {
        mAutoCompleteAdapter = new MyAutoCompleteAdapter(this);
        mAutoCompleteAdapter.getFilter().filter(inputString);
        mSuggestionListView.setAdapter(mAutoCompleteAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the camera request code is handled here. The scanner opens if the first result is
        // granted, a denial does nothing, and other codes go to super.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCaptureActivity();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onClickScan(View view) {
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        // Opens the scanner directly when camera permission is already held; otherwise it requests
        // the permission and continues in onRequestPermissionsResult.
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.CAMERA }, MY_PERMISSIONS_REQUEST);
        } else {
            startCaptureActivity();
        }
    }

    private void startCaptureActivity() {
        IntentUtil.redirectToNextActivity(this, CaptureActivity.class);
    }

}
