/*
 * Shows a web fragment in a container with a bottom navigation fragment and an action bar. The
 * bar's title comes from the "title" URL parameter, and its left item shows a back icon. onCreate
 * sets the title layout and bottom fragment before the content view. It then creates a new web
 * fragment on first launch or looks up the one the fragment manager restored. Only after that does
 * it set up the action bar and title.
 */
package com.mivilor.main.sam.web;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;

import com.mivilor.main.component.BottomNavigateFragment;
import com.mivilor.main.core.app.MainActivity;

public class WebWithBottomActivity extends MainActivity {
    private WebContainerFragment webFragment;

    public void showWebFragment() {
        // replace removes any fragment already in the container before adding the new one.
        webFragment = new WebContainerFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, webFragment).commit();
    }

    public void initTitleBar() {
        String title = getUrlParam().get("title");
        mTitleName.setText(title);

        // set back button icon
        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setBottomFragment(new BottomNavigateFragment());
        setContentView(R.layout.res_main_fragment_container);

        // After recreation the fragment manager has already re-added the fragment, so only the
        // field is pointed at it instead of adding a second instance.
        if (savedInstanceState == null) {
            showWebFragment();
        } else {
            // restore the existing web fragment
            webFragment = (WebContainerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        }

        setActionBar();

        initTitleBar();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void handleIntent() {
    }

    @Override
    public void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // The decor view is emptied first, so the whole view tree is detached before the base
        // class finishes destruction.
        super.onDestroy();
    }
}
