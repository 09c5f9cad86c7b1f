package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;

import java.util.HashMap;

/**
 * 设置--了解山姆
 *
 */
public class UnderstandSamActivity extends MainActivity {

	private RelativeLayout introducesam; // 山姆介绍
	private RelativeLayout offlinesam;  // 线下门店
	private RelativeLayout contractdeal; // 签约经销商

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_understandsam_layout);
		setActionBar();
		initViews();
		mTitleName.setText("了解山姆");
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable = this.getResources().getDrawable(R.drawable.actionbar_back_blue_icon); 
		// Bounds must be set before setCompoundDrawables, which draws only inside them; the icon's
		// minimum size is used.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
		mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);

	}

	private void goBackHome() {
		Intent intent = getUrlIntent("sam://home", "login", null);
		startActivity(intent);
	}

	@Override
	public void handleIntent() {

	}

	@Override
	public void initViews() {
		introducesam = (RelativeLayout) findViewById(R.id.layout_introduce_sam);
		setOnclickListener(introducesam);
		offlinesam = (RelativeLayout) findViewById(R.id.layout_offline_sam);
		setOnclickListener(offlinesam);
		contractdeal = (RelativeLayout) findViewById(R.id.layout_contract_dealer);
		setOnclickListener(contractdeal);
	}

	@Override
	public void onClick(View view) {
		// Only two row ids are matched here; a click on any other view falls through without
		// starting anything.
		int id = view.getId();
		if (id == R.id.layout_introduce_sam) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", "山姆介绍");
			params.put("url", "http://cms.store.example/sale/lAtcciguutr");
			Intent intent = getUrlIntent("sam://web",
					"sam://mysettings", params);
			startActivity(intent);
		} else if (id == R.id.layout_offline_sam) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", "线下门店");
			params.put("url", "http://cms.store.example/sale/ZkkXXBbFbyO");
			Intent intent = getUrlIntent("sam://web",
					"sam://mysettings", params);
			startActivity(intent);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just on first creation.
		MyClubTracker.trackUnderstandSam();
	}
}
