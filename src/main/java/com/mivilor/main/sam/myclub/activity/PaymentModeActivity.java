/*
 * Shows a settings screen with four tappable rows (online payment, cash on delivery, other payment
 * methods and invoice policy), each of which opens a page in the in-app web view. onCreate builds
 * the action bar, wires the rows through initViews, then styles the title and back button. onClick
 * maps the tapped row's id to a title and a page address, puts both into a parameter map and
 * starts an intent from getUrlIntent aimed at the web route, with the settings route as the second
 * argument.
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

public class PaymentModeActivity extends MainActivity {
	private RelativeLayout invoicesystem,onlinepay,arrivepay,otherways;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title layout is set before the content view and action bar are built; the title and
		// back views are styled only after these three calls.
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_setting_payment_mode_layout);
		setActionBar();
		initViews();

		mTitleName.setText("支付方式");
		mTitleName.setTextColor(getResources().getColor(R.color.black));
		mLeftOperationTv.setTextColor(getResources().getColor(
				R.color.blue_007AC5));
		// setBounds is required because setCompoundDrawables draws nothing for a drawable whose
		// bounds are empty; here the bounds come from the drawable's minimum width and height.
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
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
		// Each row is registered through setOnclickListener so that its taps reach onClick below.
		onlinepay = (RelativeLayout) findViewById(R.id.layout_online_pay);
		setOnclickListener(onlinepay);
		arrivepay = (RelativeLayout) findViewById(R.id.layout_arrive_pay);
		setOnclickListener(arrivepay);
		otherways = (RelativeLayout) findViewById(R.id.layout_other_ways_to_pay);
		setOnclickListener(otherways);
		invoicesystem = (RelativeLayout) findViewById(R.id.layout_invoice_system);
		setOnclickListener(invoicesystem);
	}

	@Override
	public void onClick(View v) {

		// The branches differ only in the title and address strings; a click from any view with
		// another id does nothing.
		int viewId = v.getId();
		if (viewId == R.id.layout_online_pay) {
			HashMap<String ,String> requestParams = new HashMap<String ,String>();
			requestParams.put("title", "在线支付");
			requestParams.put("url", "http://cms.store.example/sale/lqvwwxeTnor");
			Intent intent = getUrlIntent("sam://web", "sam://mysettings", requestParams);
			startActivity(intent);
		} else if (viewId == R.id.layout_arrive_pay) {
			HashMap<String ,String> requestParams = new HashMap<String ,String>();
			requestParams.put("title", "货到付款");
			requestParams.put("url", "http://cms.store.example/sale/ZDBqqmtCqZB");
			Intent intent = getUrlIntent("sam://web", "sam://mysettings", requestParams);
			startActivity(intent);
		} else if (viewId == R.id.layout_other_ways_to_pay) {
			HashMap<String ,String> requestParams = new HashMap<String ,String>();
			requestParams.put("title", "其他支付方式");
			requestParams.put("url", "http://cms.store.example/sale/ZDBqqmtCfHO");
			Intent intent = getUrlIntent("sam://web", "sam://mysettings", requestParams);
			startActivity(intent);
		} else if (viewId == R.id.layout_invoice_system) {
			HashMap<String ,String> requestParams = new HashMap<String ,String>();
			requestParams.put("title", "发票制度");
			requestParams.put("url", "http://cms.store.example/sale/ZDBPPGjojwO");
			Intent intent = getUrlIntent("sam://web", "sam://mysettings", requestParams);
			startActivity(intent);
		}
	}

}
