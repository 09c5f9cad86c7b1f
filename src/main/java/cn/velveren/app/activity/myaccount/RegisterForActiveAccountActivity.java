/*
 * Lets a holder of an existing membership card open an online account. onCreate binds the form
 * fields and listeners, and the submit button runs bindingMemberRegister. That method copies the
 * trimmed fields into a BindingMemberRegisterInfo, checks them with validateInput and, only if
 * they pass, sends them on a background task. The task's UI-thread step either shows a toast or
 * hands the returned customer to setLoginResultInfo. setLoginResultInfo saves the customer to
 * preferences, registers it with CustomerAccountManager and shows a dialog leading home. Two views
 * hold state in their tags: the subscribe image holds 0 or 1, and the date field holds the picked
 * Date.
 */
package cn.velveren.app.activity.myaccount;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.activity.base.BaseApp;
import cn.velveren.app.activity.home.HomeActivity;
import cn.velveren.app.entity.ServiceRequestResult;
import cn.velveren.app.entity.myaccount.BindingMemberRegisterInfo;
import cn.velveren.app.entity.myaccount.CustomerInfo;
import cn.velveren.app.entity.myaccount.LoginResultInfo;
import cn.velveren.app.framework.widget.MyToast;
import cn.velveren.app.ui.weidget.CustomDialog;
import cn.velveren.app.ui.weidget.OnDialogListener;
import cn.velveren.app.util.CustomerAccountManager;
import cn.velveren.app.util.DialogUtil;
import cn.velveren.app.util.EncryptUtil;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;
import cn.velveren.app.webservice.MyAccountService;
import cn.velveren.app.webservice.ServiceException;

import com.neweggcn.lib.json.Gson;
import com.neweggcn.lib.json.JsonParseException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterForActiveAccountActivity extends BaseActivity {
	
	private EditText memberDateTextView;
	private EditText cardnoTextView;
	private EditText usernameTextView;
	private EditText emailTextView;
	private EditText userpasswordTextView;
	private EditText confirmpasswordTextView;
	private Button submitbButton;
	private ImageView mRSSMailImageView;
	private ProgressDialog mProgressDialog;
	/**
	 * When set, loginForward reports the login to this listener with mOnCheckLoginParamsBundle
	 * instead of redirecting.
	 */
	private CustomerAccountManager.OnCheckLoginListener mOnCheckLoginListener;
	private Bundle mOnCheckLoginParamsBundle;
	private SharedPreferences mMyAccountPreferences;
	
    /**
     * on create ui
     */
    @Override
    protected void onCreate(final Bundle onCreate) {
        super.onCreate(onCreate);
        putContentView(R.layout.myaccount_register_active_account, R.string.myaccount_activeaccount_title);
        
        memberDateTextView = (EditText) findViewById(R.id.myaccount_register_activeaccount_brithday);
        cardnoTextView = (EditText) findViewById(R.id.myaccount_register_activeaccount_cardno);
        usernameTextView = (EditText) findViewById(R.id.myaccount_register_activeaccount_username);
        emailTextView = (EditText) findViewById(R.id.myaccount_register_activeaccount_email);
        userpasswordTextView = (EditText) findViewById(R.id.myaccount_register_activeaccount_userpassword);
        confirmpasswordTextView = (EditText) findViewById(R.id.myaccount_register_activeaccount_userconfirmpassword);
        
        mRSSMailImageView = (ImageView) findViewById(R.id.myaccount_register_rssmail_btn);
        mRSSMailImageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The tag doubles as the subscription flag: null or 0 means unselected, so the
				// first tap selects and sets 1, and each later tap flips between 0 and 1.
				if(mRSSMailImageView.getTag() !=null &&  (Integer)mRSSMailImageView.getTag() == 1){
					mRSSMailImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_item_select));
					mRSSMailImageView.setTag(0);
				}else{
					mRSSMailImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_item_selected));
					mRSSMailImageView.setTag(1);
				}
				
			}
        	
        });
        submitbButton = (Button) findViewById(R.id.myaccount_register_active_account);
        submitbButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				bindingMemberRegister();
			}
        	
        });
        
        memberDateTextView.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v) {
        		Calendar c = Calendar.getInstance();
        		DatePickerDialog dialog = new DatePickerDialog(RegisterForActiveAccountActivity.this, 
        				new DatePickerDialog.OnDateSetListener() {
        			public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
        				// DatePicker months run from 0, so adding 1 shows them as 1 to 12; for
        				// example, month 2 with day 5 displays as the third month, fifth day.
        				memberDateTextView.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日"); 
        				try {
							// The parsed Date stored in the tag is what bindingMemberRegister
							// submits; if no date has been picked the tag stays null and
							// validateInput rejects the form.
							memberDateTextView.setTag(new SimpleDateFormat("yyyy-MM-dd").parse(year+"-"+(month+1)+"-"+dayOfMonth+"-"));
						} catch (ParseException e) {
							e.printStackTrace();
						} 
        				// Clears an error left on this field by an earlier failed validation.
        				memberDateTextView.setError(null);
        			}
        		}, 
        			c.get(Calendar.YEAR), 
        			c.get(Calendar.MONTH), 
        			c.get(Calendar.DAY_OF_MONTH)
        			); 
        		dialog.show(); 
        	}

		});
        cardnoTextView.requestFocus();
    }//end method onCreate(final Bundle)
	
	
	protected void bindingMemberRegister() {
		final BindingMemberRegisterInfo info = new BindingMemberRegisterInfo();
		info.setCardNum(cardnoTextView.getText().toString().trim());
		info.setSamsMemberDate((Date)memberDateTextView.getTag());
		info.setCustomerCode(usernameTextView.getText().toString().trim());
		info.setEmail(emailTextView.getText().toString().trim());
		info.setPassword(userpasswordTextView.getText().toString().trim());
		// An untouched subscribe image has no tag, which is sent as 0, meaning not subscribed.
		if(mRSSMailImageView.getTag() != null){
			info.setRssWmEmail((Integer)mRSSMailImageView.getTag());
		}else{
			info.setRssWmEmail(0);
		}
		if (validateInput(info)) {
			showProgressDialog();
			
	        new AsyncTask<Void,Void,ServiceRequestResult>(){
	        	// Written on the background thread when a call fails and read afterwards in
	        	// onPostExecute, where it picks the toast text for a null result.
	        	String errorMessage = null;
	        	
	        	protected cn.velveren.app.entity.ServiceRequestResult doInBackground(Void[] params) {
	        		
		            try {
		            	MyAccountService srv = new MyAccountService();
						return srv.bindingMemberRegister(info);

					} catch (JsonParseException e) {
						errorMessage = getString(R.string.json_error_message);
						return null;
					} catch (IOException e) {
						errorMessage = getString(R.string.web_io_error_message);
						return null;
					} catch (ServiceException e) {

						// Client and server service failures get different messages, chosen by the
						// exception's own isClientError flag.
						if (e.isClientError()) {
							errorMessage = getString(R.string.web_client_error_message);
						} else {
							errorMessage = getString(R.string.web_server_error_message);
						}
						return null;
					}
				};
				
				protected void onPostExecute(ServiceRequestResult result) {
					closeProgressDialog();
					
					// A non-null result carrying an object means success, and a result without one
					// shows its description. A null result shows the recorded error or, if none
					// was recorded, the generic registration failure text.
					if(result != null){
						if(result.getObj() != null){
							LoginResultInfo loginResult = (LoginResultInfo)result.getObj();
							setLoginResultInfo(loginResult.getCustomerInfo());
				
				}else {
					MyToast.show(RegisterForActiveAccountActivity.this, result.getDescription());
				}
			} else if (!StringUtil.isEmpty(errorMessage)) {
				MyToast.show(RegisterForActiveAccountActivity.this, errorMessage);
			} else {
				MyToast.show(RegisterForActiveAccountActivity.this, getResources().getString(R.string.myaccount_register_failure));
			}
		}
	        	
	        }.execute();

		}
	}
	
	
	private void setLoginResultInfo(CustomerInfo customerInfo) {
		// The customer record is filled with the username and encrypted password typed on this
		// form, marked to be remembered and given the manager's current authentication key. It is
		// then stored as Gson JSON under one preferences key before the manager is updated.
		mMyAccountPreferences = this.getSharedPreferences("CustomerInfo", android.content.Context.MODE_PRIVATE);
		customerInfo.setUserName(usernameTextView.getText().toString().trim());
		String encryptingCode = "";
		try {
			encryptingCode = EncryptUtil.encrypt(userpasswordTextView.getText().toString().trim());
		} catch (Exception exception) {
		}
		customerInfo.setPassword(encryptingCode);
		customerInfo.setIsRemember(true);
		customerInfo.setAuthenticationKey(CustomerAccountManager.getInstance().getAuthenticationKey());
		mMyAccountPreferences.edit().putString("ACCOUNT_CUSTOMER_INFO_DETAIL", new Gson().toJson(customerInfo)).commit();
		CustomerAccountManager.getInstance().setCustomer(customerInfo);

		final CustomDialog mIfNotMemberDialog = new CustomDialog(this);
		mIfNotMemberDialog.setCustomDialog("您已成功开通山姆网购账户。请即开始山姆优质优价的网购体验！", "开始购物",new OnDialogListener() {
			// Only the dialog button leaves the screen: it closes the dialog, opens the home
			// screen and finishes this activity.
			public void onDialogClick(View view) {
				mIfNotMemberDialog.close();
				IntentUtil.redirectToNextActivity(RegisterForActiveAccountActivity.this, HomeActivity.class);
				RegisterForActiveAccountActivity.this.finish();
			}
		});
		mIfNotMemberDialog.show();
	}
	
	
	/**
	 * Dismisses any progress dialog, then either notifies the waiting listener with a new customer
	 * carrying only the id, or opens the screen recorded before login and clears that record so it
	 * is used once; both paths finish this activity.
	 */
	private void loginForward(CustomerInfo customerInfo) {
		if (mProgressDialog != null){
			mProgressDialog.dismiss();
		}
		if (mOnCheckLoginListener != null) {
			CustomerInfo customer = new CustomerInfo();
			customer.setId(customerInfo.getId());
			mOnCheckLoginListener.OnLogined(customer, mOnCheckLoginParamsBundle);
			finish();
		} else {
			Class<?> loginBeforeCls = BaseApp.instance().getLoginBeforeCls();
			if (loginBeforeCls != null) {
				BaseApp.instance().setLoginBeforeCls(null);
				IntentUtil.redirectToNextActivity(this, loginBeforeCls);
			}
			finish();
		}
	}
	
	/**
	 * Checks run in form order and stop at the first failure, which gets an error tip and focus,
	 * so only one field is marked per submit. The confirmation field is compared to the trimmed
	 * password only after the password passes its own length rule.
	 */
	private boolean validateInput(final BindingMemberRegisterInfo info) {
		boolean ret = false;
				
		if(StringUtil.isEmpty(info.getCardNum())){
			setErrorTip(cardnoTextView, "请输入17位会员卡号");
		}else if (!StringUtil.isSamsCardNo(info.getCardNum())){
			setErrorTip(cardnoTextView, "请输入正确的会员卡号");
		}else if (info.getSamsMemberDate() == null){
			setErrorTip(memberDateTextView,"请选择入会日期");
		}else if (StringUtil.isEmpty(info.getCustomerCode())){
			setErrorTip(usernameTextView,"请输入您的账号");
		}else if (!validateUserName(info.getCustomerCode())){
			setErrorTip(usernameTextView, "请输入正确的会员账号");
		}else if (StringUtil.isEmpty(info.getEmail())) {
			setErrorTip(emailTextView, "请输入您的邮箱");
		}else if (!StringUtil.isEmail(info.getEmail())) {
			setErrorTip(emailTextView, "邮箱地址输入有误");
		}else if (StringUtil.isEmpty(info.getPassword())) {
			setErrorTip(userpasswordTextView, "请输入密码");
		}else if (!validatePassword(info.getPassword())) {
			setErrorTip(userpasswordTextView, "密码输入有误");
		}else if (!info.getPassword().equals(confirmpasswordTextView.getText().toString().trim())) {
			setErrorTip(confirmpasswordTextView, "两次输入密码不一致");		
		}else {
			ret = true;
		}
		return ret;
	}
	
	private void showProgressDialog() {
		// Failures while creating or showing the dialog are swallowed, so the request task is
		// still started afterwards.
		try {
			mProgressDialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.myaccount_register_registering));
			mProgressDialog.show();
		} catch (Exception ignoreIt) {
		}
	}
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		} catch (Exception ignoreIt) {
		}
	}
	
	private boolean validatePassword(String password) {
		// Any characters, 6 to 20 of them after trimming; a 5-character password fails and a
		// 20-character one passes.
		String regExString = "^.{6,20}$";
		Pattern pattern = Pattern.compile(regExString);
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}

	private boolean validateUserName(String username) {
		  // Same kind of rule for the account name with 4 to 20 characters, so "abc" fails and
		  // "abcd" passes.
		  String regEx = "^.{4,20}$";
		  Pattern p = Pattern.compile(regEx);
		  Matcher m = p.matcher(username);
		  return m.matches();
	}
	
	private void setErrorTip(TextView view, String msg){
		// The message is wrapped in a font tag that sets its color and is parsed as HTML before it
		// is shown as the field's error; the field then takes focus.
		view.setError(Html.fromHtml("<font color=#434343>" + msg + "</color>"));
		view.requestFocus();
	}
}
