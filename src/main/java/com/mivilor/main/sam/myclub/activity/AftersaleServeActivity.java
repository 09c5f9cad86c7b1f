package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;

import java.util.HashMap;
import java.util.Map;

public class AftersaleServeActivity extends MainActivity {
	private RelativeLayout exPurchase;
	private RelativeLayout install;
	private RelativeLayout exWarranties;
	private RelativeLayout recallprod;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_aftersale_serve_layout);
		setActionBar();
		// initViews must run after setContentView so findViewById can find the four rows.
		initViews();

		mTitleName.setText("售后服务");
		mTitleName.setTextColor(getResources().getColor(R.color.black));

		// The back action is tinted blue and gets an icon; bounds are set first because
		// setCompoundDrawables does not size the drawable itself.
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable = getResources()
				.getDrawable(R.drawable.actionbar_back_blue_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);

	}

	@Override
	public void handleIntent() {
	}

	@Override
	public void initViews() {
		// Each row's id must match one of the branches in onClick, or taps on it do nothing.
		exPurchase = (RelativeLayout) findViewById(R.id.layout_exchange_purchase_serve);
		setOnclickListener(exPurchase);
		install = (RelativeLayout) findViewById(R.id.layout_install_service);
		setOnclickListener(install);
		exWarranties = (RelativeLayout) findViewById(R.id.layout_extended_warranties_service);
		setOnclickListener(exWarranties);
		recallprod = (RelativeLayout) findViewById(R.id.layout_recall_product);
		setOnclickListener(recallprod);
	}

	@Override
	public void onClick(View v) {
		// A view with none of the four ids falls through and starts nothing.
		int viewId = v.getId();
		if (viewId == R.id.layout_exchange_purchase_serve) {
			// The map carries two keys, "title" set to the row's label and "url" for the page; all
			// four branches pass the same two route strings and differ only in these values.
			HashMap<String, String> exPurMap = new HashMap<>();
            exPurMap.put("title", "退换货服务");
            exPurMap.put("url", "http://cms.store.example/sale/pSTweeNenpM");
            Intent exPurWeb = getUrlIntent("sam://web", "sam://mysettings", exPurMap);
            startActivity(exPurWeb);
		} else if (viewId == R.id.layout_extended_warranties_service) {
			HashMap<String, String> exWarMap = new HashMap<>();
            exWarMap.put("title", "延保服务");
            exWarMap.put("url", "http://cms.store.example/sale/jQRqqmtJfsC");
            Intent exWarWeb = getUrlIntent("sam://web", "sam://mysettings", exWarMap);
            startActivity(exWarWeb);
		} else if (viewId == R.id.layout_install_service) {
			HashMap<String, String> installMap = new HashMap<>();
            installMap.put("title", "安装及维修");
            installMap.put("url", "http://cms.store.example/sale/ZDBPPGjovDO");
            Intent installWeb = getUrlIntent("sam://web", "sam://mysettings", installMap);
            startActivity(installWeb);
		} else if (viewId == R.id.layout_recall_product) {
			HashMap<String, String> recallprodMap = new HashMap<>();
            recallprodMap.put("title", "召回商品");
            recallprodMap.put("url", "http://cms.store.example/sale/lqvccgHQIfr");
            Intent recallprodWeb = getUrlIntent("sam://web", "sam://mysettings", recallprodMap);
            startActivity(recallprodWeb);
		}
	}
}
