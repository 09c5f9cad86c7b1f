/*
 * Shows the membership guide with three actions: binding an existing card, buying a membership,
 * and opening the membership introduction web page. The "from" URL parameter and the memberVo and
 * userVo extras are read once in initViews, and the two objects are passed unchanged to the
 * purchase screen. Both the action-bar back control and the system back key go through
 * handleGoBack, which picks the next screen from "from".
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.vo.MemberVo;
import com.mivilor.main.sam.myclub.vo.UserVo;

import java.util.HashMap;

/**
 * 会籍说明界面
 * 
 */
public class MyClubCardGuideActivity extends MainActivity {
	private Button mBindCardBtn;
	private Button mBuyMembership;
	private TextView mCardGuide;

	private String from;
	private MemberVo memberVo;
	private UserVo userVo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyClubTracker.trackMyClubCardGuide();
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.myclub_card_guide_activity);
		setActionBar();
		mTitleName.setText(R.string.myclub_card);
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				handleGoBack();
			}
		});
		initViews();
	}

	@Override
	public void initViews() {
		// The intent is read before the views, so from, memberVo and userVo are set before any
		// click can be handled.
		handleIntent();
		mBindCardBtn = (Button) findViewById(R.id.myclub_card_guide_bind_btn);
		mBuyMembership = (Button) findViewById(R.id.myclub_card_guide_buy_membership_btn);
		mCardGuide = (TextView) findViewById(R.id.myclub_card_guide_question_mark_txt);
		// Each view is handed to the base-class listener helper; onClick below branches on these
		// same ids.
		setOnclickListener(mBindCardBtn);
		setOnclickListener(mBuyMembership);
		setOnclickListener(mCardGuide);
	}

	@Override
	public void handleIntent() {
		from = getUrlParam().get("from");
		// Either extra may be absent, in which case null is forwarded to the purchase screen.
		memberVo = (MemberVo) getIntent().getSerializableExtra("memberVo");
		userVo = (UserVo) getIntent().getSerializableExtra("userVo");
	}
	
	/**
	 * Coming from email activation opens my info, and coming from the club card route starts
	 * MyClubActivity. Every path, including an empty or unknown "from", reaches the final finish,
	 * so this screen always closes.
	 */
	private void handleGoBack() {
		if (!TextUtils.isEmpty(from)) {
			if (from.equals("sam://activateuseremail")) {
				Intent intent = getUrlIntent("sam://myinfo", "sam://activateuseremail", null);
				startActivity(intent);
			}
			if(from.equals("sam://myclubcard")){
				finish();
				Intent intent = new Intent(this, MyClubActivity.class);
				startActivity(intent);
			}
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.myclub_card_guide_bind_btn) {
			// Each branch records its tracking point before launching its screen.
			MyClubTracker.point_membership_entrance_binding();
			Intent intent = new Intent(this,BindCardActivity.class);
			startActivity(intent);
		} else if (viewId == R.id.myclub_card_guide_buy_membership_btn) {
			MyClubTracker.point_membership_entrance_purchase();
			Intent intent = new Intent(this,BuyMemberShipActivity.class);
			intent.putExtra("memberVo", memberVo);
			intent.putExtra("userVo", userVo);
			startActivity(intent);
		}else if (viewId == R.id.myclub_card_guide_question_mark_txt) {
			MyClubTracker.point_membership_entrance_aboutsam();
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("url", "http://cms.shop.example/sale/zIzXXbDXbTS");
			params.put("title", "会籍介绍");
			Intent intent = getUrlIntent("sam://web", "myclubcardguid", params);
			startActivity(intent);
		}
		// The base class still receives every click after the branch, whether or not an id
		// matched.
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		handleGoBack();
	}
}
