/*
 * Provides the search title bar: it inflates its own layout with an input field, a clear button
 * and a cancel label, and wires their listeners to the hosting SearchActivity. Typing stores a
 * space-free keyword and asks the activity to show either the smart box or the history, and Enter
 * passes that keyword to activity.doSearch. Text set by code goes through setTextSilently, so the
 * watcher neither changes keyword nor switches layers. onCreateView must obtain searchData from
 * the activity before building the views, and the returned view is the container built in
 * unregisterActions.
 */
package com.mivilor.main.sam.search.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.sam.search.SearchResources;
import com.mivilor.main.sam.search.controller.SearchParamController;
import com.mivilor.main.sam.search.search.SearchActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SearchTitleFragment Class
 */
public class SearchTitleFragment extends AbstractFragment {

    private LayoutInflater inflater;

    /**
     * Starts empty, so pressing Enter before anything is typed starts no search.
     */
    private String keyword="";

    private EditText contentText;

    private TextView cancel;

    private Button clear;

    private ImageView search_icon;

    private ViewGroup container;

    private SearchParamController searchData;

    /**
     * True only while setTextSilently runs, marking text changes that the watcher must ignore.
     */
    private boolean updatingText = false;

    private SearchActivity activity;

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of Enter is handled and consumed, even with an empty keyword, so
            // the key does nothing else in the field. Other keys and the key-up return false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Spaces were removed from keyword, so text made only of spaces gives length 0 and
                // starts no search.
                if(keyword.length() > 0){
                    activity.doSearch(keyword);
                }
                return true;
            }
            return false;
        }
    };

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!updatingText) {
                //赋予类成员变量"keyword"值
                keyword = SearchTitleFragment.this.contentText.getText().toString().replace(" ", "");

                // The test uses the raw text, not keyword, so text of only spaces still shows the
                // smart box while keyword is empty.
                if(!TextUtils.isEmpty(contentText.getText())) {
                    //显示智能弹框列表层
                    activity.showSmartBox();
                }else{
                    //取消当前层(智能弹匡层 或 搜索结果层)，从而显示搜索历史列表层
                    activity.showHistory();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Silent updates skip this, so the clear button keeps its old state until a click, a
            // focus change or onResume refreshes it.
            if (!updatingText) {
                updateClearButton();
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            updateClearButton();
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Gaining focus restores the plain keyword from searchData, e.g. replacing "milk (35)"
            // set by syncTitleWithNum.
            if (hasFocus) {
                updateClearButton();
                syncTitle();
            } else {
                updateClearButton();
            }
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The activity navigates back first, then the keyboard is hidden using the clicked
            // view's window token.
            activity.back();

            InputMethodManager imm = (InputMethodManager)activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    };

    private View.OnClickListener clearListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            contentText.setFocusable(true);
            contentText.setFocusableInTouchMode(true);
            contentText.requestFocus();
            // This is not a silent update, so the watcher runs: keyword becomes empty, the history
            // is shown and the clear button is hidden.
            contentText.setText("");
            //custom input method
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {

                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) contentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Runs on the Timer's own thread about 80 ms after the field got focus.
                    inputManager.showSoftInput(contentText, 0);
                    // Cancelling the one-shot timer lets its thread end after this single run.
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 80);
        }
    };

    private void setTextSilently(String value) {
        updatingText = true;
        // setText calls the TextWatcher before it returns, so the watcher sees the flag as true.
        this.contentText.setText(value);
        updatingText = false;
    }

    /**
     * 设置按钮"x"是否可见
     */
    private void updateClearButton() {
        Editable content = this.contentText.getText();
        String value = content.toString();
        // Any character, including a space, makes the button visible.
        if(value.length() > 0){
            // Only GONE and VISIBLE are switched, so a button left INVISIBLE is not changed here.
            if(clear.getVisibility() == View.GONE){
                clear.setVisibility(View.VISIBLE);
            }
        }else{
            if(clear.getVisibility() == View.VISIBLE){
                clear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化界面所有组件对象
     */
    public void unregisterActions(){
        // Inflates its own container through the inflater kept from onCreateView; onCreateView returns
        // this view.
        this.container = (ViewGroup) this.inflater.
                inflate(SearchResources.Layout.search_title_container, null, false);

        this.contentText = (EditText)this.container.findViewById(SearchResources.
                    Id.search_title_edittext);

        this.cancel = (TextView)this.container.findViewById(SearchResources.
                    Id.search_cancel);

        this.clear = (Button) this.container.findViewById(SearchResources.
                    Id.search_title_clear_text);

        this.search_icon = (ImageView)this.container.findViewById(SearchResources.
                    Id.search_icon);

        // Every change made by the user now passes through SearchTextWatcher, which updates
        // keyword.
        this.contentText.addTextChangedListener(new SearchTextWatcher());

        this.contentText.setOnKeyListener(this.keyListener);

        this.contentText.setOnFocusChangeListener(this.focusListener);

        this.cancel.setOnClickListener(this.cancelListener);

        this.clear.setOnClickListener(this.clearListener);

        this.contentText.setOnClickListener(this.clickListener);

        this.contentText.setOnFocusChangeListener(this.focusListener);
        updateClearButton();

        // 自动弹出键盘的情况
        if (TextUtils.isEmpty(activity.keyword)
                || (!TextUtils.isEmpty(activity.fromType)
                    && "categoryResult".equals(activity.fromType))) {
            // Waits 100 ms before asking for focus and the keyboard.
            this.contentText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) contentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Passes 0 as the show flags and HIDE_NOT_ALWAYS as the hide flags, so the
                    // call toggles the keyboard rather than always showing it.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
            }, 100);
        }
    }

    public String getCurrentText(){
        // Returns the space-free keyword, not the shown text, so a count added by syncTitleWithNum
        // is not included.
        return this.keyword;
    }

    public void syncTitle() {
        // keyword is set here because the silent update below does not reach the watcher.
        this.keyword = searchData.getDisplayKeyword();
        setTextSilently(searchData.getDisplayKeyword());
    }

    public void moveCursorToEnd() {
        // Does nothing on empty text. Otherwise the cursor goes after the last character, e.g.
        // index 4 for "milk".
        if (!TextUtils.isEmpty(this.contentText.getText())) {
            this.contentText.requestFocus();
            this.contentText.setSelection(this.contentText.getText().length());
        }
    }

    public void syncTitleWithNum() {
        // With display keyword "tea" and total 12 the field shows "tea (12)". keyword is not
        // touched, so Enter and getCurrentText still use the previous plain keyword.
        setTextSilently(searchData.getDisplayKeyword() + " (" + searchData.getTotalSize() + ")");
    }

    public void clearFocus() {
        InputMethodManager imm = (InputMethodManager) activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.contentText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // If the container takes focus, the field loses it and the focus listener refreshes the
        // clear button.
        this.container.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);//屏幕发生旋转的时候onCreate()不调用
        // These values are replaced again in onCreateView.
        this.inflater = LayoutInflater.from(getActivity());
        this.activity = (SearchActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.activity = (SearchActivity) getActivity();
        // Must be set before unregisterActions, because the focus listener calls syncTitle,
        // which reads it.
        this.searchData = activity.getSearchParamsControll();
        this.unregisterActions();
        // The container parameter is not used as a parent; the fragment's view is the one inflated
        // in unregisterActions.
        return this.container;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the clear button, which silent text updates leave unchanged.
        updateClearButton();
    }
}
