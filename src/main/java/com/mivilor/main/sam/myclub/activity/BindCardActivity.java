/*
 * Binds a club membership card to the user by card number and join date. When CardInputEditText
 * reports complete input, the bind button and date row are enabled. Losing focus on a full number,
 * or tapping the date row, sends a check request, and message 102 either unlocks the form or marks
 * the number as already bound. After a passing check started from the date row, DateWheelActivity
 * opens and its result fills the date text. The bind button sends number and date, and message 103
 * either opens MyClubCardActivity or shows an error.
 */
package com.mivilor.main.sam.myclub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivilor.main.component.activity.DateWheelActivity;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.MyClubServiceUtil;
import com.mivilor.main.sam.myclub.view.CardInputEditText;
import com.mivilor.main.sam.myclub.vo.BindVo;

/**
 * 绑卡操作
 */
public class BindCardActivity extends MainActivity implements
		View.OnFocusChangeListener, CardInputEditText.OnCardCompleteInputListener {
	private LinearLayout mBindCardDataLayout;

	private TextView mBindCardDataTv;

	private Button mBindcardBtn;

	/**
	 * Set by a tap on the date row so that the 102 reply opens the date picker and the focus-loss
	 * check is skipped; cleared once the picker opens.
	 */
	private boolean isDateBtn;

	private CardInputEditText mBindCardMemberIdEt;

	private TextView myclubCardBindHave;

	private LinearLayout llBindedTips;

	private LinearLayout myclubCardBindRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyClubTracker.trackMembershipbinding();
		setTitleResId(R.layout.action_bar_view);
		setContentView(R.layout.bind_card_activity);
		setActionBar();
		mTitleName.setText(R.string.myclub_card_bind_title);

		// setCompoundDrawables needs bounds on the drawable, so the icon's minimum size is set
		// first.
		Drawable drawable = getResources().getDrawable(
				R.drawable.actionbar_back_blue_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		mLeftOperationTv.setCompoundDrawables(drawable, null, null, null);
		initViews();
	}

	@Override
	public void initViews() {
		mBindCardMemberIdEt = (CardInputEditText) findViewById(R.id.myclub_card_bind_member_id_et);
		mBindCardDataTv = (TextView) findViewById(R.id.myclub_card_bind_member_join_data_et);
		mBindCardDataLayout = (LinearLayout) findViewById(R.id.myclub_card_bind_data_layout);
		myclubCardBindHave = (TextView) findViewById(R.id.myclub_card_bind_have);
		llBindedTips = (LinearLayout) findViewById(R.id.ll_binded_tips);
		myclubCardBindRoot = (LinearLayout) findViewById(R.id.myclub_card_bind_root);
		// Stays disabled until the number is complete or passes the check.
		mBindCardDataLayout.setEnabled(false);
		setOnclickListener(mBindCardDataLayout);

		mBindCardMemberIdEt
				.setOnCardCompleteInputListener(this);
		mBindCardMemberIdEt
				.setOnFocusChangeListener(this);

		mBindcardBtn = (Button) findViewById(R.id.myclub_card_bind_btn);
		setOnclickListener(mBindcardBtn);
		setOnclickListener(myclubCardBindRoot);
	}

	@Override
	public void handleIntent() {

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			case 102:
				ResultVO<Integer> resultVO = (ResultVO<Integer>) msg.obj;
				if (resultVO.isOKHasData()) {
					// Data 0 means the number is not yet bound; any other value shows the
					// already-bound tip and disables the date row and bind button.
					if (resultVO.getData() == 0) {
						llBindedTips.setVisibility(View.INVISIBLE);
						mBindCardDataLayout.setEnabled(true);
						mBindcardBtn.setEnabled(true);
						if (isDateBtn) {
							DateWheelActivity.show(BindCardActivity.this, 10001);// 去选择日期
							isDateBtn = false;
						}
					} else {
						myclubCardBindHave.setText(R.string.myclub_card_bind_have);// 卡号已被绑定
						llBindedTips.setVisibility(View.VISIBLE);
						mBindCardDataLayout.setEnabled(false);
						mBindcardBtn.setEnabled(false);
					}
				}
				break;
			case 103:
				ResultVO<BindVo> resultBindVO = (ResultVO<BindVo>) msg.obj;
				cancelProgress();
				String errorTips = getString(R.string.myclub_card_bind_failure_tip);
				if (resultBindVO.isOKHasData()) {
					BindVo resultData = resultBindVO.getData();
					// A server message, when present, replaces the default failure text; a reply
					// without data uses the default.
					if (!TextUtils.isEmpty(resultBindVO.getRtn_msg())) {
						errorTips = resultBindVO.getRtn_msg();
					}
					// Binding succeeds only when rtn_code is "0" and the result is 0.
					if ("0".equals(resultBindVO.getRtn_code())
							&& resultData.getResult() == 0) {
						finish();
						Intent intent = new Intent(this,
								MyClubCardActivity.class);
						intent.putExtra("flag", true);
						startActivity(intent);
					} else {
						Toast.makeText(this, errorTips, Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, errorTips, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.myclub_card_bind_data_layout) {// 日期点击事件
			// Set before clearFocus so that the focus-loss handler it triggers does not send a
			// second check.
			isDateBtn = true;
			MyClubServiceUtil.getCheckRequst(handler,
					mBindCardMemberIdEt.getTextWithoutSpace());

			mBindCardMemberIdEt.clearFocus();
		} else if (viewId == R.id.myclub_card_bind_btn) {// 绑定事件
			mBindCardMemberIdEt.clearFocus();
			// Emptiness is tested on the text with spaces, while the request gets it without them.
			if (!TextUtils.isEmpty(mBindCardMemberIdEt.getText())) {
				if (!TextUtils.isEmpty(mBindCardDataTv.getText())) {
					showProgress();
					MyClubServiceUtil.getBindRequst(handler,
							mBindCardMemberIdEt.getTextWithoutSpace(),
							mBindCardDataTv.getText().toString());
				} else {
					Toast.makeText(this,
							R.string.myclub_card_bind_date_empty,
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, R.string.myclub_card_bind_num_empty,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 10001:// 日期选择回调
				if (resultCode == Activity.RESULT_OK) {
					// Missing extras give 0; the parts are joined with hyphens and no zero
					// padding.
					Long specifyYear = data.getLongExtra(
							"specify_year", 0L);
					Long specifyMonth = data.getLongExtra(
							"specify_month", 0L);
					Long specifyDay = data.getLongExtra(
							"specify_day", 0L);
					mBindCardDataTv.setText(specifyYear + "-" + specifyMonth
							+ "-" + specifyDay);
				}
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.myclub_card_bind_member_id_et) {
			if (hasFocus) {
				Log.e("BindCardLog", "edittext获取焦点");
			} else {
				Log.e("BindCardLog", "edittext失去焦点");
				int cardLength = mBindCardMemberIdEt.getText().toString()
						.length();
				// 21 is compared with the length of the text including any spaces.
				if (21 == cardLength) {
					Log.e("BindCardLog", "检查是否被绑定");
					if (!isDateBtn) {
						MyClubServiceUtil.getCheckRequst(handler,
							mBindCardMemberIdEt.getTextWithoutSpace());
					}
				}
				// The keyboard closes whenever the field loses focus, whether or not a check was
				// sent.
				UiUtil.hideInputMethod(mBindCardMemberIdEt);
			}
		}
	}

	@Override
	public void onComplete(boolean hasCompleted) {
		// Incomplete input disables the bind button and date row again.
		mBindcardBtn.setEnabled(hasCompleted);
		mBindCardDataLayout.setEnabled(hasCompleted);
	}
}
