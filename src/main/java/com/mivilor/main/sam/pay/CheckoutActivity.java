/*
 * Shows one CheckoutFragment in a full-screen container with the action bar hidden, and passes
 * every key press to it.
 */
package com.mivilor.main.sam.pay;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mivilor.main.core.app.MainActivity;

public class CheckoutActivity extends MainActivity {
    private CheckoutFragment checkoutFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_main_fragment_container);
        actionBar.hide();
        // On a fresh start the fragment is created; after recreation the fragment manager has
        // already restored it, so only the field is re-bound.
        if( savedInstanceState == null )
            handleIntent();
        else
            checkoutFragment = (CheckoutFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public void initViews() {
        checkoutFragment = new CheckoutFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, checkoutFragment).commit();
    }

    @Override
    public void handleIntent() {
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment alone decides whether the key is consumed, because the activity's default
        // key handling is never called.
        return checkoutFragment.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
