package com.mivilor.main.sam.myclub.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mivilor.main.component.fragment.AbstractFragment;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.fragment.OnlineOrderFragment;
import com.mivilor.main.sam.myclub.fragment.StoreOrderFragment;
import com.mivilor.main.sam.myclub.view.OrderTab;
import com.mivilor.main.sam.tracker.MyClubTracker;

import java.util.HashMap;

public class OrderActivity extends MainActivity {

	private int orderStatus;

	private TextView tvLeftOperation;

	private AbstractFragment[] fragment;
	private OrderTab orderTab;

	public OrderActivity() {
		// 0 is the order type used when the URL carries no orderType parameter.
		orderStatus = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleResId(R.layout.myclub_action_bar_view_order);
		setContentView(R.layout.myclub_order_activity);

		// When not logged in, none of the setup runs, so fragment and orderTab stay null and the
		// activity finishes right after starting the login screen.
		if (!UserInfo.isLogin()) {
			Intent intent = getUrlIntent("sam://login", "OrderActivity", null);
			startActivity(intent);
			finish();
		} else {
			setActionBar();
			// handleIntent must precede initActions, which reads orderStatus, and initViews must
			// too, since it creates the fragment array and tab view initActions uses.
			handleIntent();
			initViews();
			initActions();
		}

	}

	/**
	 * 隐藏系统ActionBar，左操作按钮关闭页面
	 */
	@Override
	public void setActionBar() {
		getSupportActionBar().hide();
		tvLeftOperation = $(R.id.left_operation_tv);
		tvLeftOperation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		fragment = new AbstractFragment[2];
		fragment[0] = new OnlineOrderFragment();
		fragment[1] = new StoreOrderFragment();
		orderTab = $(R.id.order_tab);
	}

	private void initActions() {

		Bundle data = new Bundle();
		// Both fragments share this one Bundle, so each sees the same orderType.
		data.putInt("orderType", orderStatus);
		fragment[0].setArguments(data);
		fragment[1].setArguments(data);

		getSupportFragmentManager() //
				.beginTransaction() //
				.add(R.id.fragment_container, fragment[0]) //
				.add(R.id.fragment_container, fragment[1]) //
				.commit();

		orderTab.setOnTabChangeListener(new OrderTab.OnTabChangeListener() {
			@Override
			public void onTabSelected(int index) {
				selectFragment(index);
			}

			@Override
			public void onTabUnselected(int index) {

			}
		});

		// Example: orderType 5 selects tab 1; 0 or any other value selects tab 0.
		selectOrderTab(orderStatus);
	}

	private void selectOrderTab(int orderTabIndex) {
		switch (orderTabIndex) {
		case 0:
			orderTab.selectTab(0);
			break;
		case 5:
			orderTab.selectTab(1);
			break;
		default:
			orderTab.selectTab(0);
		}
	}

	private void selectFragment(int fragmentIndex) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Shows only the fragment at fragmentIndex and hides the rest in one commit: index 1 shows
		// StoreOrderFragment and hides OnlineOrderFragment, and an index outside 0..1 hides both.
		for (int i = 0; i < fragment.length; i++)
			if (i == fragmentIndex) {
				ft.show(fragment[i]);
			} else {
				ft.hide(fragment[i]);
			}
		ft.commit();
	}

	@Override
	public void handleIntent() {
		HashMap<String, String> param = getUrlParam();
		if (param != null) {
			String orderTypeStr = param.get("orderType");
			// A non-integer value makes Integer.valueOf throw NumberFormatException; a missing map
			// or key leaves orderStatus at 0.
			if (orderTypeStr != null)
				orderStatus = Integer.valueOf(orderTypeStr);
		}
	}

	@Override
	public void onResume() {
		MyClubTracker.trackMyOrderPage();
		super.onResume();
	}
}
