package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;

import java.util.HashMap;

public class DeliveryServeActivity extends MainActivity {

	
	private RelativeLayout freightpolicy;
	private RelativeLayout scopetime;
	private RelativeLayout specialorder;
	private RelativeLayout examinesign;

	private void goBackHome() {
		Intent intent = getUrlIntent("sam://home","login", null);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_delivery_serve_layout);
		setActionBar();

		initViews();

		mTitleName.setText("配送服务");
		mTitleName.setTextColor(getResources().getColor(R.color.black));
		mLeftOperationTv.setTextColor(getResources().getColor(
				R.color.blue_007AC5));
		Drawable backIcon = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		// The back icon needs explicit bounds from its minimum size because setCompoundDrawables
		// draws nothing for a drawable whose bounds are unset.
		backIcon.setBounds(0, 0, backIcon.getMinimumWidth(),
				backIcon.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(backIcon, null, null, null);

	}

	/**
	 * Reads nothing, so the screen looks the same whatever Intent started it.
	 */
	@Override
	public void handleIntent() {
		
	}

	@Override
	public void initViews() {

		// Each row is found by id and handed to setOnclickListener so its taps reach onClick,
		// which tells the rows apart only by view id.
		freightpolicy = (RelativeLayout) findViewById(R.id.layout_freight_policy);
		setOnclickListener(freightpolicy);

		scopetime = (RelativeLayout) findViewById(R.id.layout_scope_time);
		setOnclickListener(scopetime);

		specialorder = (RelativeLayout) findViewById(R.id.layout_special_order);
		setOnclickListener(specialorder);

		examinesign = (RelativeLayout) findViewById(R.id.layout_examine_sign);
		setOnclickListener(examinesign);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// Each branch builds a fresh map holding just "title" and "url"; a view id matching none
		// of the four rows starts nothing.
		if (viewId == R.id.layout_freight_policy) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("title", "运费政策");
				params.put("url","http://cms.store.example/sale/iSTPPGjKvSM");
				Intent intent = getUrlIntent("sam://web",
					"sam://mysettings", params);
				startActivity(intent);
		} else if (viewId == R.id.layout_scope_time) {
			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("title", "配送范围及时间");
			params1.put("url", "http://cms.store.example/sale/lxfccgHrIfr");
			Intent intent1 = getUrlIntent("sam://web",
					"sam://mysettings", params1);
			startActivity(intent1);

		} else if (viewId == R.id.layout_special_order) {
			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("title", "特殊订单配送");
			params2.put("url", "http://cms.store.example/sale/iIpccgHrupS");
			Intent intent2 = getUrlIntent("sam://web",
					"sam://mysettings", params2);
			startActivity(intent2);

		} else if (viewId == R.id.layout_examine_sign) {
			HashMap<String, String> params3 = new HashMap<String, String>();
			params3.put("title", "验货和签收");
			params3.put("url", "http://cms.store.example/sale/ZDBXXbsWBLB");
			Intent intent3 = getUrlIntent("sam://web",
					"sam://mysettings", params3);
			startActivity(intent3);
		}

	}
}
