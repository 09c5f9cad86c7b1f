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
 * 设置--帮助中心
 *
 */
public class SupportCenterActivity extends MainActivity {

	/**
	 * Each row field stays null until initViews assigns it from myclub_setting_support_layout.
	 */
	private RelativeLayout newcomer;     //新手指南
	private RelativeLayout delivery;     //配送服务
	private RelativeLayout paypattern;   //支付方式 
	private RelativeLayout aftersale;    //售后服务
	private RelativeLayout vatserve;     //增值税发票服务
	private RelativeLayout helpcenter;   //帮助梯
	private RelativeLayout pricepolicy;   //价格政策
	private RelativeLayout termsusa;   //使用条款
	private RelativeLayout privacypolicy;   //隐私政策

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTitleResId comes before setContentView and setActionBar, the same order every screen
		// in this document follows.
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_support_layout);
		setActionBar();
		initViews();
		// Title and back-button styling run after setActionBar and initViews, on the inherited
		// mTitleName and mLeftOperationTv views.
		mTitleName.setText("帮助中心");
		mTitleName.setTextColor(getResources().getColor(R.color.black));
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable = this.getResources().getDrawable(R.drawable.actionbar_back_blue_icon); 
		// setCompoundDrawables draws a drawable only inside its bounds, so the bounds are set to
		// the icon's minimum size first; without them the back icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
		mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
	}
	
	private void goBackHome(){
		Intent intent = getUrlIntent("sam://home", "login", null);
		startActivity(intent);
	}
	
	@Override
	public void handleIntent() {
		
	}

	@Override
	public void initViews() {
		newcomer=(RelativeLayout) findViewById(R.id.layout_newcomer_giude);
		setOnclickListener(newcomer);
		delivery=(RelativeLayout) findViewById(R.id.layout_delivery_serve);
		setOnclickListener(delivery);
		paypattern=(RelativeLayout) findViewById(R.id.layout_pay_pattern);
		setOnclickListener(paypattern);
		aftersale=(RelativeLayout)findViewById(R.id.layout_after_sale);
		setOnclickListener(aftersale);
		vatserve = (RelativeLayout) findViewById(R.id.layout_vat_serve);
		setOnclickListener(vatserve);
		helpcenter=(RelativeLayout)findViewById(R.id.layout_help_center_stair);
		setOnclickListener(helpcenter);
		pricepolicy = (RelativeLayout) findViewById(R.id.layout_price_policy);
		setOnclickListener(pricepolicy);
		termsusa = (RelativeLayout) findViewById(R.id.layout_terms_for_usage);
		setOnclickListener(termsusa);
		privacypolicy=(RelativeLayout)findViewById(R.id.layout_privacy_policy);
		setOnclickListener(privacypolicy);
	}

	@Override
	public void onClick(View view) {
		// An id matching none of the rows starts nothing here, and in every case the click is then
		// passed on to super.onClick.
		int id=view.getId();
		if(id == R.id.layout_newcomer_giude){
			Intent intent=new Intent(this,NewcomerGiudeActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.layout_delivery_serve){
			Intent intent=new Intent(this,DeliveryServeActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.layout_pay_pattern){
			Intent intent=new Intent(this,PaymentModeActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.layout_after_sale){
			Intent intent=new Intent(this,AftersaleServeActivity.class);
			startActivity(intent);
		}     
		else if(id == R.id.layout_vat_serve){
			Intent intent=new Intent(this,CharacteristicServeActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.layout_help_center_stair){
			Intent intent=new Intent(this,HelpcenterActivity.class);
			startActivity(intent);
		}
		else if(id == R.id.layout_price_policy){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", "价格政策");
			params.put("url", "http://cms.store.example/sale/jCcwwpxxncC");
			Intent intent = getUrlIntent("sam://web",
					"sam://mysettings", params);
			startActivity(intent);
		}
		else if(id == R.id.layout_terms_for_usage){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", "使用条款");
			params.put("url", "http://cms.store.example/sale/ZkHwwpxxTDO");
			Intent intent = getUrlIntent("sam://web",
					"sam://mysettings", params);
			startActivity(intent);
		}
		else if(id==R.id.layout_privacy_policy){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", "隐私政策");
			params.put("url", "http://cms.store.example/sale/izSqqMmmqpS");
			Intent intent = getUrlIntent("sam://web",
					"sam://mysettings", params);
			startActivity(intent);
		}
		super.onClick(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tracking sits in onResume, so it fires each time the screen comes back to the
		// foreground, not only on first creation.
		MyClubTracker.trackSupportCenter();
	}
}
