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
 * 新手指南界面
 */
public class NewcomerGiudeActivity extends MainActivity {
	/**
	 * Each row is registered in initViews and told apart in onClick by its view id, not by these
	 * fields.
	 */
	private RelativeLayout membership,   // 会籍详情
						   shoppingprocess, // 购物流程
						   shoppingtool,   //快购工具
						   coupons,        //使用优惠券
						   comment;        //商品评论
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_support_giude_layout);
		setActionBar();
		// Runs before the title is set; mTitleName and mLeftOperationTv come from the action bar
		// set up just above.
		initViews();
		mTitleName.setText("新手指南");
		mTitleName.setTextColor(getResources().getColor(R.color.black));
		mLeftOperationTv.setTextColor(getResources().getColor(R.color.blue_007AC5));
		Drawable drawable1= getResources().getDrawable(R.drawable.actionbar_back_blue_icon);
		// Bounds are set to the minimum size because setCompoundDrawables draws with the
		// drawable's own bounds.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable1, null, null, null);
	}

	@Override
	public void handleIntent() {
	}
	
	private void goBackHome() {
		Intent intent = this.getUrlIntent("sam://home", "login", null);
		startActivity(intent);
	}

	@Override
	public void initViews() {
		membership = (RelativeLayout) findViewById(R.id.layout_membership_details);
		// Clicks on each registered row reach onClick below.
		setOnclickListener(membership);
		
		shoppingprocess = (RelativeLayout) findViewById(R.id.layout_shopping_process);
		setOnclickListener(shoppingprocess);
		
		shoppingtool = (RelativeLayout) findViewById(R.id.layout_shopping_tool);
		setOnclickListener(shoppingtool);
		
		coupons = (RelativeLayout) findViewById(R.id.layout_coupons);
		setOnclickListener(coupons);
		
		comment = (RelativeLayout) findViewById(R.id.layout_comment_giude);
		setOnclickListener(comment);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent;
		if (id == R.id.layout_membership_details) {
			// Every branch builds a new map holding only the page title and its URL, the extras
			// the web route receives.
			HashMap<String, String> extra = new HashMap<String, String>();
			extra.put("title", "会籍介绍");
			extra.put("url", "http://cms.shop.example/sale/zIzXXbDXbTS");
			intent = this.getUrlIntent("sam://web", "sam://mysettings", extra);
			startActivity(intent);
		} else if (id == R.id.layout_shopping_process) {
			HashMap<String, String> extra = new HashMap<String, String>();
			extra.put("title", "购物流程");
			extra.put("url", "http://cms.shop.example/sale/BDLPjjAjjOB");
			intent = this.getUrlIntent("sam://web", "sam://mysettings", extra);
			startActivity(intent);
		} else if (id == R.id.layout_shopping_tool) {
			HashMap<String, String> extra = new HashMap<String, String>();
			extra.put("title", "快购工具");
			extra.put("url", "http://cms.shop.example/sale/vqvweeNeTAr");
			intent = this.getUrlIntent("sam://web", "sam://mysettings", extra);
			startActivity(intent);
		} else if (id == R.id.layout_coupons) {
			HashMap<String, String> extra = new HashMap<String, String>();
			extra.put("title", "使用优惠券");
			extra.put("url", "http://cms.shop.example/sale/BDBqttztqDO");
			intent = this.getUrlIntent("sam://web", "sam://mysettings", extra);
			startActivity(intent);
		} else if (id == R.id.layout_comment_giude) {
			HashMap<String, String> extra = new HashMap<String, String>();
			extra.put("title", "商品评论指南");
			extra.put("url", "http://cms.shop.example/sale/vqtqttztfxr");
			intent = this.getUrlIntent("sam://web", "sam://mysettings", extra);
			startActivity(intent);
		}
	}
}
