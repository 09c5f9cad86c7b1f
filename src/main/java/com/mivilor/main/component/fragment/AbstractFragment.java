/*
 * Base fragment that ties shared UI helpers to the fragment lifecycle. onCreate builds a UiImpl,
 * takes its handler for subclasses to post to, creates a UiUtil for progress dialogs and caches
 * the action bar. Subclasses call register with action names to receive broadcasts, which an inner
 * receiver forwards to onEvent. onDestroy unregisters that receiver, and onDestroyView drops any
 * pending handler messages. The parameter getters read the URL parameters first and fall back to
 * the host activity's intent extras.
 */
package com.mivilor.main.component.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.crashlytics.android.Crashlytics;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.UiImpl;
import com.mivilor.main.core.app.UiInterface;
import com.mivilor.main.core.log.Lg;

import java.util.HashMap;

public abstract class AbstractFragment extends SherlockFragment implements UiInterface {

    /**
     * Created lazily both here in onCreate and in the listener setters, so those setters work even
     * when called before onCreate.
     */
    private UiImpl uiImpl;

    /**
     * Taken from uiImpl in onCreate, so it is null until onCreate has run.
     */
    protected Handler handler;

    private UiUtil uiUtil;
    protected ActionBar actionBar;
    /**
     * One receiver per fragment, created on the first register call and reused afterwards.
     */
    private SafeBroadcastReceiver safeReceiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        if (uiImpl == null) {
            uiImpl = new UiImpl(this);
        }
        // The progress methods below delegate to this, so they can only be used after onCreate.
        uiUtil = new UiUtil(getActivity());
        handler = uiImpl.getHandler();
        actionBar = getSherlockActivity().getSupportActionBar();
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs,
            Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Lg.v(getClass().getSimpleName(), "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Lg.v(getClass().getSimpleName(), "onDestroyView");
        // A null token removes every pending callback and message, so nothing posted earlier runs
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        unRegister();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void handleIntent() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public boolean isFinished() {
        // Reports finished as soon as the fragment is no longer added to an activity.
        return !isAdded();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setOnclickListener(View v) {
        if (uiImpl == null) {
            uiImpl = new UiImpl(this);
        }
        uiImpl.setOnclickListener(v);
    }

    @Override
    public void setOnCheckListener(CheckBox checkbox) {
        if (uiImpl == null) {
            uiImpl = new UiImpl(this);
        }
        uiImpl.setOnCheckListener(checkbox);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMessage(Message msg) {
    }

    public void cancelProgress() {
        uiUtil.cancelProgress();
    }

    public void showProgress() {
        uiUtil.showProgress();
    }

    public void showProgress(boolean canBack) {
        uiUtil.showProgress(canBack);
    }

    public void showProgress(boolean canBack, boolean cancelOnTouch) {
        uiUtil.showProgress(canBack, cancelOnTouch);
    }

    /**
     * Registers only once: while registered, later calls are ignored with their actions, so every
     * action must be passed in one call. For example, register("a", "b") followed by register("c")
     * delivers only a and b. After onDestroy has unregistered, a new call builds a fresh filter.
     */
    public void register(String... evnet) {
        if (safeReceiver == null) {
            safeReceiver = new SafeBroadcastReceiver();
        }
        if (!safeReceiver.isRegister) {
            IntentFilter intentflter = new IntentFilter();
            for (String eventAction : evnet) {
                intentflter.addAction(eventAction);
            }
            safeReceiver.isRegister = true;
            AppContext.regiser(getActivity(), safeReceiver, intentflter);
        }
    }

    /**
     * Checks the flag first, so calling it when nothing was registered, or calling it twice, does
     * nothing.
     */
    private void unRegister() {
        if (safeReceiver != null) {
            if (safeReceiver.isRegister) {
                AppContext.unRegiser(getActivity(), safeReceiver);
                safeReceiver.isRegister = false;
            }
        }
    }

    public void onEvent(String key, Bundle data) {

    }

    private class SafeBroadcastReceiver extends BroadcastReceiver {
        public boolean isRegister = false;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any exception from onEvent is caught here and logged both to Crashlytics and
            // locally, so it does not escape onReceive.
            try {
                onEvent(intent.getAction(), intent.getExtras());
            } catch (Exception e) {
                Crashlytics.logException(e);
                Lg.printException(intent.getAction(), e);
            }
        }
    }

    @Override
    public void finish() {
        // Dismisses the progress dialog before the activity finishes, so the dialog is not left
        // tied to a finishing activity.
        cancelProgress();
        Activity activity = getSherlockActivity();
        activity.finish();
    }

    public Intent getUrlIntent(String url, String from, HashMap<String, String> param) {
        return AppContext.getUrlIntent(url, from, param);
    }

    public HashMap<String, String> getUrlParam() {
        return AppContext.getUrlParam(getActivity());
    }

    /**
     * A URL parameter wins unless it is null or empty; otherwise the intent's string extra is
     * used. Returns null when neither source has a value.
     */
    public String getStringParam(String key) {
        HashMap<String, String> param = getUrlParam();
        String value = null;
        if (param != null) {
            value = param.get(key);
        }
        if (TextUtils.isEmpty(value)) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                value = intent.getStringExtra(key);
            }
        }
        return value;
    }
    
    /**
     * A URL value "42" gives 42L. An absent or empty URL value falls back to the intent's long
     * extra. An extra that really equals -97391 is indistinguishable from a missing one and also
     * yields null.
     */
    public Long getLongParam(String key) {
        HashMap<String, String> param = getUrlParam();
        String value = null;
        if (param != null) {
            value = param.get(key);
        }
        Long longValue = null;
        if (TextUtils.isEmpty(value)) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                // -97391 marks a missing extra
                long lv = intent.getLongExtra(key, -97391);
                if (lv != -97391) {
                    longValue = lv;
                }
            }
        }else{
            // Long.valueOf throws NumberFormatException for a non-numeric value such as "abc", and
            // nothing here catches it.
            longValue = Long.valueOf(value);
        }
        return longValue;
    }
    
    /**
     * Same lookup order as getLongParam. Integer.valueOf throws on non-numeric URL values, and an
     * intent extra equal to -97391 comes back as null.
     */
    public Integer getIntParam(String key) {
        HashMap<String, String> param = getUrlParam();
        String value = null;
        if (param != null) {
            value = param.get(key);
        }
        Integer intValue = null;
        if (TextUtils.isEmpty(value)) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                // -97391 marks a missing extra
                int iv = intent.getIntExtra(key, -97391);
                if (iv != -97391) {
                    intValue = iv;
                }
            }
        }else{
            intValue = Integer.valueOf(value);
        }
        return intValue;
    }

    /**
     * Finds a view inside the fragment's root view, with T inferred from the assignment target.
     * getView() is null before onCreateView and after onDestroyView, so call this only while the
     * view exists.
     */
    public <T extends View> T $(int resId) {
        return UiUtil.fv(getView(), resId);
    }
}
