/*
 * Shows the featured-services screen with a blue back button and two rows, each opening a titled
 * web page through getUrlIntent with the settings route as source.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;

import java.util.HashMap;

/**
 * 我的俱乐部-->特色服务
 */
public class CharacteristicServeActivity extends MainActivity {

    /**
     * Both rows are looked up and registered with setOnclickListener in initViews, so their taps
     * reach onClick.
     */
    private RelativeLayout appreciationserve;
    private RelativeLayout WalMartcard;

    @Override
    public void handleIntent() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResId(R.layout.action_bar_view);
        setContentView(R.layout.myclub_setting_characteristic_serve_layout);
        setActionBar();
        this.initViews();
        mTitleName.setText("特色服务");
        mTitleName.setTextColor(getResources().getColor(R.color.black));
        mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
        Drawable drawable = getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
        // setCompoundDrawables draws the icon only within its bounds, so the bounds are set to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onResume() {
        // onResume and onStop only delegate to the superclass.
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void initViews() {
        appreciationserve = (RelativeLayout) findViewById(R.id.layout_appreciation_serve);
        setOnclickListener(appreciationserve);
        WalMartcard = (RelativeLayout) findViewById(R.id.layout_WalMart_card);
        setOnclickListener(WalMartcard);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each branch passes a page title and url. Any other view id is ignored, and super.onClick
        // is not called here.
        if (viewId == R.id.layout_appreciation_serve) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", "增值服务");
            params.put("url", "http://cms.shop.example/sale/UJEPjjAjvNm");
            Intent intent = getUrlIntent("sam://web", "sam://mysettings", params);
            startActivity(intent);
        } else if (viewId == R.id.layout_WalMart_card) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("title", "沃尔玛信用卡");
            params.put("url", "http://cms.shop.example/sale/uucweeNYnRj");
            Intent intent = getUrlIntent("sam://web", "sam://mysettings", params);
            startActivity(intent);
        }
    }
}
