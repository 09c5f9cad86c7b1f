/*
 * Collects a membership buyer's name, ID document type and number, mobile number, optional
 * referrer and, for mainland numbers, a six-digit SMS code, then sends a registration request and
 * on success opens checkout. Text watchers call canSubmit after each edit to enable or disable the
 * submit button. The SMS button generates a code, stores it with the mobile number in Storage and
 * sends it encrypted; the reply starts a 61-second countdown in handleMessage. Submit compares the
 * typed code and number with the stored pair, and a successful registration reply saves the inputs
 * so that returning from the checkout pages restores them.
 */
package com.mivilor.main.sam.myclub.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilor.main.component.activity.SingleWheelActivity;
import com.mivilor.main.component.dailog.DialogUtil;
import com.mivilor.main.component.dailog.UiUtil;
import com.mivilor.main.core.app.MainActivity;
import com.mivilor.main.core.datastorage.Storage;
import com.mivilor.main.core.net.bean.ResultVO;
import com.mivilor.main.sam.myclub.R;
import com.mivilor.main.sam.myclub.secure.BackAESUtil;
import com.mivilor.main.sam.myclub.tracker.MyClubTracker;
import com.mivilor.main.sam.myclub.util.MyClubServiceUtil;
import com.mivilor.main.sam.myclub.vo.MemberVo;
import com.mivilor.main.sam.myclub.vo.RegistVo;
import com.mivilor.main.sam.myclub.vo.UserVo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 购买会员流程中用户填写个人信息
 */
public class BuyMemberFillUserInfoActivity extends MainActivity {

	private EditText userNameText;
	private TextView identifyTypeText;
	private EditText identifyNumText;
	private EditText mobileText;
	private EditText recommendUserText;
	private EditText etSmsCode;
	private Button submitButton;
	private Button btnSmsCode;
	private MemberVo memberVo;
	private UserVo userVo;
	
	/*手机验证码发送倒计时控制*/
	private SmsCodeCountDownTimer cdTimer;
	/**
	 * Set true after the countdown starts and false in onFinish; CharsWatcher reads it so that
	 * typing a number does not re-enable the SMS button mid-countdown.
	 */
	private boolean isCdTimerRunning;
	class SmsCodeCountDownTimer extends CountDownTimer{

		/**
		 * The button is disabled at construction, before start is called, so btnSmsCode must
		 * already be bound by initViews.
		 */
		public SmsCodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			btnSmsCode.setEnabled(false);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division of the remaining milliseconds: with 61000 ms and a 1000 ms
			// interval, the first tick shows about 60 and later ticks count down.
			String text="重新发送(" + millisUntilFinished / 1000 + ")";
			btnSmsCode.setText(text);
		}

		@Override
		public void onFinish() {
			String phone = mobileText.getText().toString().trim();
			btnSmsCode.setText("重新发送");
			// Only checks that the number is non-empty, not its length, so an incomplete number
			// still re-enables the button here.
			if(!TextUtils.isEmpty(phone)){
				btnSmsCode.setEnabled(true);
			}else{
				btnSmsCode.setEnabled(false);				
			}
			isCdTimerRunning=false;
		}
		 	 
		/**
		 * Cancels ticking and runs onFinish at once, so the label, button state and
		 * isCdTimerRunning are reset immediately.
		 */
		public void stop() {
			this.cancel();
			onFinish();
		}
	}

	private LinearLayout llPhoneType;
	private TextView tvPhoneType;
	private LinearLayout llSmsCode;
	
	/**
	 * A 1-based position in the identify_card_type array, set in onActivityResult; value 1 makes
	 * canSubmit require exactly 18 characters.
	 */
	private int IDENTIFY_TYPE = 1;

	private boolean isFromCheckout = false;
	private static final String USERNAME = "myclub.card.username";
	private static final String IDENTIFYNUM = "myclub.card.identifynum";
	private static final String MOBILE = "myclub.card.mobile";
	private static final String RECOMMENDUSER = "myclub.card.recommenduser";	
	private static final String PHONETYPE = "myclub.card.phonetype";
	private static final String AREA_DESC_CHINA = "+86 中国大陆";
	private static final String AREA_DESC_OTHERS = "非中国大陆";
	/**
	 * The last generated code and the number it was generated for; submit needs both to match the
	 * current input.
	 */
	private static final String SMS_CODE = "myclub.card.sms.code";
	private static final String SMS_MOBILE = "myclub.card.sms.mobile";
	private static final String ORDER_SUBMIT_EVENT = "com.mivilor.main.event.ORDER_SUBMIT";
	
	/**验证码生成用的随机数源*/
	private static final SecureRandom SMS_CODE_RANDOM = new SecureRandom();
	
	/**手机归属地*/
	public static final int PHONE_TYPE_CHINA = 0;
	public static final int PHONE_TYPE_OTHERS  = 1;	
	/**手机归属地-当前值（默认为中国大陆）*/
	private int phoneType = PHONE_TYPE_CHINA;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyClubTracker.trackMembershippurchase();
		setTitleResId(R.layout.action_bar_view);
		this.setContentView(R.layout.membership_fill_info_layout);
		setActionBar();
		mTitleName.setText("填写个人信息");
		// Lets onEvent close this page once an order is submitted.
		this.register(ORDER_SUBMIT_EVENT);
		initViews();
	}

	@Override
	public void initViews() {
		// Must run first because the code below reads userVo and isFromCheckout, which it sets.
		handleIntent();
		userNameText = (EditText) findViewById(R.id.myclub_buy_membership_user_name);
		userNameText.addTextChangedListener(textWatcher);
		
		identifyTypeText = (TextView) findViewById(R.id.myclub_buy_membership_identify_type);
		this.setOnclickListener(identifyTypeText);
		identifyNumText = (EditText) findViewById(R.id.myclub_buy_membership_identify_num);
		identifyNumText.addTextChangedListener(textWatcher);
		
		llPhoneType = (LinearLayout) findViewById(R.id.ll_phone_type);
		setOnclickListener(llPhoneType);
		
		mobileText = ((EditText) findViewById(R.id.et_phone));
		mobileText.addTextChangedListener(textWatcher);
		// The mobile field has two watchers: textWatcher drives the submit button and CharsWatcher
		// drives the SMS button.
		mobileText.addTextChangedListener(new CharsWatcher(mobileText));
		
		tvPhoneType = (TextView) findViewById(R.id.tv_phone_type);
		llSmsCode = (LinearLayout) findViewById(R.id.ll_sms_code);
		etSmsCode = (EditText) findViewById(R.id.et_sms_code);
		etSmsCode.addTextChangedListener(textWatcher);
		btnSmsCode = (Button) findViewById(R.id.btn_sms_code);
		setOnclickListener(btnSmsCode);
		
		recommendUserText = (EditText) findViewById(R.id.myclub_buy_membership_recommend_user);
		submitButton = (Button) findViewById(R.id.myclub_buy_membership_submit_button);
		if (userVo != null) {
			mobileText.setText(userVo.getValidMobilePhoneNum());
		}
		// Runs after the userVo prefill, so when returning from checkout the saved mobile
		// overwrites the account's number.
		if (isFromCheckout) {
			userNameText.setText(Storage.getString(USERNAME, ""));
			identifyNumText.setText(Storage.getString(IDENTIFYNUM, ""));
			mobileText.setText(Storage.getString(MOBILE, ""));
			recommendUserText.setText(Storage.getString(RECOMMENDUSER, ""));
			phoneType = Storage.getInt(PHONETYPE, PHONE_TYPE_CHINA);
			//更新用户归属地
			updateWithPhoneType(phoneType);
		}
	}

	@Override
	public void onDestroy() {
		if (cdTimer != null) {
			// Stops pending ticks from updating views after the page is destroyed.
			cdTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onEvent(String eventName, Bundle data) {
		if (eventName.equals(ORDER_SUBMIT_EVENT)) {
			finish();
		}
	}

	@Override
	public void handleIntent() {
		memberVo = (MemberVo) getIntent().getSerializableExtra("memberVo");
		userVo = (UserVo) getIntent().getSerializableExtra("userVo");
		String refPager = this.getUrlParam().get("from");
		// Only the two checkout page names count as a return from checkout; a missing "from"
		// leaves isFromCheckout false.
		if (refPager != null
				&& (refPager.equals("checkoutreceiverlist") 
					|| refPager.equals("checkoutaddressmanage"))
		){
			isFromCheckout = true;
			Storage.getString(USERNAME, "");
			Storage.getString(IDENTIFYNUM, "");
			Storage.getString(MOBILE, "");
			Storage.getString(RECOMMENDUSER, "");
		}

	}

    @Override
    public void onClick(View v) {
    	if (v.getId() == R.id.left_operation_tv) {
    		finish();
    	}
    	
    	if (v.getId() == R.id.myclub_buy_membership_identify_type) {
    		String[] arr = getResources().getStringArray(R.array.identify_card_type);
    		ArrayList<String> array1 = new ArrayList<String>();
    		for (String str : arr) {
    			array1.add(str);
    		}
    		// Request code 10000 is matched in onActivityResult to read the chosen document type.
    		SingleWheelActivity.show(this, 10000, array1, getResources().getString(R.string.myclub_card_buy_membership_stepone_indentify_card_type));
    	}

    	if(v.getId() == R.id.myclub_buy_membership_submit_button) {
    		String mobile = mobileText.getText().toString();
			// Matches "1" followed by exactly ten digits: "13800000000" passes, while
			// "+8613800000000" or a number with spaces fails.
			String patternStr = "^1\\d{10}$";
			boolean result = Pattern.matches(patternStr, mobile);
			
			if (phoneType == PHONE_TYPE_CHINA){
				if (!result) {
					UiUtil.showToast("请输入正确的手机号！");
				} else {
					String code = Storage.getString(SMS_CODE,"");
					String sms_mobile = Storage.getString(SMS_MOBILE,"");
					// Changing the number after sending the code fails this check even when the
					// code is right, because SMS_MOBILE holds the old number.
					if (code.equals(etSmsCode.getText().toString()) && sms_mobile.equals(mobileText.getText().toString())) {
			    		MyClubTracker.point_membership_pay();
			    		showProgress();
						// The reply arrives as message 103 in handleMessage.
						MyClubServiceUtil.getRegistRequst(handler, UiUtil.getText(userNameText), UiUtil.getText(mobileText), UiUtil.getText(recommendUserText), IDENTIFY_TYPE, UiUtil.getText(identifyNumText),1);
					} else {
						UiUtil.showToast("验证码输入错误");
					}
				}
			}else{
	    		MyClubTracker.point_membership_pay();
	    		showProgress();
				MyClubServiceUtil.getRegistRequst(handler, UiUtil.getText(userNameText), UiUtil.getText(mobileText), UiUtil.getText(recommendUserText), IDENTIFY_TYPE, UiUtil.getText(identifyNumText),1);
			}
    	}
    	
    	if(v.getId() == R.id.ll_phone_type){
    		// The dialog always opens with index 0 checked; "which" 0 or 1 lines up with
    		// PHONE_TYPE_CHINA and PHONE_TYPE_OTHERS.
    		DialogUtil.showDialogSingleChoice(this, "手机号归属地", 0, 
    				new String[]{AREA_DESC_CHINA,AREA_DESC_OTHERS},
    				new DialogUtil.SingleItemsButtonClickListener() {
						@Override
						public void setSingleChoiceItems(DialogInterface dialog, int which) {
							updateWithPhoneType(which);
						}
						
					}, "取消",null);
    	}
    	
    	//发送验证码
    	if(v.getId() == R.id.btn_sms_code){
    		
			UiUtil.hideInputMethod(getCommonBody());
			// The trimmed value goes into the request, while the untrimmed value is validated and
			// stored as SMS_MOBILE.
			String phone = mobileText.getText().toString().trim();
			String mobile = mobileText.getText().toString();
			String patternStr = "^1\\d{10}$";
			boolean result = Pattern.matches(patternStr, mobile);
			if (result) {
			StringBuilder stringBuilder = new StringBuilder();
			// Six independent digits from 0 to 9, kept as a string so leading zeros survive, for
			// example "047193".
			for (int i = 0; i < 6; i++){
				int random = SMS_CODE_RANDOM.nextInt(10);
				String temp = String.valueOf(random);
				stringBuilder.append(temp);
			}
			// Saved before the request is sent, so a later submit can compare against it whether
			// or not the send succeeds.
			Storage.put(SMS_CODE, stringBuilder.toString());
			Storage.put(SMS_MOBILE, mobile);
			String code = BackAESUtil.defaultEncrypt(stringBuilder.toString());
			// The outcome comes back as message 108.
			MyClubServiceUtil
			.sendGetSmsCodeRequest(handler, phone, code,99);
			} else {
				UiUtil.showToast("请输入正确的手机号！");
			}
    	}
    }
	
    /**
     * 根据手机归属地更新UI及状态，同时保存手机归属地值
     * @param phoneType
     */
    private void updateWithPhoneType(int phoneType){
		// Any value other than 0 is treated as non-mainland.
		if(phoneType == PHONE_TYPE_CHINA){
			this.phoneType = PHONE_TYPE_CHINA;
			llSmsCode.setVisibility(View.VISIBLE);
			tvPhoneType.setText(AREA_DESC_CHINA);
		}else{
			this.phoneType = PHONE_TYPE_OTHERS;
			llSmsCode.setVisibility(View.GONE);
			tvPhoneType.setText(AREA_DESC_OTHERS);
		}
		// Submit rules differ by phone type, so the button state is recomputed after a switch.
		updateRegisterBtnEnabled();
    }
    
    /**
     * 根据用户输入，结合手机归属地，实时控制“注册”可用性
     */
	private void updateRegisterBtnEnabled(){
		if(canSubmit()){
			submitButton.setEnabled(true);
			setOnclickListener(submitButton);
		}else{
			submitButton.setEnabled(false);
		}
    }

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Disabling also removes the click listener, so a disabled button cannot trigger
			// onClick.
			if (canSubmit()) {
				submitButton.setEnabled(true);
				setOnclickListener(submitButton);
			} else {
				submitButton.setEnabled(false);
				submitButton.setOnClickListener(null);
			}
		}

	};

	/**
	 * Each rule can only clear result: a non-empty name; an ID number that is non-empty and, for
	 * type 1, 18 characters; an 11-character mobile number for mainland or any non-empty one
	 * otherwise; an exactly six-character code for mainland; and a referrer that is empty or at
	 * least 4 characters. For example, a 3-character referrer blocks submit even if every other
	 * field is valid.
	 */
	private boolean canSubmit() {
    	boolean result = true;
		if (TextUtils.isEmpty(UiUtil.getText(userNameText))) {
			result = false;
		} else if (TextUtils.isEmpty(UiUtil.getText(identifyNumText))
				|| (IDENTIFY_TYPE == 1 && UiUtil.getText(identifyNumText).length() != 18)) {
			result = false;
		} 
		else if(phoneType == PHONE_TYPE_CHINA){
			if(TextUtils.isEmpty(UiUtil.getText(mobileText)) || UiUtil.getText(mobileText).length() != 11){
				result = false;
			}
		} else {
			if(TextUtils.isEmpty(UiUtil.getText(mobileText))){
				result = false;
			}
		}
		//若在中国大陆则要确认验证码是否有效
		if(phoneType == PHONE_TYPE_CHINA){
			if(TextUtils.isEmpty(UiUtil.getText(etSmsCode)) || UiUtil.getText(etSmsCode).length() != 6){
				result = false;
			}
		}
		//推荐人不输入为有效，输入不得少于4个字符
		if (!TextUtils.isEmpty(UiUtil.getText(recommendUserText))
				&& UiUtil.getText(recommendUserText).length() < 4) {
			result = false;
		}
    	return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	        case 10000:{
	        	if (resultCode == RESULT_OK) {
	        		// The selected text is mapped back to its array position; if nothing matches,
	        		// IDENTIFY_TYPE keeps its previous value.
	        		String identifyCardTxt = data.getStringExtra("selected_item_text");
	        		String[] arr = getResources().getStringArray(R.array.identify_card_type);
	        		for (int i = 0; i < arr.length; i ++) {
	        			if (arr[i].equals(identifyCardTxt)) {
	        				// Position plus one: the third entry gives 3.
	        				this.IDENTIFY_TYPE = i + 1;
	        				break;
	        			}
	        		}
	        		// Only type 1 gets the specific identity-card hint; other types get a generic
	        		// one.
	        		if (IDENTIFY_TYPE != 1) {
	        			identifyNumText.setHint("请输入证件号码");
	        		} else {
	        			identifyNumText.setHint(getString(R.string.myclub_card_buy_membership_identity_card_hint));
	        		}
	        		identifyTypeText.setText(identifyCardTxt);
	        	}
	        	break;
	        }
	    }
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 103: {
			// The progress indicator is removed before any branch, so it closes whether the
			// request succeeded or failed.
			cancelProgress();
			ResultVO<RegistVo> vo = (ResultVO<RegistVo>) msg.obj;
			if (vo.isOK()) {
				RegistVo data = vo.getData();
				// Success requires both an OK response and a result field equal to 0; anything
				// else shows the retry toast.
				if (data != null && data.getResult() != null && data.getResult().equals(0)) {
					//跳转到结算链接
					HashMap<String , String> params = new HashMap<String , String>();
					params.put("fastBuyFlag", "1"); //快速购买标识
					
					//保存填写的用户信息，以便用户浏览结算页返回用户填写页时显示
					Storage.put(USERNAME,userNameText.getText().toString());
					Storage.put(IDENTIFYNUM,identifyNumText.getText().toString());
					Storage.put(MOBILE,mobileText.getText().toString());
					Storage.put(RECOMMENDUSER,recommendUserText.getText().toString());
					Storage.put(PHONETYPE,phoneType);
					
			    	// Opens checkout with this page as the return target and the fast-buy flag
			    	// set.
			    	Intent intent = getUrlIntent("sam://checkout", "sam://buymembershipfilluserinfo", params);
			    	startActivity(intent);
				} else {
					UiUtil.showToast("保存个人信息出错，请再次尝试");
				}
			} else {
				UiUtil.showToast("填写个人信息失败，请再次尝试");
			}
			break;
		}
		case 108:{
			// 验证码发送成功后按钮置灰并倒计时
			ResultVO<Boolean> smsCodeRst = (ResultVO<Boolean>) msg.obj;
			if (smsCodeRst != null) {
				if (smsCodeRst.isOKHasData() && smsCodeRst.getData()) {
					// 61000 ms with 1000 ms ticks; the constructor disables the button before the
					// countdown starts.
					cdTimer = new SmsCodeCountDownTimer(61000, 1000);
					cdTimer.start();
					isCdTimerRunning = true;
				} else {
					UiUtil.showToast("验证码发送失败");
					// On failure, a running countdown is stopped so the button becomes usable
					// again right away.
					if(cdTimer != null){
						cdTimer.stop();
					}
				}
			} else {
				UiUtil.showToast("验证码发送失败");
				if(cdTimer != null){
					cdTimer.stop();
				}
			}

			break;
		}

		}
	}
	
	/**
	 * Attached only to the mobile field, so of the two IDs it checks, only the phone branch runs.
	 */
	class CharsWatcher implements TextWatcher {
		
		private EditText editText;
		
		public CharsWatcher(EditText et){
			editText = et;
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		public void afterTextChanged(Editable s) {
			if (editText.getId() == R.id.et_phone 
					|| editText.getId() == R.id.et_sms_code) {
				if(editText.getId() == R.id.et_phone){
					if(phoneType == PHONE_TYPE_CHINA){
						// In mainland mode with no countdown, the SMS button is enabled once the
						// raw length reaches 11; for example, 10 characters keep it disabled.
						if(!isCdTimerRunning){
							if(s.length()<11){
								btnSmsCode.setEnabled(false);	
							}else{
								btnSmsCode.setEnabled(true);
							}
						}
					}
				}
			}
		}
	};
}
