/*
 * Shows the post-registration screen that asks the user to activate their account by email or, in
 * one case, to bind or buy a membership card. handleIntent copies URL parameters into fields
 * before the action bar and views are set up, because initActionBar and initActions branch on
 * those fields. Activation mail requests go out through sendActivateEmailRequest, and their
 * responses come back through the handler to handleMessage, which shows a toast. writeUT may log
 * the user in from a passed token, open another screen and finish this one.
 */
package com.mivilor.main.sam.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.AppContext;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.bean.UserInfo;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.core.net.request.Request;

import java.util.HashMap;

/**
 * 注册成功激活账户页面
 */
public class RegisterSuccessActivity extends MainActivity {
	private Button btnActivation;
	private Button btnSendEmail;
	private TextView tvChangeEmail;
	/**
	 * 注册邮箱地址
	 */
	private String email;
	/**
	 * These fields are filled from the URL parameters in handleIntent and stay null if a parameter
	 * is absent.
	 */
	private String userId;
	private String state;
	private String from;
	private String ut;
	private TextView tvSuccess;
	private String phoneType;
	private String differ;
	private TextView tvDetailDesc;

	//会员卡布局
	private LinearLayout llVipCard;
	private Button btnBindCard;
	private Button btnBuyCard;
	private TextView tvKnowInfo;
	private LinearLayout llEmail;

	/**
	 * 请求发送激活邮件
	 */
	private static final int REQUEST_SEND_EMAIL = 1;
	/**
	 * Used as both the request code and the expected result code for the modify-email screen.
	 */
	public static final int REQUEST_CODE_MODIFY_EMAIL = 0X10;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setTitleResId(R.layout.action_bar_view);
	       	setContentView(R.layout.login_activity_activate_email);
		// Must run before initActionBar and initActions, which read from, phoneType, differ, email
		// and userId.
		handleIntent();
			initActionBar();
	        initViews();
            initActions();
	}
	private void initActionBar(){
		setActionBar();
		if("sam://login".equalsIgnoreCase(from)) {
			mTitleName.setText("注册成功");
		}else {
			mTitleName.setText("注册成功");
		}
		mLeftOperationTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleGoBack();
			}
		});
	}
	@Override public void initViews() {
		tvSuccess = $(R.id.tv_success);
		tvDetailDesc = $(R.id.tv_detail_desc);

		btnActivation = $(R.id.btn_activation);
		btnSendEmail = $(R.id.btn_send_email);
		tvChangeEmail = $(R.id.tv_change_email_adr);
		llEmail = $(R.id.ll_email);

		llVipCard = $(R.id.ll_vip_card);
		btnBindCard = $(R.id.btn_bind_card);
		btnBuyCard = $(R.id.btn_buy_card);

		tvKnowInfo = $(R.id.tv_know_info);
	}
	private void initActions() {
		setOnclickListener(btnActivation);
		setOnclickListener(btnSendEmail);
		setOnclickListener(tvChangeEmail);
		setOnclickListener(btnBindCard);
		setOnclickListener(btnBuyCard);
		setOnclickListener(tvKnowInfo);
		if ("sam://login".equalsIgnoreCase(from)) {
			tvSuccess.setText("激活邮件已发送");
		}

		//默认显示邮件布局
		llVipCard.setVisibility(View.GONE);
		llEmail.setVisibility(View.VISIBLE);

		// The literal comes first in each equals, so null parameters fall through to the final
		// else. For example, phoneType "0" with differ "2" shows only the card layout and sends no
		// mail. phoneType "0" with differ "1" sends mail, and any other combination behaves the
		// same way.
		if (String.valueOf(0).equals(phoneType) && "2".equals(differ)) {
			//显示会员卡
			llVipCard.setVisibility(View.VISIBLE);
			llEmail.setVisibility(View.GONE);
		} else if(String.valueOf(0).equals(phoneType) && "1".equals(differ)){
			//显示小白金激活
			llEmail.setVisibility(View.VISIBLE);
			llVipCard.setVisibility(View.GONE);
			// The mail is sent and the address text is filled only when both email and userId are
			// non-empty. Otherwise the description keeps its layout text.
			if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(userId)) {
				sendActivateEmailRequest(email, userId);
				String tvDetailDescString = "我们已向" + email + "发送了一封激活邮件，请点击邮件中的链接激活您的账户";
				tvDetailDesc.setText(tvDetailDescString);
			}
		} else {
			llEmail.setVisibility(View.VISIBLE);
			llVipCard.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(userId)) {
				sendActivateEmailRequest(email, userId);
				String tvDetailDescString = "我们已向" + email + "发送了一封激活邮件，请点击邮件中的链接激活您的账户";
				tvDetailDesc.setText(tvDetailDescString);
			}
		}
		// Runs after the mail request has been queued, so a token login can still finish this
		// screen right after the request is sent.
		writeUT();
	}
	@Override public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_activation) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri CONTENT_URI_BROWSERS = Uri.parse("about:blank");
			intent.setData(CONTENT_URI_BROWSERS);
			startActivity(intent);
		} else if (id == R.id.btn_send_email) {
			// Resend uses the same guard as the automatic send, so the button does nothing without
			// an email and userId.
			if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(userId)) {
				sendActivateEmailRequest(email, userId);
			}
		} else if (id == R.id.tv_change_email_adr) {
			Intent intent = new Intent(this, ModifyEmailActivity.class);
			// Passes the current state and email to the modify screen. Its result comes back in
			// onActivityResult.
			intent.putExtra("state", state);
			intent.putExtra("email", email);
			startActivityForResult(intent, REQUEST_CODE_MODIFY_EMAIL);
		} else if (id == R.id.btn_bind_card) {
			//绑定会员卡
			Intent bindCardIntent = getUrlIntent("sam://bindcard", "sam://activateuseremail", null);
			startActivity(bindCardIntent);
		} else if (id == R.id.btn_buy_card) {
			//买会员卡
			Intent memberShipIntent = getUrlIntent("sam://buymembership", "sam://activateuseremail", null);
			startActivity(memberShipIntent);
		} else if (id == R.id.tv_know_info) {
			//了解商城
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("title", "了解商城");
			params.put("url", "http://cms.shop.example/sale/zIzXXbDXbTS");
			Intent urlIntent = getUrlIntent("sam://web", "sam://activateuseremail", params);
			startActivity(urlIntent);
		}
	}
	@Override public void handleMessage(Message msg) {
		switch (msg.what) {
			case REQUEST_SEND_EMAIL:
				// The success toast appears only for a non-null result with isOKHasData true and
				// data true. The return skips the failure toast, and every other case falls
				// through to it.
				ResultVO<Boolean> result = (ResultVO<Boolean>) msg.obj;
				if (result != null && result.isOKHasData()) {
					Boolean data = result.getData();
					if (data) {
						UiUtil.showShortToast("邮件发送成功");
						return;
					}
				}
				UiUtil.showShortToast("邮件发送失败");
				break;
		}
	}
	private void sendActivateEmailRequest(String email, String userId) {
		Request request = AppContext.newRequest();
		HashMap<String, Object> map = new HashMap<>();
		// The mail type is fixed at "2" for every activation request.
		map.put("mailtype", "2");
		map.put("email", email);
		map.put("userId", userId);
		request.applyParam("/samservice/passport/sam/sendMail", map, new TypeToken<ResultVO<Boolean>>() {
		}.getType());
		// The response is posted to the handler with what set to REQUEST_SEND_EMAIL, which routes
		// it to handleMessage.
		request.setCallBack(handler, REQUEST_SEND_EMAIL);
		request.execute();
	}
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must equal 0x10 (16), so a cancelled or differently coded return leaves the
		// screen unchanged.
		if (requestCode == REQUEST_CODE_MODIFY_EMAIL && resultCode == REQUEST_CODE_MODIFY_EMAIL) {
			mTitleName.setText("修改成功");
			tvSuccess.setText("修改成功");
			// Hiding the link allows only one address change per instance of this screen.
			tvChangeEmail.setVisibility(View.GONE);
			if (data != null) {
				// The new address replaces email, so later resends go to it.
				email = data.getStringExtra("new_email");
				sendActivateEmailRequest(email, userId);
				String tvDetailDescString = "我们已向" + email + "发送了一封激活邮件，请点击邮件中的链接激活您的账户";
				tvDetailDesc.setText(tvDetailDescString);
			}
		}
	}
	@Override public void handleIntent() {
		// If getUrlParam returns null, every field keeps its previous value. After onNewIntent
		// this can leave values from the earlier intent.
		HashMap<String, String> map = getUrlParam();
		if (map != null) {
			email = map.get("email");
			userId = map.get("userId");
			state = map.get("state");
			from = map.get("from");
			ut = map.get("ut");
			phoneType = map.get("phoneType");
			differ = map.get("differ");

			// Only the presence of ut is logged, never its value.
			Lg.d("email:" + email, "userId:" + userId, "hasUt:" + !TextUtils.isEmpty(ut), "from:" + from,
				"state:" + state);
		}
	}
	@Override public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getUrlParam in handleIntent reads the new one.
		setIntent(intent);
		handleIntent();
		writeUT();
	}
	@Override public void onBackPressed() {
		handleGoBack();
	}
	/**
	 * Back goes to the profile screen for a logged-in user and to login otherwise. finish removes
	 * this screen from the stack.
	 */
	private void handleGoBack() {
		Intent intent;
		if (UserInfo.isLogin()) {
			intent = getUrlIntent("sam://myinfo", "sam://activateuseremail", null);
		} else {
			intent = getUrlIntent("sam://login", "sam://activateuseremail", null);
		}
		startActivity(intent);
		finish();
	}
	private void writeUT() {
		Lg.d("writeUT", "isLogin:" + UserInfo.isLogin(), "hasUt:" + !TextUtils.isEmpty(ut));
		// Acts only when a token was passed and no user is logged in. It stores the token,
		// broadcasts the login event, opens the club card guide and finishes. If a user is already
		// logged in, the token is ignored.
		if (!TextUtils.isEmpty(ut)) {
			if (!UserInfo.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putString("userToken", ut);
				bundle.putString("loginType", "sam");
				AppContext.updateToken(bundle);
				AppContext.sendLocalEvent("com.mivilor.main.event.EVENT_LOGIN", bundle);
				Intent memberShipIntent =
					getUrlIntent("sam://myclubcardguide", "sam://activateuseremail", null);
				startActivityForResult(memberShipIntent, 0);
				finish();
			}
		}
	}
}
