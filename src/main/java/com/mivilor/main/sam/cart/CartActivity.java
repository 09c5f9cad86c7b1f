/*
 * Hosts the cart screen by placing a CartFragment in its fragment container. When the launching
 * intent carries from=oneLevel it also attaches a bottom navigation bar, whose cart badge
 * setCartCount updates. The isfromOneLevel flag is cleared whenever the intent lacks that marker
 * and is reset to true in onStop. This lets onResume judge it again from the latest intent, which
 * onNewIntent stores. Touches made while an EditText has focus hide the keyboard and move focus to
 * its parent.
 */
package com.mivilor.main.sam.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.mivilor.main.component.BottomNavigateFragment;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.cart.tracker.CartTracker;

public class CartActivity extends MainActivity {

    private Intent mIntent;
    private CartFragment mCartFragment;
    /**
     * 是否从一级页面跳转过来。
     * */
    public boolean isfromOneLevel = true;
    private BottomNavigateFragment bottomFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The bottom fragment is only created for one-level launches, so otherwise bottomFragment
        // stays null and setCartCount does nothing.
        if ("oneLevel".equals(getIntent().getStringExtra("from"))) {
            bottomFragment = new BottomNavigateFragment();
            setBottomFragment(bottomFragment);
        }else {
        	isfromOneLevel = false;
        }

        mIntent = getIntent();

        setContentView(R.layout.res_main_fragment_container);

        // A fresh start adds a new CartFragment; after recreation the fragment manager has already
        // restored it, so only its reference is looked up, which avoids stacking a second copy.
        if (savedInstanceState == null) {
            handleIntent();
        } else {
            mCartFragment = (CartFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    /**
     * 设置底部购物车数量
     * @param cartNum
     */
    
    public void setCartCount(Integer cartNum){
    	if (bottomFragment != null) {
			bottomFragment.updateBottomBarCartNum(cartNum);
		}
    }
    
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is kept so the next onResume reads the from marker from it instead of
        // from the launching intent.
        mIntent = intent;
        setIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        isfromOneLevel = true;
    }

    /**
     * 页面导航跟踪
     */
    @Override
    public void onResume() {
        /**
         * 购物车页面导航跟踪
         */ 
        CartTracker.trackCartPage();
        
        // A null intent counts as not one-level, so the bottom bar is hidden even if onCreate
        // attached it.
        if (mIntent == null || !"oneLevel".equals(mIntent.getStringExtra("from"))) {
        	isfromOneLevel = false;
        	findViewById(R.id.bottom_stub).setVisibility(View.GONE);//隐藏底部导航栏。
        }
        
        super.onResume();
    }

    @Override
    public void handleIntent() {
        initViews();
    }

    @Override
    public void initViews() {
        mCartFragment = new CartFragment();
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.fragment_container, mCartFragment)
                                   .commit();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null) {
            // Only a focused EditText triggers this; the event is still passed on below, so the
            // touch is handled as usual.
            if(v instanceof EditText) {
                UiUtil.hideInputMethod(v);//隐藏键盘
                ViewParent vp = v.getParent();
                //让有焦点的view失去焦点
                if (vp != null) {
                    ((View) vp).setFocusable(true);
                    ((View) vp).setFocusableInTouchMode(true);
                    ((View) vp).requestFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
