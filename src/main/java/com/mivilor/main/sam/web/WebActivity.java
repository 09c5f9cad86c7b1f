/*
 * A screen that hosts one WebContainerFragment in R.id.fragment_container and sets its action-bar
 * title from the "title" URL parameter. On a first create it builds and attaches the fragment.
 * When the activity is recreated it finds the fragment the FragmentManager restored instead. The
 * title can later be changed through setH5Title.
 */
package com.mivilor.main.sam.web;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;

import com.mivilor.main.core.app.MainActivity;

public class WebActivity extends MainActivity{
	private WebContainerFragment mWebContainerFragment;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.res_main_fragment_container);
        // Adding a fragment only on a first create keeps a recreated activity from stacking a
        // second fragment on the restored one.
        if (savedInstanceState == null) {
            initViews();
        }else{
            mWebContainerFragment = (WebContainerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container);
        }
        setActionBar();
        handleIntent();
    }

    @Override
    public void initViews() {
        mWebContainerFragment = new WebContainerFragment();
        // replace clears anything already in the container, and commit runs the transaction later,
        // not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,mWebContainerFragment).commit();
    }

    @Override
    public void handleIntent() {
        String title = getUrlParam().get("title");
        
        mTitleName.setText(title);
        Drawable mDrawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
        // setCompoundDrawables draws a drawable using its current bounds, so without setting them
        // the back icon would have zero size.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),mDrawable.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(mDrawable,null,null,null);
    }
    
    public void setH5Title(String title){
    	mTitleName.setText(title);
    }

    @Override
    public void onDestroy() {
        final ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.onDestroy();
    }
}
