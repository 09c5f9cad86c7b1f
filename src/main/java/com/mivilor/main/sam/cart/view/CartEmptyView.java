/*
 * A placeholder screen for an empty cart. It shows login and register actions or a go-home button
 * depending on login state. getULikes fills an embedded recommendation list from a guess-you-like
 * request. The go-home button opens the home route and closes the hosting activity.
 */
package com.mivilor.main.sam.cart.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.view.CartRecommendView;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;
import com.mivilor.main.core.vo.product.PmsProductVo;
import com.mivilor.main.sam.cart.R;
import com.mivilor.main.sam.cart.tracker.CartTracker;
import com.mivilor.main.sam.cart.view.output.WireLessWithPageResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @title 购物车空状态view
 * 
 */
public class CartEmptyView extends LinearLayout {
	private TextView loginTextView;
	public Button loginButton, registerButton, goHomeBtn;
	public LinearLayout userLayout;

	public CartRecommendView mRecommendView;

	public CartEmptyView(Context context) {
		this(context, null);
	}

	/**
	 * The view is inflated into itself, and its buttons are public so the host can attach login
	 * and register handlers.
	 */
	public CartEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.cart_empty_view, this,
				true);
		loginButton = (Button) findViewById(R.id.cart_login_button);
		registerButton = (Button) findViewById(R.id.cart_register_button);
		userLayout = (LinearLayout) findViewById(R.id.cart_user_layout);
		goHomeBtn = (Button) findViewById(R.id.cart_go_home_btn);
		goHomeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tracks the click, opens the home route and then finishes the activity. The host
				// context must be an Activity, or the cast fails.
				CartTracker.cart_goaround();
				Intent intent = AppContext.getUrlIntent("sam://home", "", null);
				getContext().startActivity(intent);
				((Activity) getContext()).finish();
			}
		});
		mRecommendView = (CartRecommendView) findViewById(R.id.cart_recommend_view);
	}

	/**
	 * Sends a guess-you-like request and shows or hides mRecommendView when the response arrives.
	 */
	public void getULikes() {
		HashMap<String, Object> mapData = new HashMap<String, Object>();
		List<Long> pmIdList = new ArrayList<Long>();
		String pmIdStr = "";
		if (pmIdList != null && pmIdList.size() > 0) {
			int size = pmIdList.size();
			for (int i = 0; i < size; i++) {
				pmIdStr = (TextUtils.isEmpty(pmIdStr) ? "" : (pmIdStr + ",")) + pmIdList.get(i);
			}
		}
		AppContext.newRequest();
		// The request parameters are fixed numeric values, not derived from the current cart
		// contents.
		mapData.put("pageid", 0);
		mapData.put("sectionid", 0);
		mapData.put("siteid", 1);
		mapData.put("channelid", 1);
		mapData.put("merchantid", 1);
		mapData.put("cartids", 2930);
		Request request = AppContext.newRequest();
		// The TypeToken gives the request the generic result type, so msg.obj can be cast to
		// ResultVO<WireLessWithPageResult> in the callback.
		request.applyParam("/samservice/brain/cartGuessUlike", mapData, new TypeToken<ResultVO<WireLessWithPageResult>>() {
		}.getType());
		request.setCallBack(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// A null message object is ignored and the recommendation view keeps its current
				// visibility.
				if (msg.obj != null) {
					ResultVO<WireLessWithPageResult> resultVO = (ResultVO<WireLessWithPageResult>) msg.obj;
					// The list is shown only when the response is OK, carries data and has at
					// least one product. Any other response hides the view.
					if (resultVO != null && resultVO.isOKHasData() && resultVO.getData() != null
							&& resultVO.getData().getResult().size() > 0) {
						List<PmsProductVo> list = resultVO.getData().getResult();
						// 猜你喜欢和空购物车数据设置到同一个view内
						mRecommendView.initViews(list);
						mRecommendView.setVisibility(View.VISIBLE);
					} else {
						mRecommendView.setVisibility(View.GONE);
					}
				}
				// Returns false, so the message is not reported as handled.
				return false;
			}
		});
		request.execute();

	}

	/**
	 * When logged in, the login button becomes INVISIBLE rather than GONE, so it still takes its
	 * space in the layout.
	 */
	public void setLoginViewVisible(boolean isLogin) {
		if (isLogin) {
			loginButton.setVisibility(View.INVISIBLE);
			userLayout.setVisibility(View.GONE);
			goHomeBtn.setVisibility(View.VISIBLE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
			userLayout.setVisibility(View.VISIBLE);
			goHomeBtn.setVisibility(View.GONE);
		}
	}
}
