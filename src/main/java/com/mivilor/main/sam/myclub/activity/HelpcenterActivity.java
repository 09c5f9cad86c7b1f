package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;

import java.util.HashMap;

public class HelpcenterActivity extends MainActivity {

	private RelativeLayout contactus;
	private RelativeLayout commonproblem;
	private RelativeLayout deliveryquery;
	private RelativeLayout forgetpwd;
	private RelativeLayout licensecirculate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_help_center_layout);
		setActionBar();

		initViews();
		mTitleName.setText("帮助中心");
		mTitleName.setTextColor(getResources().getColor(R.color.black));
		mLeftOperationTv.setTextColor(getResources().getColor(
				R.color.blue_007AC5));
		Drawable backIcon = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		// Bounds from the drawable's minimum size are set because setCompoundDrawables does not
		// draw a drawable whose bounds are unset.
		backIcon.setBounds(0, 0, backIcon.getMinimumWidth(),
				backIcon.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(backIcon, null, null, null);

	}

	@Override
	public void handleIntent() {

	}

	@Override
	public void initViews() {

		// Each row is registered with setOnclickListener so its taps arrive in onClick, where only
		// the view id tells them apart.
		contactus = (RelativeLayout) findViewById(R.id.layout_contact_us);
		setOnclickListener(contactus);

		commonproblem = (RelativeLayout) findViewById(R.id.layout_common_problem);
		setOnclickListener(commonproblem);

		deliveryquery = (RelativeLayout) findViewById(R.id.layout_delivery_query);
		setOnclickListener(deliveryquery);

		forgetpwd = (RelativeLayout) findViewById(R.id.layout_forget_pwd);
		setOnclickListener(forgetpwd);

		licensecirculate = (RelativeLayout) findViewById(R.id.layout_license_circulate);
		setOnclickListener(licensecirculate);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// Each branch builds its own map with "title" and "url"; an id outside the five rows
		// starts nothing.
		if (viewId == R.id.layout_contact_us) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", "联系我们");
			params.put("url","http://cms.store.example/sale/jsuwwxRSTCC");
			Intent intent = getUrlIntent("sam://web",
					"sam://mysettings", params);
			startActivity(intent);
		} else if (viewId == R.id.layout_common_problem) {
			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("title", "常用问题");
			params1.put("url","http://cms.store.example/sale/ZDOccgHQuBO");
			Intent intent1 = getUrlIntent("sam://web",
					"sam://mysettings", params1);
			startActivity(intent1);

		} else if (viewId == R.id.layout_delivery_query) {
			HashMap<String, String> params2 = new HashMap<String, String>();
			params2.put("title", "配送查询");
			params2.put("url","http://cms.store.example/sale/dAxqqMqCftr");
			Intent intent2 = getUrlIntent("sam://web",
					"sam://mysettings", params2);
			startActivity(intent2);

		} else if (viewId == R.id.layout_forget_pwd) {
			HashMap<String, String> params3 = new HashMap<String, String>();
			params3.put("title", "忘记密码");
			// Unlike the other four pages, the password row points at an HTTPS page on a separate
			// host, yet it opens in the same web screen with the same return target.
			params3.put("url","https://security.store.example/customer/find_pwd_input.do");
			Intent intent3 = getUrlIntent("sam://web",
					"sam://mysettings", params3);
			startActivity(intent3);

		} else if (viewId == R.id.layout_license_circulate) {
			HashMap<String, String> params4 = new HashMap<String, String>();
			params4.put("title", "营业执照和食品流通");
			params4.put("url","http://cms.store.example/sale/zMMcEQirIGM");
			Intent intent4 = getUrlIntent("sam://web",
					"sam://mysettings", params4);
			startActivity(intent4);

		}
	}
}
